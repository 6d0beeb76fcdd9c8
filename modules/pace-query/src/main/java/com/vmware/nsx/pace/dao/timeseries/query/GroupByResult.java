/*
 * One row of a Druid groupBy result, where Jackson fills the event with the row's values as type
 * T. Equality and hash code add the event to the timestamp check of AbstractResult.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One row of a Druid groupBy result: {"version", "timestamp", "event"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupByResult<T> extends AbstractResult {

    @JsonProperty("event")
    private T event;

    public T getEvent() {
        return event;
    }

    public void setEvent(T event) {
        this.event = event;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already checked that o is of this exact class, so the cast cannot fail
        // when it is reached.
        return super.equals(o) && Objects.equals(event, ((GroupByResult<?>) o).event);
    }

    @Override
    public int hashCode() {
        // Built from the base hash so that equal rows, which match on timestamp and event, hash
        // alike.
        return Objects.hash(super.hashCode(), event);
    }

    @Override
    public String toString() {
        return "GroupByResult{timestamp=" + timestamp + ", event=" + event + "}";
    }
}
