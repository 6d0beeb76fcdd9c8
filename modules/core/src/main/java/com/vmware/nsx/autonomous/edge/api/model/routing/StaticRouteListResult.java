/*
 * Holds one page of static routes as a count and a list, built by Jackson through the creator
 * constructor. Equality depends on both values, and the list comparison uses StaticRoute's own
 * equals.
 */
package com.vmware.nsx.autonomous.edge.api.model.routing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class StaticRouteListResult  {

    /**
     * Read as given from "result_count"; the code never checks it against the size of results.
     */
    @JsonProperty("result_count")
    public final int resultCount;

    @JsonProperty("results")
    public final List<StaticRoute> results;

    public @JsonCreator StaticRouteListResult(
        @JsonProperty("result_count") int resultCount,
        @JsonProperty("results") List<StaticRoute> results) {
        this.resultCount = resultCount;
        this.results = results;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resultCount, results);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StaticRouteListResult other = (StaticRouteListResult) obj;
        // The lists are compared element by element and in order, and resultCount must match as
        // well.
        return resultCount == other.resultCount && Objects.equals(results, other.results);
    }

    @Override
    public String toString() {
        return "StaticRouteListResult [resultCount=" + resultCount + ", results=" + results + "]";
    }
}
