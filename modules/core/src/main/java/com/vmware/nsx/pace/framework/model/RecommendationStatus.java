/*
 * Lists the states of a recommendation. Each state is serialized as its own name string through
 * value() and parsed back by fromValue.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * State of a recommendation.
 */
public enum RecommendationStatus {
    ANALYSIS_IN_PROGRESS("ANALYSIS_IN_PROGRESS"),
    DISCOVERY_CANCELED("DISCOVERY_CANCELED"),
    FAILED("FAILED"),
    NOTHING_TO_PUBLISH("NOTHING_TO_PUBLISH"),
    PUBLISHED("PUBLISHED"),
    READY_TO_PUBLISH("READY_TO_PUBLISH"),
    WAITING("WAITING");

    private final String value;

    RecommendationStatus(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return value;
    }

    @JsonCreator
    public static RecommendationStatus fromValue(String value) {
        for (RecommendationStatus b : RecommendationStatus.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
