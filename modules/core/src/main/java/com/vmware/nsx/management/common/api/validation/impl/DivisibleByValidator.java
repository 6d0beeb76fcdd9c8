/*
 * Checks that a number is an exact multiple of a long divisor, and accepts null. The annotation
 * path and the static method called by CommonEachValidator share one implementation, which picks
 * remainder arithmetic to match the number's type.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.DivisibleBy;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Null number is valid.
 */
public class DivisibleByValidator implements ConstraintValidator<DivisibleBy, Number> {

    private Long constraint;

    public void initialize(DivisibleBy constraintAnnotation) {
        constraint = constraintAnnotation.value();
    }

    public boolean isValid(Number value, ConstraintValidatorContext context) {
        return isValid(value, constraint);
    }

    static boolean isValid(Number value, Long constraint) {
        if (value == null) {
            // No value is valid
            return true;
        }

        if (value instanceof BigDecimal) {
            BigDecimal b = (BigDecimal) value;
            // A zero divisor makes remainder throw ArithmeticException here, as it does for the
            // long % below.
            BigDecimal mod = b.remainder(BigDecimal.valueOf(constraint));
            // compareTo ignores scale, so 0.0 counts as zero
            return mod.compareTo(BigDecimal.ZERO) == 0;
        } else if (value instanceof BigInteger) {
            BigInteger b = (BigInteger) value;
            BigInteger mod = b.remainder(BigInteger.valueOf(constraint));
            return mod.equals(BigInteger.ZERO);
        } else {
            // Any other Number type goes through longValue, which drops the fraction. A Double of
            // 4.5 with divisor 2 is tested as 4 and passes.
            long longValue = value.longValue();
            if (longValue % constraint == 0) {
                return true;
            } else {
                return false;
            }
        }
    }
}
