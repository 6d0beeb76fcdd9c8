package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * IPv4ObjectList class
 * Class to check for single IP host, Network Address, Broadcast address or subnet address.
 */
public class IPv4ObjectList extends AbstractIPv4Object implements IPv4Object,
		IPCollection<IPv4Object> {

	private final String ipListString;
	private final Collection<IPv4Object> ipList;

	/**
	 * Members are held in an ArrayList, which getUmodifiableCollection casts to List.
	 */
	Collection<IPv4Object> getEmptyCollection() { return new ArrayList<IPv4Object>(); }
	/**
	 * Collections.unmodifiableList wraps rather than copies, so later changes to the wrapped list
	 * show through.
	 */
	Collection<IPv4Object> getUmodifiableCollection(Collection<IPv4Object> list) { return Collections.unmodifiableList((List) list); }

	/**
	 * Class constructor
	 * @param Collection of objects whose string forms are IPv4 addresses, CIDRs or ranges
	 */
	public IPv4ObjectList(Collection<?> ipObjectCollection) {
		// Each element is parsed from its toString(). Results that are themselves lists are
		// rejected, so members stay flat. The stored string uses the raw element text, not the
		// normalized form.
		if (ipObjectCollection == null) {
			throw new InvalidIPObjectListException(null);
		}
		String value = null;
		StringBuffer s = new StringBuffer("");
		Collection<IPv4Object> ipObjectList = this.getEmptyCollection();

		// An empty collection gives an empty list and an empty string.
		for (Object o : ipObjectCollection) {
			value = o.toString();
			IPv4Object object = IPv4ObjectFactory.create(value);
			if (object instanceof Iterable<?>) {
				throw new InvalidIPObjectListException(value);
			}
			ipObjectList.add(object);

			if (s.length() > 0) {
				s.append(", ");
			}
			s.append(o.toString());
		}
		this.ipList = this.getUmodifiableCollection(ipObjectList);
		this.ipListString = s.toString();
	}

	/**
	 * Class constructor
	 * @param String representing comma separated IPv4 address or CIDR or Range
	 */
	public IPv4ObjectList(String ipObject) {
		if (ipObject == null) {
			throw new InvalidIPObjectListException(ipObject);
		}
		String[] parts = ipObject.split(",");
		// Splitting drops trailing empty parts, so the length is zero only for input made solely
		// of commas, such as ",,". An empty string still gives one empty part.
		if (parts.length ==0) {
			throw new InvalidIPObjectListException(ipObject);
		}

		Collection<IPv4Object> ipList = getEmptyCollection();
		StringBuffer s = null;

		for (String part : parts) {
			IPv4Object o = IPv4ObjectFactory.create(part.trim());
			if (o instanceof Iterable<?>) {
				throw new InvalidIPObjectListException(ipObject);
			}
			if (s == null) {
				s = new StringBuffer();
			} else {
				s.append(", ");
			}
			// Normalized member strings are joined with ", ".
			s.append(o.getString());
			ipList.add(o);
		}
		this.ipList = this.getUmodifiableCollection(ipList);
		this.ipListString = s.toString();
	}

	/**
	 * Class constructor
	 * @param IPv4Object - combine multiple IPv4 addresses if present
	 * into a single IPv4ObjectList
	 */
	public IPv4ObjectList(IPv4Object ipv4Object) {
		if (ipv4Object == null) {
			throw new InvalidArgumentException("null", "ipv4Object", "instance of IPv4Object");
		}
		Collection<IPv4Object> ipList = this.getEmptyCollection();
		// A list argument is flattened one level. The string stays the argument's own.
		if (ipv4Object instanceof Iterable<?>) {
			for (IPv4Object o : (Iterable<IPv4Object>) ipv4Object) {
				ipList.add(o);
			}
		} else {
			ipList.add(ipv4Object);
		}

		this.ipList = this.getUmodifiableCollection(ipList);
		this.ipListString = ipv4Object.getString();
	}

	/**
	 * Class constructor to create from a collection directly
	 * @param Collection<IPv4Object>
	 * @param String representing list of ips
	 */
    IPv4ObjectList(Collection<IPv4Object> ipList, String ipListString) {
	    this.ipList = this.getUmodifiableCollection(ipList);
        this.ipListString = ipListString;
    }

	/*
	 * Create from a list and its string form directly
	 */
    public IPv4ObjectList(List<IPv4Object> ipList, String ipListString) {
	    this((Collection<IPv4Object>)ipList, ipListString);
    }

	/*
	 * Create a new copy of IPv4ObjectList with add IPv4Object
	 */
	public IPv4ObjectList add(IPv4Object ipv4Object) {
		// Copy-on-add: this list is left unchanged.
		Collection<IPv4Object> newIpList = this.getEmptyCollection();
		newIpList.addAll(ipList);

		if (ipv4Object instanceof Iterable<?>) {
			for (IPv4Object o : (Iterable<IPv4Object>) ipv4Object) {
				newIpList.add(o);
			}
		} else {
			newIpList.add(ipv4Object);
		}
		// This resolves to the public Collection constructor, so every member is re-parsed from
		// its toString().
		return new IPv4ObjectList(newIpList);
	}


	/**
	 * Returns list of individual host IP addresses or networks into List<String>
	 */
	public List<String> getMemberStrings() {
		List<String> memberList = new ArrayList<String>();
		for (IPv4Object o : ipList) {
			memberList.add(o.toString());
		}
		return memberList;
	}

	/**
	 * Returns a copy of the member objects as a List<IPv4Object>
	 */
	public List<IPv4Object> getMembers() {
		List<IPv4Object> memberList = new ArrayList<IPv4Object>();
		memberList.addAll(this.ipList);
		return memberList;
	}

/**
 *  Interface IPv4Object implementation
 */

	/**
	 * Is this a host address?
	 * @return boolean representing true/false
	 */
	@Override
	public boolean isHostAddress() {
		return false;
	}

	/**
	 * Is this a network address?
	 * @return boolean representing true/false
	 */
	@Override
	public boolean isNetworkAddress() {
		return false;
	}

	/**
	 * Is this a broadcast address?
	 * @return boolean representing true/false
	 */
	@Override
	public boolean isBroadcastAddress() {
		return false;
	}

	/**
	 * Are these multicast addresses (all addresses in the range are multicast addresses)
	 * @return boolean representing true/false
	 */
	@Override
	public boolean areMulticastAddresses() {
		// An empty list is never multicast.
		if (ipList.isEmpty()) {
			return false;
		}

		for (IPv4Object o : ipList) {
			if (!o.areMulticastAddresses()) {
				return false;
			}
		}

		return true;
	}

    /**
     * Indicates whether this address is a cidr.
     * @return <code>true</code> if appropriate.
     */
	@Override
	public boolean isCidr() {
		return false;
	}

/**
 * END interface IPv4Object implementation
 */

	/**
	 * Methods below implement the generic IPv4Range interface.
	 */

	/**
	 * Indicates whether an IPObject represents a subset of the collection.
	 * @param IPObject
	 */
	@Override
	public boolean containsIps(IPObject range) {
		// Same rules as IPv4Address.containsIps, but containment may be spread across several
		// members.
		if (!(range instanceof IPv4Object)) {
			return false;
		}
		IPv4Object ipv4Object = (IPv4Object)range;
		if (ipv4Object instanceof Iterable<?>) {
			Iterable<IPv4Object> members = (Iterable<IPv4Object>) ipv4Object;
			Iterator<IPv4Object> iterator = members.iterator();
			if (!iterator.hasNext()) {
				return false;
			}
			while (iterator.hasNext()) {
				IPv4Object o = iterator.next();
				if (!containsRange(o.getStartIp(), o.getEndIp())) {
					return false;
				}
			}
			return true;
		}
		return containsRange(ipv4Object.getStartIp(), ipv4Object.getEndIp());
	}

	@Override
	public IPObject findOverlappingObject(IPObject ipObject) {
		if (ipObject instanceof IPv4Object) {
			IPv4Object ipv4Object = (IPv4Object)ipObject;
			for (IPv4Object o : ipList) {
				if (ipv4Object.overlapsWithRange(o.getStartIp(), o.getEndIp())) {
					// Returns the first overlapping member in list order.
					return o;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the string which contained the ip addresses.
	 */
	@Override
	public String getString() {
		return ipListString;
	}

	/**
	 * Methods below implement the generic IPRange interface.
	 */

    /**
     * Indicates whether an IP address is contained in the range.
     * @param IP address as a long number
     */
	@Override
	public boolean containsIp(long ip) {
		for (IPv4Object o : ipList) {
			if (o.containsIp(ip)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Indicates whether a range overlaps with the existing range.
	 * Returns true if the ranges overlap.
	 */
	@Override
	public boolean overlapsWithRange(long startIp, long endIp) {
		IPv4Address.checkIps(startIp, endIp);

		if (startIp > endIp) {
			throw new InvalidIPRangeValueException(startIp, endIp);
		}

		for (IPv4Object o : ipList) {
			if (o.overlapsWithRange(startIp, endIp)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Indicates whether the collection contains or is equal to the specified range.
	 * @param First IP represented as long int
	 * @param Last IP represented as long int
	 */
	@Override
	public boolean containsRange(long startIp, long endIp) {
		IPv4Address.checkIps(startIp, endIp);
		if (startIp > endIp) {
			throw new InvalidIPRangeValueException(startIp, endIp);
		}

		// order sort the objects so that we can check sequential sets
		Vector<IPv4Object> sortedObjects = new Vector<IPv4Object> (ipList.size());
		// Only overlapping members are kept, inserted in order of start address. Equal starts keep
		// list order.
		for (IPv4Object o : ipList) {
			// ignore elements that don't overlap the range we're checking for containment of
			if (!o.overlapsWithRange(startIp, endIp)) {
				continue;
			}

			int i = 0;
			while ( i < sortedObjects.size() &&
					sortedObjects.get(i).getStartIp() <= o.getStartIp() ) {

				i++;
			}
			sortedObjects.add(i,o);
		}

		long checkIp = startIp;

		for (IPv4Object o : sortedObjects) {
			if (o.containsIp(checkIp)) {
				if (o.getEndIp() >= endIp) {
					return true;
				} else {
					// This cannot pass 0xffffffff, because a member ending there already satisfies
					// endIp.
					checkIp = o.getEndIp() + 1;
				}
			}
		}
		return false;
	}

	/**
	 * Get the first IP address in the set (not applicable for list).
	 */
	@Override
	public long getStartIp() {
		// -1 marks "not applicable". The classes shown iterate lists instead, and checkIps would
		// reject -1.
		return -1;
	}

	/**
	 * Get the last IP address in the set (not applicable for list).
	 */
	@Override
	public long getEndIp() {
		return -1;
	}

	/**
	 * Returns the number of entries in the list.
	 */
	public int size() {
		return ipList.size();
	}

/**
 * End public methods that implement the generic IP Range interface.
 */


	/**
	 * Caculates the intersection of the input range and the current range.
	 * @param input
	 * @return IPObject or null if no intersection exists.
	 */
	@Override
	public IPObject intersection(IPObject input) {
		MutableIPv4ObjectList result = new MutableIPv4ObjectList();

		// only implemented for IPv4
		if (!(input instanceof IPv4Object)) {
			return null;
		}

		IPv4Object ipv4Object = (IPv4Object)input;

		for (IPv4Object o : this.ipList) {
			// Intersection is taken on the input against each member. Empty results come back as
			// null and are dropped.
			IPObject intermediate = ipv4Object.intersection(o);

			// only addd non-empty sets to the result
			if (intermediate != null) {
				result.add((IPv4Object)intermediate);
			}
		}

		// No overlap gives null, and a single piece is returned unwrapped.
		if (result.size() == 0) {
			return null;
		} else if (result.size() == 1) {
			return (IPObject)result.iterator().next();
		} else {
			// return the collapsed version
			return result.collapse();
		}
	}

	/**
	 * Caculates the final range by subtracting the given object from each entry of this list.
	 * @param ipObject
	 * @return IPObject or null if nothing remains.
	 */
	@Override
	public IPObject minus(IPObject ipObject) {
		MutableIPv4ObjectList result = new MutableIPv4ObjectList();
		for (IPv4Object o : this.ipList) {
			// intermediate result for this array entry
			IPObject remainder = o.minus(ipObject);

			// only add non-empty sets to the result
			if (remainder != null) {
				result.add((IPv4Object)remainder);
			}
		}

		// Same shape as intersection: null, a single piece, or the collapsed list.
		if (result.size() == 0) {
			return null;
		} else if (result.size() == 1) {
			return (IPObject)result.iterator().next();
		} else {
			// return the collapsed version
			return result.collapse();
		}
	}

	/**
	 * Returns the iterator to the underlying collection.
	 */
	@Override
	public Iterator<IPv4Object> iterator() {
		return this.ipList.iterator();
	}

	/**
	 * Returns all the entries as a comma separated String.
	 */
	@Override
	public String toString() {
		return getString();
	}

    /**
     * Check whether two IPv4ObjectList objects are the same. Two IPv4ObjectList are equal if they have
     * the same size and every element of each list is in the other list.
     */
	@Override
	public boolean equals(Object o) {
		// object must be a IPv4ObjectList object of the same type.
		if (!(o instanceof IPv4ObjectList))
			return false;

		IPv4ObjectList otherList = (IPv4ObjectList) o;

		// compare the sizes of the two lists
		if (this.size() != otherList.size()) {
			return false;
		}

		// check if every entry in other list is in this list
		for (IPv4Object i : otherList) {
			// Membership is compared without regard to order.
			if (!this.ipList.contains(i)) {
				return false;
			}
		}
		// check if every entry in this list is in other list
		for (IPv4Object i : this.ipList) {
			if (!otherList.ipList.contains(i)) {
				return false;
			}
		}
		return true;
	}


	@Override
	public int hashCode() {
		return new HashSet<IPv4Object>(this.ipList).hashCode();
	}
}
