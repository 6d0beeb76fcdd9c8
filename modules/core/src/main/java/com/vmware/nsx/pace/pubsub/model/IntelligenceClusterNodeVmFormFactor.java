/*
 * Wraps a node VM form factor string, which the @JsonCreator constructor and @JsonValue getter
 * read and write as a bare JSON string rather than an object. Equality, hash and toString all
 * follow the wrapped value, and a null value hashes to 0.
 */
package com.vmware.nsx.pace.pubsub.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

/**
 * VM form factor of an Intelligence cluster node, as the platform names it.
 */
public class IntelligenceClusterNodeVmFormFactor {

    private final String value;

    @JsonCreator
    public IntelligenceClusterNodeVmFormFactor(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntelligenceClusterNodeVmFormFactor && Objects.equals(value, ((IntelligenceClusterNodeVmFormFactor) o).value);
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
