package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Type of the toInclude part of a Druid segmentMetadata query.
 */
public enum ToIncludeType {
    LIST("list");

    private final String value;

    ToIncludeType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }
}
