/*
 * Lists the native query types, each carrying the string that appears as "queryType" in a query.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Druid native query types, by their "queryType" name.
 */
public enum TimeSeriesQueryType {
    GROUP_BY("groupBy"),
    SCAN("scan"),
    SEARCH("search"),
    SELECT("select"),
    SEGMENT_METADATA("segmentMetadata"),
    TIME_SERIES("timeseries"),
    TOP_N("topN");

    private final String name;

    TimeSeriesQueryType(final String name) {
        this.name = name;
    }

    @JsonValue
    public String getName() {
        return name;
    }
}
