/*
 * Holds an immutable collection of single IPv6 objects, such as addresses, networks or ranges,
 * together with a display string, and answers set questions over them. Every constructor fills a
 * working collection from getEmptyCollection and then wraps it with getUmodifiableCollection, so a
 * subclass picks the collection type by overriding that pair. List members are unpacked or
 * refused, so each member can report its own start and end addresses. add, intersection and minus
 * return new objects and leave this one unchanged; intersection and minus merge their pieces
 * through collapse.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class IPv6ObjectList extends AbstractIPv6Object implements IPv6Object,
        IPCollection<IPv6Object> {
    /**
     * Read-only view of the members, set once in a constructor and never replaced.
     */
    private final Collection<IPv6Object> ipList;
    /**
     * Text returned by getString and toString; it is stored at construction rather than recomputed
     * from ipList.
     */
    private final String ipListString;

    /**
     * Parses a comma-separated list such as "::1, ::2-::5" into two members, and rebuilds the
     * string from each member's getString joined by ", ". If the factory turns any part into an
     * Iterable, the whole input goes into the exception.
     */
    public IPv6ObjectList(String ipObject) {
        if (ipObject == null) {
            throw new InvalidIPObjectListException(ipObject);
        }

        String[] parts = ipObject.split(",");
        // split drops trailing empty strings, so input made only of commas, such as ",,", yields
        // no parts and lands here.
        if (parts.length == 0) {
            throw new InvalidIPObjectListException(ipObject);
        }

        Collection<IPv6Object> ipList = getEmptyCollection();
        // Stays null until the first member so that the separator goes only between members.
        StringBuffer s = null;

        for (String part : parts) {
            IPv6Object o = IPv6ObjectFactory.create(part.trim());
            if (o instanceof Iterable) {
                throw new InvalidIPObjectListException(ipObject);
            }

            if (s == null) {
                s = new StringBuffer();
            } else {
                s.append(", ");
            }
            s.append(o.getString());

            ipList.add(o);
        }

        this.ipList = getUmodifiableCollection(ipList);
        this.ipListString = s.toString();
    }

    /**
     * Copies the given members in iteration order into a fresh collection, so later changes to the
     * argument do not reach this list. The display string joins their toString values with ", ".
     * An empty collection is accepted and gives an empty list with an empty string.
     */
    public IPv6ObjectList(Collection<IPv6Object> ipObjectCollection) {
        if (ipObjectCollection == null) {
            throw new InvalidIPObjectListException(null);
        }

        StringBuffer s = new StringBuffer("");
        Collection<IPv6Object> ipObjectList = getEmptyCollection();

        for (IPv6Object o : ipObjectCollection) {
            // Nested lists are refused here rather than unpacked, unlike the single-object
            // constructor below.
            if (o instanceof Iterable) {
                throw new InvalidIPObjectListException(o.toString());
            }

            ipObjectList.add(o);

            if (s.length() > 0) {
                s.append(", ");
            }
            s.append(o.toString());
        }

        this.ipList = getUmodifiableCollection(ipObjectList);
        this.ipListString = s.toString();
    }

    /**
     * Wraps one object: a list argument is unpacked into its members, and anything else becomes
     * the only member. Either way the display string is the argument's own getString.
     */
    public IPv6ObjectList(IPv6Object ipv6Object) {
        if (ipv6Object == null) {
            throw new InvalidArgumentException("null",
                                               "ipv4Object",
                                               "instance of IPv4Object");
        }

        Collection<IPv6Object> ipList = getEmptyCollection();
        if (ipv6Object instanceof Iterable) {
            Iterable<IPv6Object> ipv6List = (Iterable<IPv6Object>) ipv6Object;
            for (IPv6Object o : ipv6List) {
                ipList.add(o);
            }
        } else {
            ipList.add(ipv6Object);
        }
        this.ipList = getUmodifiableCollection(ipList);
        this.ipListString = ipv6Object.getString();
    }

    /**
     * Stores its arguments as given: members are not checked for Iterable, and the string is not
     * rebuilt from them. The collection is wrapped, not copied, so it must be of the type that
     * getUmodifiableCollection casts to.
     */
    IPv6ObjectList(Collection<IPv6Object> ipList, String ipListString) {
        this.ipList = getUmodifiableCollection(ipList);
        this.ipListString = ipListString;
    }

    public IPv6ObjectList(List<IPv6Object> ipList, String ipListString) {
        // The cast selects the package-private constructor; with a List argument, overload
        // resolution would otherwise pick this same constructor.
        this((Collection<IPv6Object>) ipList, ipListString);
    }

    /**
     * Supplies the working collection used by the constructors and by add; IPv6ObjectSet overrides
     * it with a HashSet.
     */
    Collection<IPv6Object> getEmptyCollection() {
        return new ArrayList<IPv6Object>();
    }

    /**
     * Casts to List, so it accepts only collections from this class's getEmptyCollection or a List
     * built by the caller; a subclass that changes one of the pair must change the other.
     */
    Collection<IPv6Object> getUmodifiableCollection(
            Collection<IPv6Object> list) {
        return Collections.unmodifiableList((List<IPv6Object>) list);
    }

    /**
     * Builds a new list from the current members followed by the argument, unpacking a list
     * argument. The result goes through the collection constructor, so its string is rebuilt from
     * member toString values, and a nested list inside the argument is refused.
     */
    public IPv6ObjectList add(IPv6Object ipv6Object) {
        Collection<IPv6Object> newIpList = getEmptyCollection();
        newIpList.addAll(this.ipList);

        if (ipv6Object instanceof Iterable) {
            Iterable<IPv6Object> ipv6List = (Iterable<IPv6Object>) ipv6Object;
            for (IPv6Object o : ipv6List) {
                newIpList.add(o);
            }
        } else {
            newIpList.add(ipv6Object);
        }

        return new IPv6ObjectList(newIpList);
    }

    /**
     * Returns a new mutable list, so callers may change it without affecting this object.
     */
    public List<String> getMemberStrings() {
        List<String> memberList = new ArrayList<String>();

        for (IPv6Object o : ipList) {
            memberList.add(o.toString());
        }

        return memberList;
    }

    /**
     * Returns a fresh copy of the members in iteration order; changing it leaves this list intact.
     */
    public List<IPv6Object> getMembers() {
        List<IPv6Object> memberList = new ArrayList<IPv6Object>();
        memberList.addAll(ipList);
        return memberList;
    }

    /**
     * A list never counts as a single host, network, broadcast address or CIDR block, whatever its
     * members are.
     */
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
     * True only when there is at least one member and every member reports multicast; an empty
     * list gives false.
     */
    public boolean areMulticastAddresses() {
        if (ipList.isEmpty()) {
            return false;
        }

        for (IPv6Object o : ipList) {
            if (!o.areMulticastAddresses()) {
                return false;
            }
        }

        return true;
    }

    public boolean isCidr() {
        return false;
    }

    /**
     * Only IPv6 objects can be contained. A list argument needs each of its members covered, and
     * an empty one gives false; a single object needs its span from start to end covered. Coverage
     * goes through containsRange, so a span may straddle adjacent members.
     */
    public boolean containsIps(IPObject ipObject) {
        if (!(ipObject instanceof IPv6Object)) {
            return false;
        }

        IPv6Object ipv6o = (IPv6Object) ipObject;
        if (ipv6o instanceof Iterable) {
            Iterable<IPv6Object> i = (Iterable<IPv6Object>) ipv6o;

            if (!i.iterator().hasNext()) {
                return false;
            }

            for (IPv6Object o : i) {
                if (!this.containsRange(o.getStartAddress(), o.getEndAddress())) {
                    return false;
                }
            }

            return true;
        } else {
            return this.containsRange(ipv6o.getStartAddress(),
                                      ipv6o.getEndAddress());
        }
    }

    /**
     * Returns the first member, in iteration order, that overlaps the argument, or null when none
     * does or the argument is not IPv6.
     */
    public IPObject findOverlappingObject(IPObject o) {
        if (o instanceof IPv6Object) {
            IPv6Object ipo = (IPv6Object) o;

            for (IPv6Object eo : ipList) {
                if (ipo.overlapsWithRange(eo.getStartAddress(),
                                          eo.getEndAddress())) {
                    return eo;
                }
            }
        }

        return null;
    }

    /**
     * Intersects the argument with each member and gathers the pieces, unpacking list results. No
     * pieces gives null, and one piece is returned as it is. Several pieces are merged by
     * collapse, which may still return a list when gaps remain.
     */
    public IPObject intersection(IPObject o) {
        if (!(o instanceof IPv6Object)) {
            return null;
        }

        IPv6Object ipv6Object = (IPv6Object) o;

        List<AbstractIPv6Object> result = new ArrayList<AbstractIPv6Object>();
        IPObject intermediate;

        for (IPv6Object eo : ipList) {
            intermediate = ipv6Object.intersection(eo);
            if (intermediate != null) {
                if (intermediate instanceof Iterable) {
                    Iterable<AbstractIPv6Object> il = (Iterable<AbstractIPv6Object>) intermediate;
                    for (AbstractIPv6Object ores : il) {
                        result.add(ores);
                    }
                } else {
                    result.add((AbstractIPv6Object) intermediate);
                }
            }
        }

        if (result.size() == 0) {
            return null;
        } else if (result.size() == 1) {
            return result.get(0);
        } else {
            return this.collapse(result);
        }
    }

    // Sorts the objects and merges overlapping or adjacent ones into ranges.
    private IPv6Object collapse(List<AbstractIPv6Object> result) {
        if ((result == null) || result.isEmpty()) {
            return null;
        }

        // Sorting by the objects' natural order lets a single forward pass find every merge.
        Collections.sort(result);

        Iterator<AbstractIPv6Object> iterator = result.iterator();
        AbstractIPv6Object cur = iterator.next();
        List<IPv6Object> collapsed = new ArrayList<IPv6Object>();

        while (iterator.hasNext()) {
            AbstractIPv6Object ip = iterator.next();

            // Skips an object that ends no later than the current run, since it extends nothing.
            if (ip.getEndAddress().compareTo(cur.getEndAddress()) <= 0) {
                continue;
            }

            // There is a gap only when the run ends before the next start and the address after
            // the run's end is not that start. For example, run ::1-::5 and next ::6-::9 touch,
            // because ::5 plus one is ::6, so they become ::1-::9. With next ::8-::9, the run
            // ::1-::5 is emitted and ::8-::9 starts a new run.
            if ((cur.getEndAddress().compareTo(ip.getStartAddress()) < 0) &&
                !cur.getEndAddress().add(1).equals(ip.getStartAddress())) {
                collapsed.add(cur);
                cur = ip;
            } else {
                // A merged run is always an IPv6Range, whatever types its pieces had.
                cur = new IPv6Range(cur.getStartAddress(), ip.getEndAddress());
            }
        }

        collapsed.add(cur);

        // A single run is returned on its own; several runs are wrapped in a new list built by the
        // collection constructor.
        if (collapsed.size() == 1) {
            return collapsed.get(0);
        } else {
            return new IPv6ObjectList(collapsed);
        }
    }

    /**
     * Subtracts the argument from each member and gathers what remains, unpacking list results; a
     * non-IPv6 argument returns this list unchanged. Nothing left gives null, one piece is
     * returned alone, and several go through collapse.
     */
    public IPObject minus(IPObject o) {
        if (!(o instanceof IPv6Object)) {
            return this;
        }

        List<AbstractIPv6Object> result = new ArrayList<AbstractIPv6Object>();
        IPObject r;

        for (IPv6Object eo : ipList) {
            r = eo.minus(o);
            if (r != null) {
                if (r instanceof Iterable) {
                    Iterable<AbstractIPv6Object> il = (Iterable<AbstractIPv6Object>) r;
                    for (AbstractIPv6Object ores : il) {
                        result.add(ores);
                    }
                } else {
                    result.add((AbstractIPv6Object) r);
                }
            }
        }

        if (result.size() == 0) {
            return null;
        } else if (result.size() == 1) {
            return result.iterator().next();
        } else {
            return this.collapse(result);
        }
    }

    public String getString() {
        return ipListString;
    }

    /**
     * A list has no single bounds, so both getters return null; containsRange and
     * overlapsWithRange read the members instead.
     */
    public com.googlecode.ipv6.IPv6Address getStartAddress() {
        return null;
    }

    public com.googlecode.ipv6.IPv6Address getEndAddress() {
        return null;
    }

    /**
     * Merges a copy of the members first, so a span that covers adjacent or overlapping members
     * still counts. With members ::1-::5 and ::6-::9, the span ::4-::7 lies inside the merged
     * ::1-::9. After merging, the span must fit inside one run, and an empty list gives false.
     */
    public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        List<AbstractIPv6Object> solist = new ArrayList<AbstractIPv6Object>(
                (Collection) ipList);
        IPv6Object collapsedList = this.collapse(solist);

        if (collapsedList == null) {
            return false;
        }

        if (collapsedList instanceof Iterable) {
            for (IPv6Object o : (Iterable<IPv6Object>) collapsedList) {
                if (o.containsRange(startIp, endIp)) {
                    return true;
                }
            }
            return false;
        } else {
            return collapsedList.containsRange(startIp, endIp);
        }
    }

    /**
     * Returns true as soon as any member overlaps the span; an empty list gives false.
     */
    public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
        for (IPv6Object o : ipList) {
            if (o.overlapsWithRange(startIp, endIp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts members, not addresses.
     */
    public int size() {
        return ipList.size();
    }

    /**
     * Order does not matter: equal sizes plus every member of each list being found in the other.
     */
    public boolean equals(Object o) {
        if (!(o instanceof IPv6ObjectList)) {
            return false;
        }
        IPv6ObjectList ipl = (IPv6ObjectList) o;

        if (this.size() != ipl.size()) {
            return false;
        }

        for (IPObject ipo : ipl) {
            if (!ipList.contains(ipo)) {
                return false;
            }
        }
        if (!ipl.ipList.containsAll(ipList)) {
            return false;
        }
        return true;
    }

    /**
     * Hashing a HashSet of the members ignores order, as equals does, so lists with the same
     * members in any order hash alike.
     */
    public int hashCode() {
        return new HashSet<IPv6Object>(ipList).hashCode();
    }

    public String toString() {
        return this.getString();
    }

    public Iterator<IPv6Object> iterator() {
        return ipList.iterator();
    }

    /**
     * A list has no order among IP objects, so any comparison that calls this on a list fails with
     * IllegalArgumentException.
     */
    public int compareTo(IPv6Object o) {
        throw new IllegalArgumentException(
                "Instances of Iterable should not be passed. Args passed: " +
                getClass().getSimpleName() + ", " +
                o.getClass().getSimpleName());
    }
}
