/*
 * Contract for an IP range that expands into individual addresses.
 */
package com.vmware.nsx.management.common.ip.utils;

import java.util.List;

public interface IPAddressRange extends IPObject {
    List<? extends IPAddress> expandIpRangesToIPAddresses();
}
