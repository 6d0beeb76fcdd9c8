/*
 * Holds byte, packet and dropped-packet counts in each direction for an L2 VPN session, built by
 * Jackson from a traffic_counter object. All six fields are primitive longs, so none can be null
 * and a missing key reads as 0 by default. Instances are compared and hashed on all six numbers,
 * and there are no with-methods.
 */
package com.vmware.nsx.autonomous.edge.api.model.vpn;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Description of a L2 VPN traffic statistics
 */
public class L2VPNTrafficStatistics {

    /**
     * A long holds counts beyond 2147483647, the int maximum, which large byte totals can exceed.
     */
    @JsonProperty("bytes_in")
    public final long bytesIn;

    @JsonProperty("bytes_out")
    public final long bytesOut;

    @JsonProperty("dropped_packets_in")
    public final long droppedPacketsIn;

    @JsonProperty("dropped_packets_out")
    public final long droppedPacketsOut;

    @JsonProperty("packets_in")
    public final long packetsIn;

    @JsonProperty("packets_out")
    public final long packetsOut;

    @JsonCreator
    public L2VPNTrafficStatistics(@JsonProperty("bytes_in") final long bytesIn,
            @JsonProperty("bytes_out") final long bytesOut,
            @JsonProperty("dropped_packets_in") final long droppedPacketsIn,
            @JsonProperty("dropped_packets_out") final long droppedPacketsOut,
            @JsonProperty("packets_in") final long packetsIn, @JsonProperty("packets_out") final long packetsOut) {
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;
        this.droppedPacketsIn = droppedPacketsIn;
        this.droppedPacketsOut = droppedPacketsOut;
        this.packetsIn = packetsIn;
        this.packetsOut = packetsOut;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each long into a Long before hashing, so equal counters always
        // produce equal hashes, in line with equals.
        return Objects.hash(this.bytesIn, this.bytesOut, this.droppedPacketsIn, this.droppedPacketsOut, this.packetsIn,
                this.packetsOut);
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
        final L2VPNTrafficStatistics other = (L2VPNTrafficStatistics) obj;
        // Plain == is exact for primitive longs, so two snapshots are equal only if every counter
        // matches; for example, bytesIn of 100 against 101 makes them unequal.
        return this.bytesIn == other.bytesIn && this.bytesOut == other.bytesOut
                && this.droppedPacketsIn == other.droppedPacketsIn && this.droppedPacketsOut == other.droppedPacketsOut
                && this.packetsIn == other.packetsIn && this.packetsOut == other.packetsOut;
    }

    @Override
    public String toString() {
        return "L2VPNTrafficStatistics [bytesIn=" + this.bytesIn + ", bytesOut=" + this.bytesOut
                + ", droppedPacketsIn=" + this.droppedPacketsIn + ", droppedPacketsOut=" + this.droppedPacketsOut
                + ", packetsIn=" + this.packetsIn + ", packetsOut=" + this.packetsOut + "]";
    }

}
