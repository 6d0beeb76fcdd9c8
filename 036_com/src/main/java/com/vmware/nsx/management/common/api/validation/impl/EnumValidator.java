/*
 * Accepts a value whose toString form exactly equals one of the annotation's allowed strings,
 * case-sensitively, while skipping feature-gated options whose switch is off. The static isValid
 * is shared with CommonEachValidator for per-element checks.
 */
package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.featureswitch.FeatureSwitch;
import com.vmware.nsx.logging.Logger;

import java.util.Arrays;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class EnumValidator
        implements ConstraintValidator<com.vmware.nsx.management.common.api.validation.annotations.Enum, Object> {

    private List<String>       enumValues;
    private final static Logger logger = Logger.getLogger();

    @Override
    public void initialize(com.vmware.nsx.management.common.api.validation.annotations.Enum constraintAnnotation) {
        enumValues = Arrays.asList(constraintAnnotation.value());
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        return isValid(value, enumValues);
    }

    /**
     * Null passes. For allowed values ["A","featX|B"], the value "B" passes only when switch featX
     * is Boolean true, and "A" always passes.
     */
    static boolean isValid(Object value, List<String> enumValues) {
        if (value == null) {
            return true;
        }

        for (String rawEnumValue : enumValues) {
            // Filter out disabled Enum values
            String[] parts = rawEnumValue.split("\\|");
            String enumValue = null;
            if (parts.length == 2) {
                Boolean enabled = (Boolean) FeatureSwitch.getSwitches().get(parts[0]);
                if (enabled == null || !enabled.booleanValue()) {
                    // A missing or false switch hides the option entirely, so that value fails
                    // unless another entry matches.
                    continue;
                }
                enumValue = parts[1];
            } else if (parts.length == 1) {
                enumValue = rawEnumValue;
            } else {
                logger.warn("Ignoring malformed enum constraint {}", rawEnumValue);
                continue;
            }

            // The comparison uses toString, so enum constants and numbers match by their string
            // form.
            if (enumValue.equals(value.toString())) {
                return true;
            }
        }
        return false;
    }
}
