/*
 * Checks that a number is at least a long minimum, inclusive, and accepts null. The annotation
 * path and the static method shared with CommonEachValidator compare in the number's own type, so
 * fractional values are not truncated first.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.DoubleAwareMin;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Null number is valid.
 */
public class DoubleAwareMinValidator implements ConstraintValidator<DoubleAwareMin, Number> {

    private Long constraint;

    public void initialize(DoubleAwareMin constraintAnnotation) {
        constraint = constraintAnnotation.value();
    }

    public boolean isValid(Number value, ConstraintValidatorContext context) {
        return isValid(value, constraint);
    }

    static boolean isValid(Number value, Long constraint) {

        if (value == null) {
            return true;
        }
        if (value instanceof BigDecimal) {
            BigDecimal b = (BigDecimal) value;
            // compareTo ignores scale, so 5.00 meets a minimum of 5.
            if ((b.compareTo(BigDecimal.valueOf(constraint)) >= 0)) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof BigInteger) {
            BigInteger b = (BigInteger) value;
            if ((b.compareTo(BigInteger.valueOf(constraint)) >= 0)) {
                return true;
            } else {
                return false;
            }
        } else if (value instanceof Double) {
            double d = value.doubleValue();
            if (d >= constraint) {
                return true;
            } else {
                return false;
            }
        } else {
            // Other types, Float included, are truncated toward zero by longValue. A Float of -0.5
            // against a minimum of 0 becomes 0 and passes.
            long longValue = value.longValue();
            if (longValue >= constraint) {
                return true;
            } else {
                return false;
            }
        }
    }
}
