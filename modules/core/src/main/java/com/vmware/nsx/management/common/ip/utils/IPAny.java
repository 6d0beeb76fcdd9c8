/*
 * Stands for the whole address space and acts as both an IPv4 and an IPv6 object, spanning 0 to
 * 4294967295 for IPv4 and the lowest to highest IPv6 address. Its range queries return true once
 * their arguments pass validation. Containment, overlap and intersection treat any object with a
 * non-empty string form as included. minus converts itself into a full IPv4Range or IPv6Range and
 * subtracts there. IPObjectFactory returns the shared ANY instance for the text "any".
 */
package com.vmware.nsx.management.common.ip.utils;

public class IPAny implements IPv4Object, IPv6Object, Comparable<IPObject> {

    public static final String ANY_STRING = "any";
    public static final IPAny ANY = new IPAny();

    public IPAny() {
    }

    /**
     * Accepts only "any", ignoring case and surrounding whitespace; null or any other text throws
     * InvalidIPFormatException.
     */
    public IPAny(String ipString) {
        if (ipString == null || !ipString.trim().equalsIgnoreCase(ANY_STRING)) {
            throw new InvalidIPFormatException(ipString);
        }
    }

    @Override
    public com.googlecode.ipv6.IPv6Address getStartAddress() {
        return AbstractIPv6Object.IPV6_ADDR_ZERO;
    }

    @Override
    public com.googlecode.ipv6.IPv6Address getEndAddress() {
        return AbstractIPv6Object.IPV6_ADDR_MAX;
    }

    @Override
    public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp,
                                 com.googlecode.ipv6.IPv6Address endIp) {
        return true;
    }

    @Override
    public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startAddress,
                                     com.googlecode.ipv6.IPv6Address endAddress) {
        return true;
    }

    @Override
    public boolean isHostAddress() {
        return false;
    }

    @Override
    public boolean isNetworkAddress() {
        return false;
    }

    @Override
    public boolean isBroadcastAddress() {
        return false;
    }

    @Override
    public boolean areMulticastAddresses() {
        return false;
    }

    @Override
    public boolean isCidr() {
        return false;
    }

    @Override
    public String getString() {
        return ANY_STRING;
    }

    @Override
    public boolean equals(Object o) {
        // All IPAny instances are equal to each other, which matches the constant hash code taken
        // from ANY_STRING.
        return this == o || o instanceof IPAny;
    }

    @Override
    public int hashCode() {
        return ANY_STRING.hashCode();
    }

    @Override
    public String toString() {
        return this.getString();
    }

    /**
     * IPv6 is checked before IPv4, so an object implementing both is compared by its IPv6 bounds;
     * an argument of neither kind makes this object sort first.
     */
    @Override
    public int compareTo(IPObject o) {
        if (o instanceof IPAny) {
            return 0;
        } else if (o instanceof IPv6Object) {
            return this.compareTo((IPv6Object) o);
        } else if (o instanceof IPv4Object) {
            return this.compareTo((IPv4Object) o);
        } else {
            return -1;
        }
    }

    public int compareTo(IPv6Object o) {
        // Starts are compared first, then ends. Because this object starts at the lowest address,
        // it sorts before anything that starts higher, and after a span that starts at :: but ends
        // earlier.
        int compareTo = getStartAddress().compareTo(o.getStartAddress());
        if (compareTo == 0) {
            return getEndAddress().compareTo(o.getEndAddress());
        } else {
            return compareTo;
        }
    }

    public int compareTo(IPv4Object o) {
        if (getStartIp() == o.getStartIp()) {
            return Long.valueOf(getEndIp()).compareTo(Long.valueOf(o.getEndIp()));
        } else {
            return Long.valueOf(getStartIp()).compareTo(Long.valueOf(o.getStartIp()));
        }
    }

    @Override
    public boolean equals(String ipObjectString) {
        // IPObjectFactory.create throws on text it cannot parse, so that exception propagates here
        // instead of becoming false.
        return this.equals(IPObjectFactory.create(ipObjectString));
    }

    @Override
    public boolean containsIps(String ipObjectString) {
        IPObject ipObject = IPObjectFactory.create(ipObjectString);
        return this.containsIps(ipObject);
    }

    @Override
    public boolean containsIps(IPObject ipObject) {
        // Any object whose string form is non-empty counts as contained, whatever its address
        // family.
        return ipObject.toString().isEmpty() ? false : true;
    }

    @Override
    public boolean overlapsWith(String ipObjectString) {
        return overlapsWith(IPObjectFactory.create(ipObjectString));
    }

    @Override
    public boolean overlapsWith(IPObject ipObject) {
        return findOverlappingObject(ipObject) != null;
    }

    @Override
    public String findOverlappingObject(String ipObjectString) {
        IPObject o = findOverlappingObject(IPObjectFactory.create(ipObjectString));
        return o == null ? null : o.toString();
    }

    @Override
    public IPObject findOverlappingObject(IPObject ipObject) {
        // Every object with a non-empty string form overlaps the full space, and this object is
        // reported as the overlapping one.
        if (ipObject.toString().isEmpty()) {
            return null;
        } else {
            return this;
        }
    }

    @Override
    public IPObject intersection(IPObject ipObject) {
        if (ipObject.toString().isEmpty()) {
            return null;
        }
        // An argument that covers the full space makes this object the answer; otherwise the
        // argument lies inside the full space and is itself the intersection.
        if (ipObject.containsIps(this)) {
            return this;
        }
        return ipObject;
    }

    @Override
    public IPObject minus(IPObject ipObject) {
        if (ipObject instanceof IPv4Object) {
            return new IPv4Range(getStartIp(), getEndIp()).minus(ipObject);
        }
        if (ipObject instanceof IPv6Object) {
            return new IPv6Range(getStartAddress(),
                                 getEndAddress()).minus(ipObject);
        }
        // Any other kind of IPObject leaves this object unchanged.
        return this;
    }

    @Override
    public boolean containsIp(long ip) {
        // The value is first validated through IPv4Address.checkIps; any value it accepts is
        // contained.
        IPv4Address.checkIps(ip);
        return true;
    }

    @Override
    public boolean overlapsWithRange(long startIp, long endIp) {
        IPv4Address.checkIps(startIp ,endIp);
        // Reversed bounds throw InvalidIPRangeValueException, even though every valid range
        // overlaps the full space.
        if (startIp > endIp) {
            throw new InvalidIPRangeValueException(startIp, endIp);
        }
        return true;
    }

    @Override
    public boolean containsRange(long startIp, long endIp) {
        IPv4Address.checkIps(startIp ,endIp);
        if (startIp > endIp) {
            throw new InvalidIPRangeValueException(startIp, endIp);
        }
        return true;
    }

    @Override
    public long getStartIp() {
        return 0L;
    }

    @Override
    public long getEndIp() {
        // 4294967295 is 2^32 - 1, the highest IPv4 address, 255.255.255.255.
        return 4294967295L;
    }

}
