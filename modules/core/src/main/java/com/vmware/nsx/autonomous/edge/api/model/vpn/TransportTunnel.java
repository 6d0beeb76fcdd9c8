/*
 * Describes one transport tunnel of an L2 VPN session: display name, local and peer addresses,
 * peer code and an optional IPsec session id. Jackson builds it through the annotated constructor.
 * The with-methods derive altered copies by calling that constructor with one argument swapped and
 * never modify the receiver. The type appears in both L2VPNSession.transportTunnels and
 * L2VPNSessionStatistics.transportTunnels, so its equals and hashCode decide how those lists
 * compare.
 */
package com.vmware.nsx.autonomous.edge.api.model.vpn;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Description of a Transport Tunnel of the L2 VPN Session.
 */
public class TransportTunnel {

    /**
     * Omitted from JSON when null; the other four fields carry no NON_NULL annotation and so are
     * written even when null.
     */
    @JsonProperty("ipsec_session_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String ipsecSessionId;

    @JsonProperty("display_name")
    public final String displayName;

    @JsonProperty("local_address")
    public final String localAddress;

    @JsonProperty("peer_address")
    public final String peerAddress;

    @JsonProperty("peer_code")
    public final String peerCode;

    /**
     * Stores all five strings as given, without parsing or checking the addresses or peer code.
     */
    @JsonCreator
    public TransportTunnel(@JsonProperty("ipsec_session_id") final String ipsecSessionId,
            @JsonProperty("display_name") final String displayName,
            @JsonProperty("local_address") final String localAddress,
            @JsonProperty("peer_address") final String peerAddress,
            @JsonProperty("peer_code") final String peerCode) {
        this.ipsecSessionId = ipsecSessionId;
        this.displayName = displayName;
        this.localAddress = localAddress;
        this.peerAddress = peerAddress;
        this.peerCode = peerCode;
    }

    /**
     * No with-method takes an ipsecSessionId, so every copy carries the receiver's value forward
     * unchanged.
     */
    public TransportTunnel withDisplayName(final String displayName) {
        return new TransportTunnel(this.ipsecSessionId, displayName, this.localAddress, this.peerAddress, this.peerCode);
    }

    public TransportTunnel withLocalAddress(final String localAddress) {
        return new TransportTunnel(this.ipsecSessionId, this.displayName, localAddress, this.peerAddress, this.peerCode);
    }

    public TransportTunnel withPeerAddress(final String peerAddress) {
        return new TransportTunnel(this.ipsecSessionId, this.displayName, this.localAddress, peerAddress, this.peerCode);
    }

    public TransportTunnel withPeerCode(final String peerCode) {
        return new TransportTunnel(this.ipsecSessionId, this.displayName, this.localAddress, this.peerAddress, peerCode);
    }

    @Override
    public int hashCode() {
        // The hash lists the fields in a different order but covers the same five fields that
        // equals compares, which keeps the two consistent.
        return Objects.hash(this.displayName, this.ipsecSessionId, this.localAddress, this.peerAddress, this.peerCode);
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
        final TransportTunnel other = (TransportTunnel) obj;
        return Objects.equals(this.displayName, other.displayName)
                && Objects.equals(this.ipsecSessionId, other.ipsecSessionId)
                && Objects.equals(this.localAddress, other.localAddress)
                && Objects.equals(this.peerAddress, other.peerAddress)
                && Objects.equals(this.peerCode, other.peerCode);
    }

    @Override
    public String toString() {
        // Names every field, and a null field prints as the text null.
        return "TransportTunnel [ipsecSessionId=" + this.ipsecSessionId + ", displayName=" + this.displayName
                + ", localAddress=" + this.localAddress + ", peerAddress=" + this.peerAddress + ", peerCode="
                + this.peerCode + "]";
    }

}
