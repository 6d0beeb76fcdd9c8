/*
 * Holds a query interval as two UTC times and converts it to and from Druid's "start/end" text,
 * with a Z after each time. Parsing and printing mirror each other, so an interval written by
 * toString parses back equal. The Builder and the setters leave fields unset or replaced, so both
 * times must be set before contains, toString or JSON writing.
 */
package com.vmware.nsx.pace.dao.timeseries;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

/**
 * A time interval of a Druid query, in UTC. Written to JSON as Druid's ISO "start/end".
 */
public class Interval {
    private LocalDateTime startTime;
    private LocalDateTime endTime;

    public Interval(LocalDateTime startTime, LocalDateTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private Interval(Builder builder) {
        this(builder.startTime, builder.endTime);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Splits on "/", removes every Z and reads each half as an ISO local date-time; text with no
     * "/" fails at parts[1], and an offset such as +01:00 fails to parse.
     */
    @JsonCreator
    public static Interval parse(String interval) {
        String[] parts = interval.split("/");
        return new Interval(parseTime(parts[0].replace("Z", "")), parseTime(parts[1].replace("Z", "")));
    }

    private static LocalDateTime parseTime(String time) {
        return LocalDateTime.parse(time, DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    public LocalDateTime getStartTime() {
        return startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    /** Start inclusive, end exclusive, as Druid reads an interval. */
    public boolean contains(LocalDateTime time) {
        // Start is inclusive and end exclusive: for 10:00 to 11:00, 10:00 is inside and 11:00 is
        // not.
        return !time.isBefore(startTime) && time.isBefore(endTime);
    }

    @JsonValue
    @Override
    public String toString() {
        // A Z is added after each time to mark UTC, matching what parse strips.
        return startTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "Z/"
                + endTime.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + "Z";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Interval that = (Interval) o;
        // Equal when both times match, null ones included, so intervals built with unset times can
        // still compare.
        return Objects.equals(startTime, that.startTime) && Objects.equals(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime);
    }

    public static final class Builder {
        private LocalDateTime startTime;
        private LocalDateTime endTime;

        private Builder() {
        }

        public Builder withStartTime(LocalDateTime val) {
            startTime = val;
            return this;
        }

        public Builder withEndTime(LocalDateTime val) {
            endTime = val;
            return this;
        }

        /**
         * Times not given to the builder stay null.
         */
        public Interval build() {
            return new Interval(this);
        }
    }
}
