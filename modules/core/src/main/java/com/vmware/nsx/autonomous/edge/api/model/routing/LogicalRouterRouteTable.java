/*
 * Wraps a router's route table as a timestamp, a count and a list of LogicalRouterRouteEntry rows,
 * all read from JSON through the creator constructor. Equality depends on all three fields. The
 * list comparison is delegated to each entry's own equals.
 */
package com.vmware.nsx.autonomous.edge.api.model.routing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

public class LogicalRouterRouteTable {

    @JsonProperty("last_update_timestamp")
    public final long lastUupdateTimestamp;

    /**
     * Stored as given and not derived from results. A count of 3 with a list of 2 entries is kept
     * as is, and both values take part in equality.
     */
    @JsonProperty("result_count")
    public final int resultCount;

    @JsonProperty("results")
    public final List<LogicalRouterRouteEntry> results;

    public @JsonCreator LogicalRouterRouteTable(@JsonProperty("last_update_timestamp") long lastUupdateTimestamp,
                                                @JsonProperty("result_count") int resultCount,
                                                @JsonProperty("results") List<LogicalRouterRouteEntry> results) {
        // The list reference is kept directly, so later changes to the caller's list show through
        // this table.
        this.lastUupdateTimestamp = lastUupdateTimestamp;
        this.resultCount = resultCount;
        this.results = results;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lastUupdateTimestamp, resultCount, results);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogicalRouterRouteTable other = (LogicalRouterRouteTable) obj;
        // Rows are compared with List.equals, element by element and in order, so the same routes
        // in a different order are not equal.
        return lastUupdateTimestamp == other.lastUupdateTimestamp && resultCount == other.resultCount
                && Objects.equals(results, other.results);
    }

    @Override
    public String toString() {
        return "LogicalRouterRouteTable [lastUupdateTimestamp=" + lastUupdateTimestamp + ", resultCount=" + resultCount
                + ", results=" + results + "]";
    }
}
