/*
 * Holds one time bucket of a timeseries response as Jackson maps it: the inherited timestamp plus
 * a single typed value under JSON key "result". Unknown keys are skipped.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * One bucket of a Druid timeseries result: {"timestamp", "result"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeSeriesResult<T> extends AbstractResult {

    @JsonProperty("result")
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        // The cast is reached only after super.equals accepts o, so that check must reject other
        // types.
        return super.equals(o) && Objects.equals(result, ((TimeSeriesResult<?>) o).result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), result);
    }

    @Override
    public String toString() {
        return "TimeSeriesResult{timestamp=" + timestamp + ", result=" + result + "}";
    }
}
