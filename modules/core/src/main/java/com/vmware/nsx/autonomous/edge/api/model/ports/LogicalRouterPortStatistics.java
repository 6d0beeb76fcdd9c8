/*
 * Carries a status snapshot for one router port: admin and operational state, an update timestamp,
 * the port id, and a LogicalRouterPortCounters for each of received and transmitted traffic.
 * Jackson builds the outer object through its creator constructor and builds the nested rx and tx
 * objects through theirs. equals and hashCode reach into the counters through the counters' own
 * methods, so two snapshots match only when every counter matches as well.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class LogicalRouterPortStatistics {

    /**
     * The constants are lowercase, so under default enum handling they match the JSON values "up"
     * and "down" by name.
     */
    public enum AdminState {
        up, 
        down;
    }

    /**
     * This is a separate type from AdminState even though the names are the same, so an admin
     * value and an operational value are never == to each other.
     */
    public enum OperationalState {
        up, 
        down;
    }

    @JsonProperty("admin_state")
    public final AdminState adminState;

    /**
     * A primitive long: a missing timestamp becomes 0, and the code states no unit for it.
     */
    @JsonProperty("last_update_timestamp")
    public final long lastUpdateTimestamp;

    @JsonProperty("logical_router_port_id")
    public final String logicalRouterPortId;

    @JsonProperty("operational_state")
    public final OperationalState operationalState;

    @JsonProperty("rx")
    public final LogicalRouterPortCounters rx;

    @JsonProperty("tx")
    public final LogicalRouterPortCounters tx;

    public @JsonCreator LogicalRouterPortStatistics(
            @JsonProperty("admin_state") AdminState adminState,
            @JsonProperty("last_update_timestamp") long lastUpdateTimestamp,
            @JsonProperty("logical_router_port_id") String logicalRouterPortId,
            @JsonProperty("operational_state") OperationalState operationalState,
            @JsonProperty("rx") LogicalRouterPortCounters rx,
            @JsonProperty("tx") LogicalRouterPortCounters tx) {
        this.adminState = adminState;
        this.lastUpdateTimestamp = lastUpdateTimestamp;
        this.logicalRouterPortId = logicalRouterPortId;
        this.operationalState = operationalState;
        this.rx = rx;
        this.tx = tx;
    }

    @Override
    public int hashCode() {
        // Includes the nested counters, so any change to a single rx or tx count changes the hash.
        return Objects.hash(adminState, lastUpdateTimestamp, logicalRouterPortId, operationalState, rx, tx);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogicalRouterPortStatistics other = (LogicalRouterPortStatistics) obj;
        return adminState == other.adminState && lastUpdateTimestamp == other.lastUpdateTimestamp
                && Objects.equals(logicalRouterPortId, other.logicalRouterPortId)
                && operationalState == other.operationalState && Objects.equals(rx, other.rx)
                && Objects.equals(tx, other.tx);
    }

    @Override
    public String toString() {
        return "LogicalRouterPortStatistics [adminState=" + adminState + ", lastUpdateTimestamp="
                + lastUpdateTimestamp + ", logicalRouterPortId=" + logicalRouterPortId + ", operationalState="
                + operationalState + ", rx=" + rx + ", tx=" + tx + "]";
    }

}
