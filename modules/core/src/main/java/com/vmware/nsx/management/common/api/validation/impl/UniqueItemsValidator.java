/*
 * Rejects arrays with repeated elements. A null value passes, and a value that is not an Object
 * array throws from the cast.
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
    public void initialize(final UniqueItems constraintAnnotation) {

    }

    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        final Object[] v = (Object[]) value;

        // Duplicates follow equals and hashCode, so [a, b, a] gives a set of 2 against a length of
        // 3 and fails. Two nulls also count as a repeat.
        final Set<Object> s = new HashSet<Object>(v.length);
        s.addAll(Arrays.asList(v));

        if (s.size() == v.length) {
            return true;
        }
        return false;
    }

}
