/*
 * Checks that a string has no more than the annotated number of characters, counted as UTF-16
 * units by length(). A null string passes.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.MaxLength;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class MaxLengthValidator implements ConstraintValidator<MaxLength, String> {

    private Long constraint;

    @Override
    public void initialize(final MaxLength constraintAnnotation) {
        this.constraint = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        return isValid(value, this.constraint);
    }

    /**
     * With a bound of 5, hello passes and hello! fails.
     */
    static boolean isValid(final String value, final Long constraint) {
        if ((value != null) && (value.length() > constraint)) {
            return false;
        }
        return true;
    }

}
