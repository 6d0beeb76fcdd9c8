package com.vmware.nsx.management.common.ip.utils;

/**
 * Root interface for all IP Objects.
 * All IP Objects must be immutable
 *
 */
public interface IPObject {

    boolean isHostAddress();

    boolean isNetworkAddress();

    /**
     * Only applicable for ipv4
     */
    boolean isBroadcastAddress();

    boolean areMulticastAddresses();

    boolean isCidr();

    /**
     * Parses the string first; implementations differ on whether a parse failure throws or gives
     * false.
     */
    boolean equals(String ipObjectString);

    boolean containsIps(String ipObjectString);

    boolean containsIps(IPObject ipObject);

    boolean overlapsWith(String ipObjectString);

    boolean overlapsWith(IPObject ipObject);

    String findOverlappingObject(String ipObjectString);

    IPObject findOverlappingObject(IPObject ipObject);

    IPObject intersection(IPObject ipObject);

    /**
     * May return null when nothing remains, or a list when the removal splits this.
     */
    IPObject minus(IPObject ipObject);
    
    String getString();

}
