/*
 * Exercises the IP parsing and rule helpers on single addresses, CIDR blocks, ranges and
 * comma-separated lists. The cases cover address counts, containment against overlap, the search
 * for a free range, collapsing of ranges, and how bad input is rejected. Format errors and value
 * errors arrive as distinct exception types.
 */
package com.vmware.nsx.management.common.ip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.nsx.management.common.ip.utils.IPObject;
import com.vmware.nsx.management.common.ip.utils.IPObjectFactory;
import com.vmware.nsx.management.common.ip.utils.IPv4ObjectFactory;
import com.vmware.nsx.management.common.ip.utils.IPv4ObjectList;
import com.vmware.nsx.management.common.ip.utils.IPv4Range;
import com.vmware.nsx.management.common.ip.utils.MutableIPv4ObjectList;
import com.vmware.nsx.management.common.ip.utils.InvalidIPRangeFormatException;
import com.vmware.nsx.management.common.ip.utils.InvalidIPRangeValueException;
import com.vmware.nsx.management.common.utils.IpAddressUtils;

import org.junit.jupiter.api.Test;

/**
 * Parsing of addresses, CIDR blocks, ranges and lists, and the rules built on them.
 */
class IpAddressRulesTest {

    @Test
    void countsAddressesOfBlocksRangesAndLists() {
        // A /24 leaves 8 host bits, so 2^8 = 256 addresses, including the network and broadcast
        // addresses.
        assertEquals(256, IpAddressUtils.getIpCount("10.0.0.0/24"));
        // Both ends of a range count, so .1 through .10 gives 10 addresses.
        assertEquals(10, IpAddressUtils.getIpCount("10.0.0.1-10.0.0.10"));
        // List entries are summed: 256 for the block plus 1 for the single address gives 257, and
        // the space after the comma is accepted.
        assertEquals(257, IpAddressUtils.getIpCount("10.0.0.0/24, 192.168.1.1"));
    }

    @Test
    void blockContainsAndOverlaps() {
        IPObject block = IPObjectFactory.create("10.1.0.0/16");
        assertTrue(block.containsIps("10.1.2.3-10.1.2.9"));
        assertFalse(block.containsIps("10.0.255.255-10.1.0.5"));
        assertTrue(block.overlapsWith("10.0.255.255-10.1.0.5"));
        assertTrue(IpAddressUtils.isIpInSubnet("10.1.0.0/16", "10.1.200.7"));
        assertFalse(IpAddressUtils.isIpInSubnet("10.1.0.0/16", "10.2.0.1"));
    }

    @Test
    void freeRangeHoldsNoExcludedAddress() {
        IPv4Range free = IPv4Range.findFreeRange(3, 167772161L, 167772165L,
                new IPv4ObjectList("10.0.0.2"));
        assertEquals("10.0.0.3-10.0.0.5", free.getString());
    }

    @Test
    void collapseMergesEveryRangeTheNewOneCovers() {
        // The first three ranges have gaps between them. The last range, .1 to .10, covers all of
        // them, so collapsing must merge all four into one range instead of keeping the gaps.
        MutableIPv4ObjectList list = new MutableIPv4ObjectList()
                .add(IPv4ObjectFactory.create("10.0.0.1-10.0.0.2"))
                .add(IPv4ObjectFactory.create("10.0.0.4-10.0.0.5"))
                .add(IPv4ObjectFactory.create("10.0.0.7-10.0.0.8"))
                .add(IPv4ObjectFactory.create("10.0.0.1-10.0.0.10"));
        assertEquals("10.0.0.1-10.0.0.10", list.collapse().getString());
    }

    @Test
    void rangeEndingBeforeItStartsIsRejected() {
        // A start address above the end address is treated as a format error, not a value error.
        assertThrows(InvalidIPRangeFormatException.class,
                () -> IPObjectFactory.create("10.0.0.9-10.0.0.1"));
    }

    @Test
    void ipv6NetworkTooLargeToListIsRefused() {
        // A /64 holds 2^64 addresses, far too many to expand into a list, so the expansion is
        // refused with a value error.
        assertThrows(InvalidIPRangeValueException.class,
                () -> IpAddressUtils.expandStringToIPAddress("2001:db8::/64"));
    }
}
