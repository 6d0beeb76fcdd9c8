/*
 * Checks that a number is strictly below a bound taken from its annotation. initialize stores the
 * bound, and each validation call passes the value and the bound to a static check that picks a
 * comparison by the value's runtime type. A null value passes.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.ExclusiveMaximum;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class ExclusiveMaximumValidator implements ConstraintValidator<ExclusiveMaximum, Number> {
    /**
     * Set by initialize and unboxed on every comparison, so it must be filled before isValid runs.
     */
    private Long constraint;

    @Override
    public void initialize(final ExclusiveMaximum constraintAnnotation) {
        this.constraint = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(final Number value, final ConstraintValidatorContext context) {
        return isValid(value, this.constraint);
    }

    /**
     * With a bound of 10, the value 9 passes and 10 fails in every branch.
     */
    static boolean isValid(final Number value, final Long constraint) {
        if (value == null) {
            return true;
        }

        if (value instanceof BigDecimal) {
            // compareTo ignores scale, so 10.00 counts as equal to a bound of 10 and is rejected.
            if (((BigDecimal) value).compareTo(BigDecimal.valueOf(constraint)) == -1) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof BigInteger) {
            if (((BigInteger) value).compareTo(BigInteger.valueOf(constraint)) == -1) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof Double || value instanceof Float) {
            final double doubleValue = value.doubleValue();
            if (doubleValue < constraint) {
                return true;
            } else {
                return false;
            }
        }
        // All other number types are compared as long.
        final long longValue = value.longValue();
        if (longValue < constraint) {
            return true;
        } else {
            return false;
        }
    }

}
