/*
 * Describes one next hop of a static route: administrative distance, an optional blackhole action,
 * a target IP address and an optional reference to the outgoing port. Jackson builds it through
 * the creator constructor and drops the optional fields from the output when they are null. equals
 * and hashCode cover all four fields, and StaticRoute relies on them when it compares its next-hop
 * lists.
 */
package com.vmware.nsx.autonomous.edge.api.model.routing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.autonomous.edge.api.model.ResourceReference;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class StaticRouteNextHop {

    /**
     * DISCARD is the only action. A null blackholeAction means none is set, and the field is then
     * omitted from the JSON.
     */
    public enum BlackholeAction { 
        DISCARD;
    }

    /**
     * The range of 1 to 255 is checked only by a validator. A missing value arrives as 0, which
     * falls outside that range.
     */
    @JsonProperty("administrative_distance")
    @Min(value = 1)
    @Max(value = 255)
    public final int administrativeDistance;

    @JsonProperty("blackhole_action")
    @JsonInclude(Include.NON_NULL)
    public final BlackholeAction blackholeAction;

    @JsonProperty("ip_address")
    public final String ipAddress;

    /**
     * Holds a ResourceReference object rather than a plain id string, even though the JSON key
     * ends in "_id".
     */
    @JsonProperty("logical_router_port_id")
    @JsonInclude(Include.NON_NULL)
    public final ResourceReference logicalRouterPortId;

    public @JsonCreator StaticRouteNextHop(
        @JsonProperty("administrative_distance") @Min(value = 1) @Max(value = 255) int administrativeDistance,
        @JsonProperty("blackhole_action") BlackholeAction blackholeAction,
        @JsonProperty("ip_address") String ipAddress,
        @JsonProperty("logical_router_port_id") ResourceReference logicalRouterPortId) {
        this.administrativeDistance = administrativeDistance;
        this.blackholeAction = blackholeAction;
        this.ipAddress = ipAddress;
        this.logicalRouterPortId = logicalRouterPortId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(administrativeDistance, blackholeAction, ipAddress, logicalRouterPortId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        StaticRouteNextHop other = (StaticRouteNextHop) obj;
        // The enum is compared with ==, which also handles null, and the address and port
        // reference use Objects.equals.
        return administrativeDistance == other.administrativeDistance && blackholeAction == other.blackholeAction
                && Objects.equals(ipAddress, other.ipAddress)
                && Objects.equals(logicalRouterPortId, other.logicalRouterPortId);
    }

    @Override
    public String toString() {
        return "StaticRouteNextHop [administrativeDistance=" + administrativeDistance + ", blackholeAction="
                + blackholeAction + ", ipAddress=" + ipAddress + ", logicalRouterPortId=" + logicalRouterPortId + "]";
    }
}
