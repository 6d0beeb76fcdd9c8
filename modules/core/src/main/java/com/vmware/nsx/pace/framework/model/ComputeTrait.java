/*
 * Enumerates compute traits, each serialized as its string value. The only constant is INFRA.
 * fromValue turns an exact, case-sensitive match back into the constant and rejects any other
 * string with IllegalArgumentException.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A trait of computes that excludes them from a recommendation.
 */
public enum ComputeTrait {
    INFRA("INFRA");

    private final String value;

    ComputeTrait(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return value;
    }

    @JsonCreator
    public static ComputeTrait fromValue(String value) {
        for (ComputeTrait b : ComputeTrait.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
