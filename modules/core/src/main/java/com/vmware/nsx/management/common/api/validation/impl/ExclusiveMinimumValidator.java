/*
 * Checks that a number is strictly above a bound taken from its annotation, mirroring the maximum
 * check with each comparison reversed. The stored bound and the value go to a static check that
 * compares BigDecimal, BigInteger, floating-point and other numbers each in their own way. A null
 * value passes.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.ExclusiveMinimum;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ExclusiveMinimumValidator implements ConstraintValidator<ExclusiveMinimum, Number> {

    /**
     * Filled by initialize; a null here would throw when it is unboxed.
     */
    private Long constraint;

    @Override
    public void initialize(final ExclusiveMinimum constraintAnnotation) {
        this.constraint = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(final Number value, final ConstraintValidatorContext context) {
        return isValid(value, this.constraint);
    }

    /**
     * With a bound of 0, the values 1 and 0.5 pass, while 0 and -1 fail.
     */
    static boolean isValid(final Number value, final Long constraint) {
        if (value == null) {
            return true;
        }

        if (value instanceof BigDecimal) {
            if (((BigDecimal) value).compareTo(BigDecimal.valueOf(constraint)) == 1) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof BigInteger) {
            if (((BigInteger) value).compareTo(BigInteger.valueOf(constraint)) == 1) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof Double || value instanceof Float) {
            final double doubleValue = value.doubleValue();
            // NaN compares false, so it is rejected.
            if (doubleValue > constraint) {
                return true;
            } else {
                return false;
            }
        }
        // Integer, Short, Byte and Long values are compared exactly here.
        final long longValue = value.longValue();
        if (longValue > constraint) {
            return true;
        } else {
            return false;
        }
    }

}
