/*
 * Holds an ordered collection of IPv6 objects (addresses, CIDRs or ranges) behind an unmodifiable
 * view and answers set questions about their union. The single-object constructor and add flatten
 * a list argument one level. The string and collection constructors refuse list members.
 * Containment, intersection and subtraction pass their per-member results to collapse. Collapse
 * sorts the members and merges overlapping or adjacent spans into IPv6Range objects, returning one
 * object or a new list. Operations that change contents return a new instance.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class IPv6ObjectList extends AbstractIPv6Object
		implements IPv6Object, IPCollection<IPv6Object> {
	private final Collection<IPv6Object> ipList;

	private final String ipListString;

	/**
	 * Each comma-separated part is trimmed and built by IPv6ObjectFactory, and a part yielding a
	 * list is refused; a lone "," splits into no parts and is refused. Members' getString values
	 * are joined with ", ".
	 */
	public IPv6ObjectList(String ipObject) {
		if (ipObject == null) {
			throw new InvalidIPObjectListException(ipObject);
		}
		String[] parts = ipObject.split(",");
		if (parts.length == 0) {
			throw new InvalidIPObjectListException(ipObject);
		}
		Collection<IPv6Object> ipList = getEmptyCollection();
		StringBuffer s = null;
		for (String part : parts) {
			IPv6Object o = IPv6ObjectFactory.create(part.trim());
			if (o instanceof Iterable<?>) {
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
	 * An empty collection gives an empty list with an empty display string; members are joined
	 * with ", " using toString.
	 */
	public IPv6ObjectList(Collection<IPv6Object> ipObjectCollection) {
		if (ipObjectCollection == null) {
			throw new InvalidIPObjectListException(null);
		}
		StringBuffer s = new StringBuffer("");
		Collection<IPv6Object> ipObjectList = getEmptyCollection();
		for (IPv6Object o : ipObjectCollection) {
			if (o instanceof Iterable<?>) {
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
	 * The display string is the argument's own, even when a list argument is flattened into its
	 * members.
	 */
	public IPv6ObjectList(IPv6Object ipv6Object) {
		if (ipv6Object == null) {
			throw new InvalidArgumentException("null", "ipv4Object",
					"instance of IPv4Object");
		}
		Collection<IPv6Object> ipList = getEmptyCollection();
		if (ipv6Object instanceof Iterable) {
			for (IPv6Object o : (Iterable<IPv6Object>) ipv6Object) {
				ipList.add(o);
			}
		} else {
			ipList.add(ipv6Object);
		}
		this.ipList = getUmodifiableCollection(ipList);
		this.ipListString = ipv6Object.getString();
	}

	/**
	 * Wraps the given collection without copying, so it must be a List, and later changes to it
	 * show through the view; the display string is not checked against the members.
	 */
	IPv6ObjectList(Collection<IPv6Object> ipList, String ipListString) {
		this.ipList = getUmodifiableCollection(ipList);
		this.ipListString = ipListString;
	}

	public IPv6ObjectList(List<IPv6Object> ipList, String ipListString) {
		this((Collection<IPv6Object>) ipList, ipListString);
	}

	Collection<IPv6Object> getEmptyCollection() {
		return new ArrayList<IPv6Object>();
	}

	Collection<IPv6Object> getUmodifiableCollection(
			Collection<IPv6Object> list) {
		return Collections.unmodifiableList((List<IPv6Object>) list);
	}

	/**
	 * Leaves this list unchanged; the new list's display string is rebuilt from the members'
	 * toString.
	 */
	public IPv6ObjectList add(IPv6Object ipv6Object) {
		Collection<IPv6Object> newIpList = getEmptyCollection();
		newIpList.addAll(this.ipList);
		if (ipv6Object instanceof Iterable) {
			for (IPv6Object o : (Iterable<IPv6Object>) ipv6Object) {
				newIpList.add(o);
			}
		} else {
			newIpList.add(ipv6Object);
		}
		return new IPv6ObjectList(newIpList);
	}

	public List<String> getMemberStrings() {
		List<String> memberList = new ArrayList<String>();
		for (IPv6Object o : this.ipList) {
			memberList.add(o.toString());
		}
		return memberList;
	}

	public List<IPv6Object> getMembers() {
		List<IPv6Object> memberList = new ArrayList<IPv6Object>();
		memberList.addAll(this.ipList);
		return memberList;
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
		if (this.ipList.isEmpty()) {
			return false;
		}
		for (IPv6Object o : this.ipList) {
			if (o.areMulticastAddresses()) {
				continue;
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean isCidr() {
		return false;
	}

	@Override
	public boolean containsIps(IPObject ipObject) {
		if (!(ipObject instanceof IPv6Object)) {
			return false;
		}
		IPv6Object ipv6o = (IPv6Object) ipObject;
		// A list argument needs at least one member, and each member's span must be contained.
		if (ipv6o instanceof Iterable) {
			Iterable<IPv6Object> members = (Iterable<IPv6Object>) ipv6o;
			if (!members.iterator().hasNext()) {
				return false;
			}
			for (IPv6Object o : members) {
				if (!containsRange(o.getStartAddress(), o.getEndAddress())) {
					return false;
				}
			}
			return true;
		}
		return containsRange(ipv6o.getStartAddress(), ipv6o.getEndAddress());
	}

	@Override
	public IPObject findOverlappingObject(IPObject ipObject) {
		if (!(ipObject instanceof IPv6Object)) {
			return null;
		}
		IPv6Object ipo = (IPv6Object) ipObject;
		for (IPv6Object o : this.ipList) {
			// The argument performs the test, so a list argument checks each of its own members;
			// the first matching member of this list, in order, is returned.
			if (ipo.overlapsWithRange(o.getStartAddress(), o.getEndAddress())) {
				return o;
			}
		}
		return null;
	}

	@Override
	public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		// Collapsing first lets a span cross member borders: with ::1-::5 and ::6-::9, the span
		// ::3-::8 lies in the merged ::1-::9 though neither member holds it; an empty list
		// contains nothing.
		List<AbstractIPv6Object> solist = new ArrayList<AbstractIPv6Object>(
				this.ipList);
		IPv6Object collapsedList = collapse(solist);
		if (collapsedList == null) {
			return false;
		}
		if (collapsedList instanceof Iterable<?>) {
			for (IPv6Object o : (Iterable<IPv6Object>) collapsedList) {
				if (o.containsRange(startIp, endIp)) {
					return true;
				}
			}
			return false;
		}
		return collapsedList.containsRange(startIp, endIp);
	}

	@Override
	public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		for (IPv6Object o : this.ipList) {
			if (o.overlapsWithRange(startIp, endIp)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getString() {
		return this.ipListString;
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getStartAddress() {
		return null;
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getEndAddress() {
		return null;
	}

	public int size() {
		return this.ipList.size();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IPv6ObjectList)) {
			return false;
		}
		IPv6ObjectList ipl = (IPv6ObjectList) o;
		// Order does not matter: the sizes must match and each list's members must be present in
		// the other.
		if (size() != ipl.size()) {
			return false;
		}
		// Member equality uses each member's equals and counts are not compared, so lists a, a, b
		// and a, b, b are equal.
		for (IPObject ipo : ipl) {
			if (this.ipList.contains(ipo)) {
				continue;
			}
			return false;
		}
		if (!ipl.ipList.containsAll(this.ipList)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Hashing the set of members keeps order and duplicates out of the hash, matching equals.
		return new HashSet<IPv6Object>(this.ipList).hashCode();
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public Iterator<IPv6Object> iterator() {
		return this.ipList.iterator();
	}

	@Override
	public int compareTo(IPv6Object o) {
		throw new IllegalArgumentException(
				"Instances of Iterable should not be passed. Args passed: "
						+ getClass().getSimpleName() + ", "
						+ o.getClass().getSimpleName());
	}

	/**
	 * Sorts the given list in place, then keeps one open span cur. A member ending no later than
	 * cur is absorbed. One starting inside cur or just after its end extends cur to a new
	 * IPv6Range. One after a gap closes cur. Example: ::1-::5, ::3-::4, ::6-::8, ::a gives ::1-::8
	 * and ::a. Null or empty input yields null, and a single remaining span is returned alone.
	 */
	private IPv6Object collapse(List<AbstractIPv6Object> result) {
		if (result == null || result.isEmpty()) {
			return null;
		}
		Collections.sort(result);
		Iterator<AbstractIPv6Object> iterator = result.iterator();
		AbstractIPv6Object cur = iterator.next();
		List<IPv6Object> collapsed = new ArrayList<IPv6Object>();

		while (iterator.hasNext()) {
			AbstractIPv6Object ip = iterator.next();
			if (ip.getEndAddress().compareTo(cur.getEndAddress()) > 0) {
				// add(1) runs only when ip ends after cur, so cur's end is below the top address
				// and adding one cannot run past it.
				if (cur.getEndAddress().compareTo(ip.getStartAddress()) < 0 &&
						!cur.getEndAddress().add(1).equals(ip.getStartAddress())) {
					collapsed.add(cur);
					cur = ip;
				} else {
					cur = new IPv6Range(cur.getStartAddress(), ip.getEndAddress());
				}
			}
		}
		collapsed.add(cur);
		if (collapsed.size() == 1) {
			return (IPv6Object) collapsed.get(0);
		}
		return new IPv6ObjectList(collapsed);
	}

	@Override
	public IPObject intersection(IPObject input) {
		if (!(input instanceof IPv6Object)) {
			return null;
		}
		IPv6Object ipv6Object = (IPv6Object) input;
		List<AbstractIPv6Object> result = new ArrayList<AbstractIPv6Object>();
		for (IPv6Object o : this.ipList) {
			// The argument intersects each member, so a list argument in turn checks its own
			// members; null means no overlap with this member.
			IPObject intermediate = ipv6Object.intersection(o);
			if (intermediate == null) {
				continue;
			}
			if (intermediate instanceof Iterable) {
				for (AbstractIPv6Object ores : (Iterable<AbstractIPv6Object>) intermediate) {
					result.add(ores);
				}
			} else {
				result.add((AbstractIPv6Object) intermediate);
			}
		}
		// A single piece is returned without collapse; several go through collapse, which may
		// still merge them into one object.
		if (result.size() == 0) {
			return null;
		}
		if (result.size() == 1) {
			return (IPv6Object) result.get(0);
		}
		return (IPv6Object) collapse(result);
	}

	@Override
	public IPObject minus(IPObject ipObject) {
		if (!(ipObject instanceof IPv6Object)) {
			return this;
		}
		List<AbstractIPv6Object> result = new ArrayList<AbstractIPv6Object>();
		for (IPv6Object o : this.ipList) {
			IPObject r = o.minus(ipObject);
			if (r == null) {
				continue;
			}
			if (r instanceof Iterable) {
				for (AbstractIPv6Object ores : (Iterable<AbstractIPv6Object>) r) {
					result.add(ores);
				}
			} else {
				result.add((AbstractIPv6Object) r);
			}
		}
		// Null means every member was removed entirely; a single remainder is returned as is,
		// several are collapsed.
		if (result.size() == 0) {
			return null;
		}
		if (result.size() == 1) {
			return (IPObject) result.iterator().next();
		}
		return (IPObject) collapse(result);
	}
}
