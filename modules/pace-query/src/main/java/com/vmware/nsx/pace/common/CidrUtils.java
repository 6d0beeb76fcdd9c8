package com.vmware.nsx.pace.common;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;

public final class CidrUtils {

    private CidrUtils() {
    }

    /**
     * One canonical text per address (e.g. IPv6 compressed, lower case), so equal addresses
     * compare equal; text that is no address is returned as given.
     */
    public static String normalizeIpString(String ip) {
        if (ip == null) {
            return null;
        }
        IPAddress address = new IPAddressString(ip).getAddress();
        return address == null ? ip : address.toCanonicalString();
    }
}
