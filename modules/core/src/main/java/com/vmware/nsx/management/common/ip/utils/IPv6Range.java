/*
 * Represents one inclusive span of IPv6 addresses, backed by the java-ipv6 library's address
 * range, which does the containment, overlap, ordering and subnet work. It is built either by
 * parsing a "start-end" string or from two library addresses. It can be split into covering
 * networks or expanded into one object per address.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPv6Range extends AbstractIPv6Object implements IPv6Object, IPAddressRange {
    /**
     * Set once by a constructor; every query below reads it.
     */
    IPv6AddressRange range;

    /**
     * Accepts text such as "::1 - ::5", with exactly one dash, no slash, and a start not above the
     * end. Any RuntimeException raised while parsing or building is logged and reported as
     * InvalidIPRangeFormatException carrying the input.
     */
    public IPv6Range(String ipRange) {
        try {
            if (ipRange == null || ipRange.contains("/")) {
                throw new InvalidIPRangeFormatException(ipRange);
            }

            String[] parts = ipRange.split("-");
            // Text such as "::1-::2-::3" splits into three parts and is refused here.
            if (parts.length != 2) {
                throw new InvalidIPRangeFormatException(ipRange);
            }

            com.googlecode.ipv6.IPv6Address startIp = com.googlecode.ipv6.IPv6Address.fromString(parts[0].trim());
            com.googlecode.ipv6.IPv6Address endIp = com.googlecode.ipv6.IPv6Address.fromString(parts[1].trim());

            if (startIp.compareTo(endIp) > 0) {
                throw new InvalidIPRangeFormatException(ipRange);
            }
            range = IPv6AddressRange.fromFirstAndLast(startIp, endIp);
        } catch (RuntimeException e) {
            logger.debug("Bad ip string {}", ipRange);
            throw new InvalidIPRangeFormatException(ipRange);
        }

    }

    /**
     * Any RuntimeException from building the range becomes InvalidIPRangeValueException carrying
     * both addresses.
     */
    public IPv6Range(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        try {
            range = IPv6AddressRange.fromFirstAndLast(startIp, endIp);
        } catch (RuntimeException e) {
            throw new InvalidIPRangeValueException(startIp, endIp);
        }

    }

    public boolean isHostAddress() {
        return false;
    }

    public boolean isNetworkAddress() {
        return false;
    }

    public boolean isBroadcastAddress() {
        return false;
    }

    /**
     * True only when the whole range lies inside IPV6_MULTICAST, not when it merely overlaps it.
     */
    public boolean areMulticastAddresses() {
        return IPV6_MULTICAST.contains(range);
    }

    public boolean isCidr() {
        return false;
    }

    public String getString() {
        return range.getFirst() + "-" + range.getLast();
    }

    public com.googlecode.ipv6.IPv6Address getStartAddress() {
        return range.getFirst();
    }

    public com.googlecode.ipv6.IPv6Address getEndAddress() {
        return range.getLast();
    }

    public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        return range.contains(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
    }

    public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        return range.overlaps(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IPv6Range)) {
            return false;
        }

        IPv6Range that = (IPv6Range) o;
        return range.equals(that.range);
    }

    public int hashCode() {
        return range.hashCode();
    }

    public String toString() {
        return this.getString();
    }

    /**
     * Orders by the library's range ordering, applied to the other object's start and end
     * addresses.
     */
    public int compareTo(IPv6Object o) {
        return range.compareTo(IPv6AddressRange.fromFirstAndLast(o.getStartAddress(), o.getEndAddress()));
    }

    /**
     * Splits the range into the networks the library returns to cover it, converting each through
     * its string form; for example, ::-::3 is a single /126 network.
     */
    public List<IPv6Address> toSubnets() {
        Iterator<IPv6Network> subs = range.toSubnets();
        List<IPv6Address> list = new ArrayList<IPv6Address>();

        while (subs.hasNext()) {
            IPv6Network s = subs.next();
            list.add(new IPv6Address(s.toString()));
        }

        return list;
    }

    @Override
    public List<? extends IPAddress> expandIpRangesToIPAddresses() {
        List<IPv6Address> ips = new ArrayList<IPv6Address>();

        com.googlecode.ipv6.IPv6Address startIp = this.getStartAddress();
        com.googlecode.ipv6.IPv6Address endIp = this.getEndAddress();
        // Rebuilt from this object's own bounds, so it spans the same addresses as the field it
        // shadows.
        IPv6AddressRange range = IPv6AddressRange.fromFirstAndLast(startIp, endIp);

        Iterator<com.googlecode.ipv6.IPv6Address> iter = range.iterator();
        while (iter.hasNext()) {
            ips.add(new IPv6Address(iter.next()));
        }

        return ips;
    }
}
