/*
 * Contract for a single IP address with subnet data: network address, prefix length, address type,
 * link-local test and expansion of a CIDR into addresses.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.IpAddressType;

import java.util.List;

public interface IPAddress extends IPObject {
    IPAddress getNetworkAddress();

    int getSubnetPrefixLength();

    IpAddressType getAddressType();

    boolean isLinkLocalAddress();

    List<? extends IPAddress> expandCidrToIpAddresses();

    boolean subnetAddressHasHostBitsSet();
}
