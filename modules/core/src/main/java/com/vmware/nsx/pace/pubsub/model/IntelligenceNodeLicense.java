/*
 * Wraps a node licence string, which reads and writes as a bare JSON string through the
 * @JsonCreator constructor and @JsonValue getter. Two instances are equal when their strings are
 * equal, nulls included, and toString returns the string itself.
 */
package com.vmware.nsx.pace.pubsub.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

/**
 * Licence realised on an Intelligence node, as the platform names it.
 */
public class IntelligenceNodeLicense {

    private final String value;

    @JsonCreator
    public IntelligenceNodeLicense(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntelligenceNodeLicense && Objects.equals(value, ((IntelligenceNodeLicense) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
