/*
 * Holds a start and an end time as boxed Longs. They are set fluently via startTime(...) and
 * endTime(...) or by setters, and serialized as "start_time" and "end_time". Value equality over
 * both bounds lets intervals be compared or hashed, and TimeIntervalListSiteRequest relies on it
 * in its own equals.
 */
package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * A time interval, start and end in epoch milliseconds.
 */
@ApiModel(description = "A time interval, start and end in epoch milliseconds.")
public class TimeInterval implements Serializable {
    /**
     * Boxed, so a bound missing from the JSON stays null rather than 0. Nothing here enforces that
     * the start comes before the end.
     */
    protected Long startTime;
    protected Long endTime;

    public TimeInterval startTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("start_time")
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public TimeInterval endTime(Long endTime) {
        this.endTime = endTime;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("end_time")
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TimeInterval that = (TimeInterval) o;
        // Nulls match nulls. An interval with start 1000 and no end equals another with start 1000
        // and no end, but not one with start 1000 and end 0.
        return Objects.equals(startTime, that.startTime) && Objects.equals(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTime, endTime);
    }

    @Override
    public String toString() {
        return "class TimeInterval {" + "\n    startTime: " + startTime + "\n    endTime: " + endTime + "}";
    }
}
