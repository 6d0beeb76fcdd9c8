/*
 * Holds one record timestamp under the JSON key "__time". Unknown fields are ignored on input, and
 * a null time is left out on output.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FlowTime {

    @JsonProperty("__time")
    Long time;

    @JsonCreator
    public FlowTime() {

    }

    public Long getTime() {
        return time;
    }

    /**
     * Carries the same "__time" name as the field, so the field and this setter bind to one JSON
     * property.
     */
    @JsonProperty("__time")
    public void setTime(final Long time) {
        this.time = time;
    }

}
