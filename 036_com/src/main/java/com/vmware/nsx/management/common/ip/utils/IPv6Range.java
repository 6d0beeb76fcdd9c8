/*
 * Represents a contiguous span of IPv6 addresses, both ends included, backed by the library's
 * IPv6AddressRange. It is built from "start-end" text or two addresses and prints back in that
 * same form. Containment and overlap are answered by the library range. It can also be expanded
 * into one plain address per member or split into the CIDR networks that cover it.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPv6Range extends AbstractIPv6Object
		implements IPv6Object, IPAddressRange {
	IPv6AddressRange range;

	/**
	 * Rejects null and any '/', needs two parts when split on '-' and a start not above the end,
	 * so "::1-::1" is valid; any runtime failure is logged at debug level and rethrown as
	 * InvalidIPRangeFormatException.
	 */
	public IPv6Range(String ipRange) {
		try {
			if (ipRange == null || ipRange.contains("/")) {
				throw new InvalidIPRangeFormatException(ipRange);
			}
			String[] parts = ipRange.split("-");
			if (parts.length != 2) {
				throw new InvalidIPRangeFormatException(ipRange);
			}
			com.googlecode.ipv6.IPv6Address startIp = com.googlecode.ipv6.IPv6Address.fromString(parts[0].trim());
			com.googlecode.ipv6.IPv6Address endIp = com.googlecode.ipv6.IPv6Address.fromString(parts[1].trim());
			if (startIp.compareTo(endIp) > 0) {
				throw new InvalidIPRangeFormatException(ipRange);
			}
			this.range = IPv6AddressRange.fromFirstAndLast(startIp, endIp);
		} catch (RuntimeException ipe1) {
			logger.debug("Bad ip string {}", ipRange);
			throw new InvalidIPRangeFormatException(ipRange);
		}
	}

	/**
	 * Any runtime failure from the library while building the range becomes
	 * InvalidIPRangeValueException.
	 */
	public IPv6Range(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		try{
		this.range = IPv6AddressRange.fromFirstAndLast(startIp, endIp);
		}
		catch (RuntimeException ipe2) {
	    throw new InvalidIPRangeValueException(startIp, endIp); 
		}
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
		// True only when the whole range lies inside IPV6_MULTICAST, not when it merely touches
		// it.
		return IPV6_MULTICAST.contains(this.range);
	}

	@Override
	public boolean isCidr() {
		return false;
	}

	@Override
	public String getString() {
		// The same start-end form the string constructor parses, so the text parses back into an
		// equal range.
		return this.range.getFirst() + "-" + this.range.getLast();
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getStartAddress() {
		return this.range.getFirst();
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getEndAddress() {
		return this.range.getLast();
	}

	@Override
	public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		return this.range
				.contains(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
	}

	@Override
	public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		return this.range
				.overlaps(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof IPv6Range)) {
			return false;
		}
		IPv6Range that = (IPv6Range) o;

		return this.range.equals(that.range);
	}

	@Override
	public int hashCode() {
		return this.range.hashCode();
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public int compareTo(IPv6Object o) {
		// An IPv6Address takes part as the span from its start to its end address.
		return this.range.compareTo(IPv6AddressRange
				.fromFirstAndLast(o.getStartAddress(), o.getEndAddress()));
	}

	@Override
	public List<? extends IPAddress> expandIpRangesToIPAddresses() {
		List<IPv6Address> ips = new ArrayList<IPv6Address>();
		com.googlecode.ipv6.IPv6Address startIp = getStartAddress();
		com.googlecode.ipv6.IPv6Address endIp = getEndAddress();
		IPv6AddressRange range = IPv6AddressRange.fromFirstAndLast(startIp,
				endIp);
		Iterator<com.googlecode.ipv6.IPv6Address> iter = range.iterator();
		while (iter.hasNext()) {
			ips.add(new IPv6Address(iter.next()));
		}
		return ips;
	}

	public List<IPv6Address> toSubnets() {
		// The library splits the range into covering networks, so ::1-::4 becomes ::1/128, ::2/127
		// and ::4/128; each is re-parsed from text, making every result a CIDR instance.
		Iterator<IPv6Network> subs = this.range.toSubnets();
		List<IPv6Address> list = new ArrayList<IPv6Address>();
		while (subs.hasNext()) {
			IPv6Network s = (IPv6Network) subs.next();
			list.add(new IPv6Address(s.toString()));
		}
		return list;
	}
}
