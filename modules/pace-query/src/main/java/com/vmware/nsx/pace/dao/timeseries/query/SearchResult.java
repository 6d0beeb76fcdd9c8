/*
 * Holds one time bucket of a search response as Jackson maps it: the inherited timestamp plus the
 * list of typed hits under JSON key "result". Unknown keys are skipped.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * One bucket of a Druid search result: {"timestamp", "result": [...]}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResult<T> extends AbstractResult {

    @JsonProperty("result")
    private List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    @Override
    public boolean equals(Object o) {
        // The cast runs only after super.equals returns true, so it depends on that check
        // rejecting other types.
        return super.equals(o) && Objects.equals(result, ((SearchResult<?>) o).result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), result);
    }

    @Override
    public String toString() {
        return "SearchResult{timestamp=" + timestamp + ", result=" + result + "}";
    }
}
