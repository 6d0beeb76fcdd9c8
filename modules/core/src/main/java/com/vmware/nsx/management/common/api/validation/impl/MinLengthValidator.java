/*
 * Checks that a string has at least the annotated number of characters as counted by length(). A
 * null string passes even when the bound is positive, so only non-null strings are held to it.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.MinLength;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class MinLengthValidator implements ConstraintValidator<MinLength, String> {

    private Long constraint;

    @Override
    public void initialize(final MinLength constraintAnnotation) {
        this.constraint = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        return isValid(value, this.constraint);
    }

    /**
     * With a bound of 2, ab passes and a fails.
     */
    static boolean isValid(final String value, final Long constraint) {
        if ((value != null) && (value.length() < constraint)) {
            return false;
        }
        return true;
    }

}
