/*
 * Rejects an Object array that holds duplicate elements, judged by equals and hashCode, while a
 * null array passes.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.nsx.management.common.api.validation.annotations.UniqueItems;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class UniqueItemsValidator implements ConstraintValidator<UniqueItems, Object> {
    @Override
    public void initialize(UniqueItems constraintAnnotation) {
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        // The value must be an Object[], so a Collection throws ClassCastException.
        Object[] items = (Object[]) value;
        Set set = new HashSet(items.length);
        // Duplicates shrink the set. For example, ["a","b","a"] gives a set of size 2 against a
        // length of 3, so the check fails, and two nulls also count as duplicates.
        set.addAll(Arrays.asList(items));
        if (set.size() == items.length)
            return true;
        else
            return false;
    }
}
