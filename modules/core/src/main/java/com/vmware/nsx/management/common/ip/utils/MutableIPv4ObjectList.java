package com.vmware.nsx.management.common.ip.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Provides utility functions for one or more IPObject to indicate collective ranges of IP address block e.g. Append one object to
 * the list and check if the passed IPObject is already contained in the list
 */
public class MutableIPv4ObjectList implements Iterable<IPv4Object> {
	/** List of objects */
	private final List<IPv4Object> ipList = new ArrayList<IPv4Object>();
	/** Internal String representation */
	private final StringBuilder ipString = new StringBuilder();

	/**
	 * Create new empty object
	 */
	public MutableIPv4ObjectList() {
	}

	/**
	 * Create new object and set initial range
	 *
	 * @param ipObject
	 *            The initial IPObject
	 */
	public MutableIPv4ObjectList(final IPv4Object ipObject) {
		this.add(ipObject);
	}

	/**
	 * Add a new IP Object or IP objects to internal list
	 *
	 * @param ipObject
	 *            The new IP Object
	 * @return This instance to allow method chaining
	 */
	public MutableIPv4ObjectList add(final IPv4Object ipObject) {
		// Iterable objects are flattened so ipList holds only their elements, while ipString below
		// still gets the whole object's text as one entry.
		if (ipObject instanceof Iterable) {
			for (IPv4Object o : (Iterable<IPv4Object>) ipObject) {
				ipList.add(o);
			}
		} else {
			ipList.add(ipObject);
		}
		if (ipString.length() > 0) {
			ipString.append(',');
		}
		ipString.append(ipObject.getString());
		return this;
	}

	/**
	 * Check whether the passed ipObject is contained in this list
	 *
	 * @param ipObject
	 *            The IpObject to check
	 * @return true if passed IpObject is contained in this list, otherwise false
	 */
	public boolean containsIps(final IPObject ipObject) {
		if (!(ipObject instanceof IPv4Object)) {
			return false;
		}
		final IPv4Object ipv4o = (IPv4Object) ipObject;
		if (ipv4o instanceof Iterable) {
			final Iterable<IPv4Object> i = (Iterable<IPv4Object>) ipv4o;
			// An empty iterable counts as not contained, even though it holds no address outside
			// this list.
			if (!i.iterator().hasNext()) {
				return false;
			}
			// Every element must be covered. The elements may be covered by different entries of
			// this list.
			for (IPv4Object o : i) {
				if (!this.containsRange(o.getStartIp(), o.getEndIp())) {
					return false;
				}
			}
			return true;
		} else {
			return this.containsRange(ipv4o.getStartIp(), ipv4o.getEndIp());
		}
	}

	/**
	 * Check whether passed IPObject overlaps with any range of this instance
	 *
	 * @param ipObject
	 *            Possibly overlapping IPObject
	 * @return The first found overlapping IPObject or null if none overlap with this IPObject
	 */
	public IPObject findOverlappingObject(final IPObject ipObject) {
		if (ipObject instanceof IPv4Object) {
			final IPv4Object ipo = (IPv4Object) ipObject;
			for (IPv4Object o : ipList) {
				if (ipo.overlapsWithRange(o.getStartIp(), o.getEndIp())) {
					return o;
				}
			}
		}
		return null;
	}

