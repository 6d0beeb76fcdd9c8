/*
 * Holds the dropped-packet, byte and packet counts for one direction of a router port's traffic.
 * The object is built only through the Jackson creator constructor. Equality and hashing cover all
 * three counts, so two snapshots with the same numbers compare equal.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class LogicalRouterPortCounters {

    @JsonProperty("dropped_packets")
    public final long droppedPackets;

    @JsonProperty("total_bytes")
    public final long totalBytes;

    @JsonProperty("total_packets")
    public final long totalPackets;

    /**
     * The parameters are primitive longs, so a counter missing from the JSON arrives as 0 and
     * cannot be told apart from a real zero.
     */
    public @JsonCreator LogicalRouterPortCounters(@JsonProperty("dropped_packets") long droppedPackets,
            @JsonProperty("total_bytes") long totalBytes, @JsonProperty("total_packets") long totalPackets) {
        this.droppedPackets = droppedPackets;
        this.totalBytes = totalBytes;
        this.totalPackets = totalPackets;
    }

    @Override
    public int hashCode() {
        return Objects.hash(droppedPackets, totalBytes, totalPackets);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogicalRouterPortCounters other = (LogicalRouterPortCounters) obj;
        return droppedPackets == other.droppedPackets && totalBytes == other.totalBytes
                && totalPackets == other.totalPackets;
    }

    @Override
    public String toString() {
        return "LogicalRouterPortCounters [droppedPackets=" + droppedPackets + ", totalBytes=" + totalBytes
                + ", totalPackets=" + totalPackets + "]";
    }
}
