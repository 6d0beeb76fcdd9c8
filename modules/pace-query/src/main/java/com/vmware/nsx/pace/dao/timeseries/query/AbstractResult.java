/*
 * Base of Druid result rows, read by Jackson, that holds the row's timestamp as text. Unknown JSON
 * fields are ignored, and equality needs the same concrete class and timestamp, which subclasses
 * extend with their own fields.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Base of the Druid result rows that carry a "timestamp".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AbstractResult {

    @JsonProperty("timestamp")
    protected String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // The exact class is compared, so rows of different result types are never equal even with
        // the same timestamp.
        return Objects.equals(timestamp, ((AbstractResult) o).timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(timestamp);
    }
}
