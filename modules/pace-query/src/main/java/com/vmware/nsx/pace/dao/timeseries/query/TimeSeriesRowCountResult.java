/*
 * Maps a row-count response to a timestamp string and a nested result holding one count. Lombok
 * @Data generates accessors, equals, hashCode and toString for both classes.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Result of a TimeSeriesRowCountQuery: {"timestamp", "result": {"a0": count}}.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeSeriesRowCountResult {

    @JsonProperty("timestamp")
    private String timestamp;

    @JsonProperty("result")
    private Result result;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * This is a primitive int, so it stays 0 when "a0" is absent from the response.
         */
        @JsonProperty("a0")
        private int a0;
    }
}
