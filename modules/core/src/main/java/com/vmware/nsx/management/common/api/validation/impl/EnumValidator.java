package com.vmware.nsx.management.common.api.validation.impl;

import com.vmware.featureswitch.FeatureSwitch;
import com.vmware.nsx.logging.Logger;

import java.util.Arrays;
import java.util.List;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class EnumValidator
        implements ConstraintValidator<com.vmware.nsx.management.common.api.validation.annotations.Enum, Object>
{
    private List<String> enumValues;

    private static final Logger logger = Logger.getLogger();

    @Override
    public void initialize(com.vmware.nsx.management.common.api.validation.annotations.Enum constraintAnnotation) {
        enumValues = Arrays.asList(constraintAnnotation.value());
    }

    public boolean isValid(Object value,ConstraintValidatorContext context) {
        return isValid(value, enumValues);
    }

    /**
     * Shared with CommonEachValidator. Matching is exact and case-sensitive against
     * value.toString(), so a non-string value matches by its text; the number 5 matches "5". An
     * empty list rejects every non-null value.
     */
    static boolean isValid(Object value, List<String> enumValues) {
        if (value == null) {
            return true;
        }

        //Each enum value could be a prefixed entry tied to a feature switch
        for (String rawEnumValue : enumValues) {

            String[] parts = rawEnumValue.split("\\|");
            String enumValue;

            // An entry counts only while its feature switch is true, and a missing switch counts
            // as off.
            if (parts.length == 2) {
                // This constraint is tied to a feature switch
                Boolean enabled = (Boolean) FeatureSwitch.getSwitches().get(parts[0]);
                if (enabled != null && enabled) {
                    // The feature switch in question is turned on
                    // so use the value.
                    enumValue = parts[1];
                } else {
                    // turned off - so just continue
                    continue;
                }
            } else if (parts.length == 1) {
                enumValue = rawEnumValue;
            } else {
                // Entries with more than one '|' never match.
                logger.warn("Ignoring malformed enum constraint {}", rawEnumValue);
                continue;
            }

            if(enumValue.equals(value.toString())) {
                return true;
            }
        }
        return false;
    }
}
