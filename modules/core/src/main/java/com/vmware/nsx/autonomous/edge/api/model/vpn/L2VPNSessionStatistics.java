/*
 * Carries a statistics snapshot for one L2 VPN session: its status, nested traffic counters and
 * transport tunnels, all filled by Jackson through the constructor. Unlike L2VPNSession it has no
 * with-methods, so a changed value means building a new instance. equals, hashCode and toString
 * use all six fields.
 */
package com.vmware.nsx.autonomous.edge.api.model.vpn;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

/**
 * Description of a L2 VPN session statistics
 */
public class L2VPNSessionStatistics {

    @JsonProperty("display_name")
    public final String displayName;

    @JsonProperty("l2vpn_session_id")
    public final String l2vpnSessionId;

    /**
     * Primitive int, so an absent reference_count reads as 0 under Jackson's defaults instead of
     * null.
     */
    @JsonProperty("reference_count")
    public final int referenceCount;

    /**
     * Bound by enum constant name, so under Jackson's defaults the JSON value must be exactly UP
     * or DOWN. Other text fails deserialization, and an absent key leaves null.
     */
    @JsonProperty("session_status")
    public final SessionStatus sessionStatus;

    /**
     * Nested object; equality below delegates to L2VPNTrafficStatistics.equals, which compares all
     * six counters.
     */
    @JsonProperty("traffic_counter")
    public final L2VPNTrafficStatistics trafficCounter;

    @JsonProperty("transport_tunnels")
    public final List<TransportTunnel> transportTunnels;

    @JsonCreator
    public L2VPNSessionStatistics(@JsonProperty("display_name") final String displayName,
            @JsonProperty("l2vpn_session_id") final String l2vpnSessionId,
            @JsonProperty("reference_count") final int referenceCount,
            @JsonProperty("session_status") final SessionStatus sessionStatus,
            @JsonProperty("traffic_counter") final L2VPNTrafficStatistics trafficCounter,
            @JsonProperty("transport_tunnels") final List<TransportTunnel> transportTunnels) {
        this.displayName = displayName;
        this.l2vpnSessionId = l2vpnSessionId;
        this.referenceCount = referenceCount;
        this.sessionStatus = sessionStatus;
        this.trafficCounter = trafficCounter;
        this.transportTunnels = transportTunnels;
    }

    /**
     * Only two constants, so a switch on this enum has exactly UP and DOWN to handle, plus null
     * when the key was absent.
     */
    public enum SessionStatus {
        UP, DOWN
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.displayName, this.l2vpnSessionId, this.referenceCount, this.sessionStatus,
                this.trafficCounter, this.transportTunnels);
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
        final L2VPNSessionStatistics other = (L2VPNSessionStatistics) obj;
        // sessionStatus is compared with == because enum constants are singletons, which also
        // gives the right answer when either side is null.
        return Objects.equals(this.displayName, other.displayName)
                && Objects.equals(this.l2vpnSessionId, other.l2vpnSessionId)
                && this.referenceCount == other.referenceCount && this.sessionStatus == other.sessionStatus
                && Objects.equals(this.trafficCounter, other.trafficCounter)
                && Objects.equals(this.transportTunnels, other.transportTunnels);
    }

    @Override
    public String toString() {
        return "L2VPNSessionStatistics [displayName=" + this.displayName + ", l2vpnSessionId=" + this.l2vpnSessionId
                + ", referenceCount=" + this.referenceCount + ", sessionStatus=" + this.sessionStatus
                + ", trafficCounter=" + this.trafficCounter + ", transportTunnels=" + this.transportTunnels + "]";
    }

}
