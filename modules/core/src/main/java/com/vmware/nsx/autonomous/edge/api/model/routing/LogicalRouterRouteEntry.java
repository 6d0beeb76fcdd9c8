/*
 * Describes one row of a router's route table as read from JSON: destination network, next hop,
 * outgoing port id, administrative distance and route kind. All fields are final and are set once
 * by the Jackson creator constructor. equals and hashCode cover all five fields, so identical rows
 * from two reads compare equal and hash alike.
 */
package com.vmware.nsx.autonomous.edge.api.model.routing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.Size;

public class LogicalRouterRouteEntry {

    /**
     * The lowercase constants are matched against the JSON route_type value by name.
     */
    public enum RouteType {
        route, 
        neighbor, 
        connected, 
        blackhole, 
        unknown;
    }

    /**
     * A primitive int, so a missing admin_distance arrives as 0. No range is declared for it here.
     */
    @JsonProperty("admin_distance")
    public final int adminDistance;

    /**
     * A plain string id, unlike the ResourceReference that StaticRouteNextHop uses for a field of
     * the same JSON name.
     */
    @JsonProperty("logical_router_port_id")
    public final String logicalRouterPortId;

    @JsonProperty("network")
    public final String network;

    @JsonProperty("next_hop")
    public final String nextHop;

    @JsonProperty("route_type")
    public final RouteType routeType;

    /**
     * The 255-character limits on network and next hop are declarations for a validator only; the
     * constructor stores the strings as given.
     */
    public @JsonCreator LogicalRouterRouteEntry(@JsonProperty("admin_distance") int adminDistance,
                                                @JsonProperty("logical_router_port_id") String logicalRouterPortId,
                                                @JsonProperty("network") @Size(max = 255) String network,
                                                @JsonProperty("next_hop") @Size(max = 255) String nextHop,
                                                @JsonProperty("route_type") RouteType routeType) {
        this.adminDistance = adminDistance;
        this.logicalRouterPortId = logicalRouterPortId;
        this.network = network;
        this.nextHop = nextHop;
        this.routeType = routeType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(adminDistance, logicalRouterPortId, network, nextHop, routeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        LogicalRouterRouteEntry other = (LogicalRouterRouteEntry) obj;
        // The route type is compared with == as an enum, and the strings with Objects.equals, so
        // null matches null.
        return adminDistance == other.adminDistance && Objects.equals(logicalRouterPortId, other.logicalRouterPortId)
                && Objects.equals(network, other.network) && Objects.equals(nextHop, other.nextHop)
                && routeType == other.routeType;
    }

    @Override
    public String toString() {
        return "LogicalRouterRouteEntry [adminDistance=" + adminDistance + ", logicalRouterPortId="
                + logicalRouterPortId + ", network=" + network + ", nextHop=" + nextHop + ", routeType=" + routeType
                + "]";
    }
}
