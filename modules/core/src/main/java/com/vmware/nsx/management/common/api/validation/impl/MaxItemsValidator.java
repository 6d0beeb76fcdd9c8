/*
 * Checks that an array has at most the annotated number of elements. A null value passes, and a
 * value that is not an Object array throws ClassCastException from the cast.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.MaxItems;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class MaxItemsValidator implements ConstraintValidator<MaxItems, Object> {

    private Long constraint;

    @Override
    public void initialize(final MaxItems constraintAnnotation) {
        this.constraint = constraintAnnotation.value();
    }

    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        final Object[] v = (Object[]) value;

        // With a bound of 3, three items pass and four fail.
        if (v.length <= this.constraint) {
            return true;
        }
        return false;
    }

}