	/**
	 * Check whether the passed IP is already contained in this list
	 *
	 * @param ip
	 *            IP to check
	 * @return true if IP is contained by any object in this list, otherwise false
	 */
	public boolean containsIp(final long ip) {
		for (IPv4Object o : ipList) {
			if (o.containsIp(ip)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether the passed IP range overlaps with any range of this list
	 *
	 * @param startIp
	 *            The start IP of the range to check
	 * @param endIp
	 *            The end IP of the range to check
	 * @return true if range overlaps with one or more ranges in this list, otherwise false
	 * @throws InvalidIPValueException
	 *             if any of the passed IPs are invalid IP values
	 * @throws InvalidIPRangeValueException
	 *             if the range is invalid (end IP is less than start IP)
	 */
	public boolean overlapsWithRange(final long startIp, final long endIp) {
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
	 * Check whether the passed IP range is already contained in this list
	 *
	 * @param startIp
	 *            The start IP of the range to check
	 * @param endIp
	 *            The end IP of the range to check
	 * @return true if range is already contained in this list, otherwise false
	 * @throws InvalidIPValueException
	 *             if any of the passed IPs are invalid IP values
	 * @throws InvalidIPRangeValueException
	 *             if the range is invalid (end IP is less than start IP)
	 */
	public boolean containsRange(final long startIp, final long endIp) {
		IPv4Address.checkIps(startIp, endIp);
		if (startIp > endIp) {
			throw new InvalidIPRangeValueException(startIp, endIp);
		}
		// Find all objects overlapping the passed range and order them by start IP, starting from the lowest IP
		final ArrayList<IPv4Object> soio = new ArrayList<IPv4Object>(ipList.size());
		for (IPv4Object o : ipList) {
			if (o.overlapsWithRange(startIp, endIp)) {
				// Keeps soio sorted by start IP. A range with an equal start goes after those
				// already present.
				int i = 0;
				while ((i < soio.size()) && (soio.get(i).getStartIp() <= o.getStartIp())) {
					i++;
				}
				soio.add(i, o);
			}
		}
		// checkIp is the first address not yet covered. Example: list [10-20, 21-30], query 15-25.
		// 10-20 holds 15 but ends before 25, so checkIp becomes 21. 21-30 holds 21 and ends at 30
		// >= 25, so the result is true. A gap means no later range holds checkIp, so the result is
		// false.
		long checkIp = startIp;
		// Check if there are now more than one IP objects in the list which can be combined to form the requested range,
		// assuming internal overlapping have been resolved already
		for (IPv4Object o : soio) {
			if (o.containsIp(checkIp)) {
				if (o.getEndIp() >= endIp) {
					return true;
				}
				checkIp = o.getEndIp() + 1;
			}
		}
		return false;
	}

	/**
	 * Check whether passed IPObject overlaps with any range of this instance
	 *
	 * @param ipObject
	 *            Possibly overlapping IPObject
	 * @return true if it overlaps, otherwise false
	 */
	public boolean overlapsWith(final IPObject ipObject) {
		if (findOverlappingObject(ipObject) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Create and return a list containing the minimum number of IPObject required to represent this list
	 *
	 * @return The minimum object or list
	 */
	public IPv4Object collapse() {
		final Vector<IPv4Object> cl = new Vector<IPv4Object>();

		for (IPv4Object o : ipList) {
			// cl stays sorted by start IP. Its entries neither overlap nor touch each other.
			int i =0;
			for (; i < cl.size(); ++i) {
				final IPv4Object candidate = cl.get(i);
				if (canCollapse(o, candidate)) {
					final IPv4Object n = collapseObjects(o, candidate);
					cl.set(i, n);
					// Try collapsing with following IPObjects in list
					while (i + 1 < cl.size()) {
						final IPv4Object nextCandidate = cl.get(i + 1);
						if (!canCollapse(cl.get(i), nextCandidate)) {
							break;
						}
						cl.set(i, collapseObjects(cl.get(i), nextCandidate));
						cl.remove(i + 1);
					}
					break;
				} else {
					// Since o does not touch candidate and cl is sorted, ending before candidate
					// starts means o belongs at this position.
					if (o.getEndIp() < candidate.getStartIp()) {
						// No chance to collapse and we need to insert the object in ascending order
						cl.add(i, o);
						break;
					}
				}
			}
			// No collapsable object found: append to end of list
			if (i == cl.size()) {
				cl.add(o);
			}
		}
		// A single remaining range is returned by itself rather than wrapped in a list.
		if (cl.size() == 1) {
			return cl.get(0);
		}
		return new IPv4ObjectList(cl);
	}

	/**
	 * Check whether the two passed IPObject instances can be collapsed
	 *
	 * @param a
	 *            First IPObject to check
	 * @param b
	 *            Second IPObject to check
	 * @return true if they can be collapsed, otherwise false
	 */
	private boolean canCollapse(final IPv4Object a, final IPv4Object b) {
		// Only single ranges are accepted here. add flattens Iterable objects before they reach
		// ipList.
		if ((a instanceof Iterable) || (b instanceof Iterable)) {
			throw new IllegalArgumentException(new StringBuilder("Instances of Iterable should not be passed. Args passed: ")
					.append(a.getClass().getSimpleName()).append(", ").append(b.getClass().getSimpleName()).toString());
		}
		if (a.overlapsWith(b)) {
			return true;
		}
		// Adjacent ranges also merge. For example, 10-20 and 21-30 become 10-30.
		if ((a.getEndIp() + 1 == b.getStartIp()) || (b.getEndIp() + 1 == a.getStartIp())) {
			return true;
		}
		return false;
	}

	/**
	 * Collapse the two passed IPObject instances
	 *
	 * @param a
	 *            First IPObject to collapse
	 * @param b
	 *            Second IPObject to collapse
	 * @return An object hold values of both collapsed objects
	 */
	private IPv4Object collapseObjects(final IPv4Object a, final IPv4Object b) {
		if (a.containsIps(b)) {
			return a;
		} else if (b.containsIps(a)) {
			return b;
		} else {
			long newStartIp;
			long newEndIp;
			// In any other case, these objects just need to be combined into a range
			if (a.getStartIp() < b.getStartIp()) {
				newStartIp = a.getStartIp();
				newEndIp = b.getEndIp();
			} else {
				newStartIp = b.getStartIp();
				newEndIp = a.getEndIp();
			}
			return new IPv4Range(newStartIp, newEndIp);
		}
	}

	/**
	 * Return this object as a single list
	 *
	 * @return The object list
	 */
	public IPv4ObjectList toIPv4ObjectList() {
		// Passes the accumulated text so the list prints as it was added, not as flattened.
		return new IPv4ObjectList(ipList, ipString.toString());
	}

	/**
	 * Return the number of objects in this list
	 *
	 * @return The size of this list
	 */
	public int size() {
		return ipList.size();
	}

	@Override
	public Iterator<IPv4Object> iterator() {
		return ipList.iterator();
	}

	/**
	 * Get the underlying value
	 *
	 * @return The underlying IP Object(s) String representation
	 */
	@Override
	public String toString() {
		return ipString.toString();
	}
}
