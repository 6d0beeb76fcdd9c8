/*
 * Lists the permissiveness levels and maps each one to its JSON string. @JsonValue writes value(),
 * and @JsonCreator reads strings back through fromValue.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * How permissive the rules of a recommendation are.
 */
public enum RecommendationPermissiveMode {
    ALLOW_EGRESS("ALLOW_EGRESS"),
    ALLOW_INTRA("ALLOW_INTRA"),
    ALLOW_INTRA_AND_EGRESS("ALLOW_INTRA_AND_EGRESS"),
    COMPREHENSIVE("COMPREHENSIVE");

    private final String value;

    RecommendationPermissiveMode(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return value;
    }

    @JsonCreator
    public static RecommendationPermissiveMode fromValue(String value) {
        for (RecommendationPermissiveMode b : RecommendationPermissiveMode.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
