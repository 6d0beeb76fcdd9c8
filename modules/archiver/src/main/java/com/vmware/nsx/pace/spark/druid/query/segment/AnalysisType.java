/*
 * Each constant is written to JSON as its lower-case value through the @JsonValue getter; for
 * example, SIZE becomes "size".
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Analysis types of a Druid segmentMetadata query.
 */
public enum AnalysisType {
    INTERVAL("interval"),
    SIZE("size");

    private final String value;

    AnalysisType(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }
}
