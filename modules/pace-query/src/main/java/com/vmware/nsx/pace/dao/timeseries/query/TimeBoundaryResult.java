/*
 * Holds a deserialized time-boundary response: a timestamp string inherited from AbstractResult,
 * plus a nested Result carrying minTime and maxTime as raw strings. Jackson builds both objects
 * through their @JsonCreator constructors, mapping the JSON keys "timestamp", "result", "minTime"
 * and "maxTime". Lombok builders offer the same construction in code. Equality and hashing are
 * value-based over these fields.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;

import java.util.Objects;

public class TimeBoundaryResult extends AbstractResult {

    /**
     * The JSON key "result" binds to the parameter named value, and Lombok names builder methods
     * after constructor parameters. In code, the result is therefore set with value(...), not
     * result(...).
     */
    @JsonCreator
    @Builder
    public TimeBoundaryResult(
            @JsonProperty("timestamp") String timestamp,
            @JsonProperty("result") Result value) {
        this.timestamp = timestamp;
        this.result = value;
    }
    /**
     * Final and set only by the constructor, so the Result is fixed once the object exists. The
     * inherited timestamp is assigned in the same constructor.
     */
    private final Result result;

    @Override
    @JsonProperty
    public String getTimestamp() {
        return timestamp;
    }

    @JsonProperty
    public Result getResult() {
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final TimeBoundaryResult that = (TimeBoundaryResult) obj;
        return Objects.equals(timestamp, that.getTimestamp()) &&
                Objects.equals(result, that.getResult());
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, result);
    }

    public static class TimeBoundaryResultBuilder {
        private String timestamp;
        private Result value;

        public TimeBoundaryResult build() {
            return new TimeBoundaryResult(timestamp, value);
        }
    }

    /**
     * Both times stay as the strings received; nothing here parses them or checks that minTime
     * comes before maxTime.
     */
    public static class Result {

        @JsonCreator
        @Builder
        public Result(
                @JsonProperty("minTime") String minTime,
                @JsonProperty("maxTime") String maxTime) {
            this.minTime = minTime;
            this.maxTime = maxTime;
        }

        String minTime;
        String maxTime;

        @JsonProperty("minTime")
        public String getMinTime() {
            return minTime;
        }

        @JsonProperty("maxTime")
        public String getMaxTime() {
            return maxTime;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            final Result that = (Result) obj;
            return Objects.equals(minTime, that.getMinTime()) &&
                    Objects.equals(maxTime, that.getMaxTime());
        }

        @Override
        public int hashCode() {
            return Objects.hash(minTime, maxTime);
        }

        /**
         * Because these setter methods already exist, Lombok adds no duplicates of them. build()
         * passes both values to the constructor unchanged.
         */
        public static class ResultBuilder {
            private String minTime;
            private String maxTime;

            @JsonProperty("minTime")
            public ResultBuilder minTime(final String minTime) {
                this.minTime = minTime;
                return this;
            }

            @JsonProperty("maxTime")
            public ResultBuilder maxTime(final String maxTime) {
                this.maxTime = maxTime;
                return this;
            }

            public Result build() {
                return new Result(minTime, maxTime);
            }
        }
    }
}
