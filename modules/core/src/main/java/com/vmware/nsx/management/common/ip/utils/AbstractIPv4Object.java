/*
 * Shared IPv4 set operations built on each object's start and end addresses, held as longs. String
 * overloads parse their argument through IPv4ObjectFactory and then call the object overloads.
 * equals and containsIps turn any parse failure into false, while overlapsWith and
 * findOverlappingObject let the exception through. intersection and minus handle single contiguous
 * spans directly, hand iterable inputs to per-element logic, and build new results with
 * createObject.
 */
package com.vmware.nsx.management.common.ip.utils;

public abstract class AbstractIPv4Object implements IPv4Object, Comparable<IPv4Object> {

    @Override
    public boolean equals(String ipObjectString) {
        try {
            IPv4Object ipv4Object = IPv4ObjectFactory.create(ipObjectString);
            return equals(ipv4Object);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean containsIps(String ipObjectString) {
        try {
            IPv4Object ipv4Object = IPv4ObjectFactory.create(ipObjectString);
            return containsIps(ipv4Object);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean overlapsWith(String ipObjectString) {
        return overlapsWith(IPv4ObjectFactory.create(ipObjectString));
    }

    @Override
    public boolean overlapsWith(IPObject ipObject) {
        return findOverlappingObject(ipObject) != null;
    }

    @Override
    public String findOverlappingObject(String ipObjectString) {
        IPObject oo = findOverlappingObject(IPv4ObjectFactory.create(ipObjectString));
        return oo == null ? null : oo.toString();
    }

    @Override
    public int compareTo(IPv4Object ipv4Object) {
        Long myStartIp = getStartIp();
        Long otherStartIp = ipv4Object.getStartIp();
        return myStartIp.compareTo(otherStartIp);
    }

    @Override
    public IPObject intersection(IPObject input) {
        if (!(input instanceof IPv4Object)) {
            return null;
        }

        IPv4Object ipv4Object = (IPv4Object) input;

        // The containment checks come first, so a side that is fully covered is returned as is and
        // no new object is built.
        if (ipv4Object.containsIps(this)) {
            return this;
        }

        if (this.containsIps(ipv4Object)) {
            return ipv4Object;
        }

        if (!this.overlapsWith(ipv4Object)) {
            return null;
        }
        // A list may not be contiguous, so the single clamped span below cannot describe the
        // result; the list computes the intersection itself.
        if (ipv4Object instanceof Iterable) {
            return ipv4Object.intersection(this);
        }

        long intersectionStartIp = this.getStartIp() > ipv4Object.getStartIp() ? this.getStartIp() : ipv4Object.getStartIp();
        long intersectionEndIp = this.getEndIp() > ipv4Object.getEndIp() ? ipv4Object.getEndIp() : this.getEndIp();

        return createObject(intersectionStartIp, intersectionEndIp);
    }

    @Override
    public IPObject minus(IPObject ipObject) {
        if(!(ipObject instanceof IPv4Object)) {
            return null;
        }

        // Null means nothing is left, because the argument covers this object entirely.
        if (ipObject.containsIps(this)) {
            return null;
        }

        if (!ipObject.overlapsWith(this)) {
            return this;
        }

        if (ipObject instanceof Iterable) {
            Iterable<IPv4Object> iterableObj = (Iterable<IPv4Object>) ipObject;
            IPObject result = this;
            // Each overlapping element is removed from the running result in turn, so the pieces
            // left by one step feed the next.
            for(IPv4Object o: iterableObj) {
                if(result.overlapsWith(o)) {
                    result = result.minus(o);
                }
            }
            return result;
        }

        IPv4Object input = (IPv4Object) ipObject;

        if (this.getStartIp() < input.getStartIp()) {
            IPv4Object part1 = createObject(this.getStartIp(), input.getStartIp() - 1);
            if (this.getEndIp() > input.getEndIp()) {
                IPv4Object part2 = createObject(input.getEndIp() + 1, this.getEndIp());
                MutableIPv4ObjectList m = new MutableIPv4ObjectList(part1);
                m.add(part2);
                return m.toIPv4ObjectList();
            } else {
                return part1;
            }
        } else {
            // Here the input starts at or before this object; because it does not cover it, it
            // must end first, so only the tail after its end remains.
            return createObject(input.getEndIp() + 1, this.getEndIp());
        }
    }

    private IPv4Object createObject(long startIp, long endIp) {
        // A span of one address becomes an IPv4Address, and anything wider becomes an IPv4Range.
        return startIp == endIp ? new IPv4Address(startIp) :
                new IPv4Range(startIp, endIp);
    }

}
