/*
 * Shared IPv6 set operations on spans bounded by start and end addresses from the
 * com.googlecode.ipv6 library, together with constants for the address-space bounds and well-known
 * prefixes. String overloads parse through IPv6ObjectFactory. equals and containsIps map parse
 * failures to false, while overlapsWith and findOverlappingObject let them propagate. Containment
 * and overlap reduce to each subtype's containsRange and overlapsWithRange. When the other side is
 * iterable, the work is done element by element or delegated to the collection. intersection and
 * minus clamp addresses and build an IPv6Address for a single address or an IPv6Range otherwise.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6Network;
import com.vmware.nsx.logging.Logger;

import java.util.ArrayList;

public abstract class AbstractIPv6Object implements IPv6Object, Comparable<IPv6Object> {

    /**
     * Lowest and highest IPv6 addresses; IPAny reports these as its bounds for the full address
     * space.
     */
    public static final com.googlecode.ipv6.IPv6Address IPV6_ADDR_ZERO = com.googlecode.ipv6.IPv6Address.fromString("::");
    public static final com.googlecode.ipv6.IPv6Address IPV6_ADDR_MAX = com.googlecode.ipv6.IPv6Address.fromString(
            "ffff:ffff:ffff:ffff:ffff:ffff:ffff:ffff");

    public static final IPv6Network IPV6_MULTICAST = IPv6Network.fromString("ff00::/8");

    public static final IPv6Network IPV6_SITE_LOCAL_PREFIX = IPv6Network.fromString("fec0::/10");
    public static final IPv6Network IPV6_LINK_LOCAL_PREFIX = IPv6Network.fromString("fe80::/10");

    public static final com.googlecode.ipv6.IPv6Address IPV6_BROADCAST = com.googlecode.ipv6.IPv6Address.fromString("ff02::1");

    static final Logger logger = Logger.getLogger();

    @Override
    public boolean equals(String ipObjectString) {
        try {
            IPv6Object ip = IPv6ObjectFactory.create(ipObjectString);
            return this.equals(ip);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean containsIps(String ipObjectString) {
        try {
            IPv6Object ip = IPv6ObjectFactory.create(ipObjectString);
            return containsIps(ip);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean containsIps(IPObject ipObject) {
        if(!(ipObject instanceof IPv6Object)) {
            return false;
        }
        IPv6Object ipv6 = (IPv6Object) ipObject;
        // An empty collection gives false; otherwise every element must lie inside this object's
        // span.
        if (ipv6 instanceof Iterable) {
            Iterable<IPv6Object> i = (Iterable<IPv6Object>) ipv6;
            if (!i.iterator().hasNext()) {
                return false;
            }
            for (IPv6Object o : i) {
                if (!containsRange(o.getStartAddress(), o.getEndAddress())) {
                    return false;
                }
            }
            return true;
        } else {
            return containsRange(ipv6.getStartAddress(), ipv6.getEndAddress());
        }
    }

    @Override
    public boolean overlapsWith(String ipObjectString) {
        IPv6Object ip = IPv6ObjectFactory.create(ipObjectString);
        return this.overlapsWith(ip);
    }

    @Override
    public boolean overlapsWith(IPObject ipObject) {
        return findOverlappingObject(ipObject) != null;
    }

    @Override
    public String findOverlappingObject(String ipObjectString) {
        IPObject overlappingIp = IPv6ObjectFactory.create(ipObjectString);
        overlappingIp = findOverlappingObject(overlappingIp);
        return overlappingIp == null ? null : overlappingIp.toString();
    }

    @Override
    public IPObject findOverlappingObject(IPObject ipObject) {
        if(ipObject instanceof IPv6Object) {            
            IPv6Object ipv6o = (IPv6Object) ipObject;
            // A collection is asked to run the search against this object itself, instead of being
            // treated as one span.
            if (ipv6o instanceof Iterable) {
                return ipv6o.findOverlappingObject(this);
            } else if (ipv6o.overlapsWithRange(this.getStartAddress(), this.getEndAddress())) {
                return this;
            }
        }
        return null;
    }

    @Override
    public IPObject intersection(IPObject rhs) {
        if (!(rhs instanceof IPv6Object)) {
            return null;
        }

        IPv6Object ipv6Object = (IPv6Object) rhs;
        // The containment checks come first, so a side that is fully covered is returned without
        // building a new object.
        if (ipv6Object.containsIps(this)) {
            return this;
        }

        if (this.containsIps(ipv6Object)) {
            return ipv6Object;
        }

        if (!this.overlapsWith(ipv6Object)) {
            return null;
        }
        // A list may not be contiguous, so it computes the intersection itself instead of using
        // the single clamped span below.
        if (ipv6Object instanceof Iterable) {
            return ipv6Object.intersection(this);
        }

        // The later start and the earlier end bound the shared part; e.g. 2001:db8::1-2001:db8::10
        // with 2001:db8::8-2001:db8::20 gives 2001:db8::8-2001:db8::10.
        com.googlecode.ipv6.IPv6Address intersectionStartIp = this.getStartAddress()
                .compareTo(ipv6Object.getStartAddress()) > 0 ?
                this.getStartAddress() : ipv6Object.getStartAddress();
        com.googlecode.ipv6.IPv6Address intersectionEndIp = this.getEndAddress()
                .compareTo(ipv6Object.getEndAddress()) > 0 ?
                ipv6Object.getEndAddress() :
                this.getEndAddress();

        return createObject(intersectionStartIp, intersectionEndIp);
    }

    private IPv6Object createObject(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        if (startIp.equals(endIp)) {
            return new IPv6Address(startIp);
        }
        return new IPv6Range(startIp, endIp);
    }

    @Override
    public IPObject minus(IPObject rhs) {
        if (!(rhs instanceof IPv6Object)) {
            // A non-IPv6 argument removes nothing, so this object is returned unchanged.
            return this;
        }

        IPv6Object ipv6Object = (IPv6Object) rhs;
        if (ipv6Object.containsIps(this)) {
            return null;
        }

        if (!this.overlapsWith(ipv6Object)) {
            return this;
        }

        // Each overlapping element is subtracted from the running result in turn.
        if (ipv6Object instanceof Iterable) {
            Iterable<IPv6Object> iterableObj = (Iterable<IPv6Object>) ipv6Object;
            IPObject result = this;
            for (IPv6Object o : iterableObj) {
                if (result.overlapsWith(o)) {
                    result = result.minus(o);
                }
            }
            return result;
        }

        ArrayList<IPv6Object> res = new ArrayList<IPv6Object>();

        // The left piece survives only when this object starts first; subtract(1) gives the
        // address just below the argument's start.
        if (getStartAddress().compareTo(ipv6Object.getStartAddress()) < 0) {
            res.add(createObject(this.getStartAddress(),
                                        ipv6Object.getStartAddress().subtract(1)));
        }

        // The right piece survives only when this object ends later; add(1) gives the address just
        // above the argument's end.
        if (getEndAddress().compareTo(ipv6Object.getEndAddress()) > 0) {
            res.add(createObject(ipv6Object.getEndAddress().add(1),
                                        this.getEndAddress()));
        }

        // At least one piece exists, because the argument overlaps this object without covering
        // it. One piece is returned alone and two are wrapped in a list; e.g.
        // 2001:db8::1-2001:db8::10 minus 2001:db8::5 gives 2001:db8::1-2001:db8::4 and
        // 2001:db8::6-2001:db8::10.
        if (res.size() == 1) {
            return res.get(0);
        } else {
            return new IPv6ObjectList(res);
        }
    }

}
