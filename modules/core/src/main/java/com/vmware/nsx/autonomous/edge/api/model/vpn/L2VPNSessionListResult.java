/*
 * Holds one page of L2 VPN sessions as returned in a list response, bound from JSON through the
 * annotated constructor. Equality and hashing use both the count and the list.
 */
package com.vmware.nsx.autonomous.edge.api.model.vpn;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Paged Collection of L2 VPN Sessions.
 */
public class L2VPNSessionListResult {

    /**
     * Taken as sent in result_count and never derived from or checked against results.size(); a
     * missing key gives 0 under Jackson's defaults.
     */
    @JsonProperty("result_count")
    public final int resultCount;

    @JsonProperty("results")
    public final List<L2VPNSession> results;

    @JsonCreator
    public L2VPNSessionListResult(@JsonProperty("result_count") final int resultCount,
            @JsonProperty("results") final List<L2VPNSession> results) {
        this.resultCount = resultCount;
        this.results = results;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.resultCount, this.results);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final L2VPNSessionListResult other = (L2VPNSessionListResult) obj;
        // Objects.equals on the lists compares sessions pairwise in order using
        // L2VPNSession.equals.
        return this.resultCount == other.resultCount && Objects.equals(this.results, other.results);
    }

    @Override
    public String toString() {
        return "L2VPNSessionListResult [resultCount=" + this.resultCount + ", results=" + this.results + "]";
    }

}
