/*
 * Represents one IPv6 address, or an address with a prefix length, using the com.googlecode.ipv6
 * library. It holds both the raw address and the network that address lies in. Every instance
 * carries a network: a plain address gets a /128 one, and only the cidr flag records whether a
 * prefix was given. Whether the value is a network address (prefix under 128 with all host bits
 * zero) decides how range, overlap and end-address queries treat it. If it is, they use the whole
 * prefix; otherwise they use the single address.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;
import com.googlecode.ipv6.IPv6NetworkMask;
import com.vmware.nsx.management.common.IpAddressType;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPv6Address extends AbstractIPv6Object implements IPv6Object, IPAddress {
	public static final int MAX_PREFIX_LEN = 128;

	/**
	 * All 64 bits set; isSubnetAddress shifts and inverts it to mask the host bits inside one
	 * 64-bit half.
	 */
	public static final long MASK = -1L;

	private final IPv6Network iPv6Net;

	private final com.googlecode.ipv6.IPv6Address iPv6Address;

	private final String ipAsString;

	/**
	 * True only when a prefix length was supplied; plain addresses still hold a /128 network, so
	 * this flag, not the network, tells the two apart.
	 */
	private final boolean cidr;

	public static final int MIDDLE_PREFIX_LEN = 64;

	/**
	 * Accepts "address" or "address/prefix" after trimming; any runtime failure while parsing,
	 * such as a non-numeric prefix, is rethrown as InvalidIPFormatException with the trimmed
	 * input.
	 */
	public IPv6Address(String iPv6Str) {
		try {
			iPv6Str = iPv6Str.trim();
			int separatorIdx = iPv6Str.indexOf('/');
			if (separatorIdx != -1) {

				String ipStr = iPv6Str.substring(0, separatorIdx);
				this.iPv6Address = com.googlecode.ipv6.IPv6Address.fromString(ipStr);

				String maskStr = iPv6Str.substring(separatorIdx + 1);
				int perfixLength = Integer.parseInt(maskStr, 10);
				// Prefix 0 is accepted only with IPV6_ADDR_ZERO; any other value outside 1..128 is
				// rejected.
				if (perfixLength < 1 || perfixLength > MAX_PREFIX_LEN) {
					if (perfixLength == 0 && this.iPv6Address.equals(IPV6_ADDR_ZERO)) {
						logger.info("IPv6 ZERO specified - '{}'.", iPv6Str);
					} else {

						logger.error(ErrorCode.INVALID_IP_FORMAT.getId(),
								"Invalid network mask bits in ip cidr '{" + "}'.",
								iPv6Str);
						throw new InvalidIPFormatException(iPv6Str);
					}
				}

				// The address keeps its host bits and only the network is aligned to the prefix,
				// so "2001:db8::5/64" keeps ::5 while its network starts at 2001:db8::.
				this.iPv6Net = IPv6Network.fromAddressAndMask(this.iPv6Address,
						IPv6NetworkMask.fromPrefixLength(perfixLength));
				this.cidr = true;
			} else {
				this.cidr = false;

				this.iPv6Address = com.googlecode.ipv6.IPv6Address.fromString(iPv6Str);
				this.iPv6Net = IPv6Network.fromAddressAndMask(this.iPv6Address,
						IPv6NetworkMask.fromPrefixLength(MAX_PREFIX_LEN));
			}
			String str = this.iPv6Address.toString();
			if (this.cidr) {
				str += ("/" + iPv6Net.getNetmask().toString());
			}
			this.ipAsString = str;
		} catch (RuntimeException t) {
			throw new InvalidIPFormatException(iPv6Str);
		}
	}

	public IPv6Address(com.googlecode.ipv6.IPv6Address addr) {
		this.cidr = false;
		this.iPv6Address = addr;
		this.iPv6Net = IPv6Network.fromAddressAndMask(this.iPv6Address,
				IPv6NetworkMask.fromPrefixLength(MAX_PREFIX_LEN));
		this.ipAsString = this.iPv6Address.toString();
	}

	/**
	 * Takes the network's first address, so with a prefix under 128 the result is always a network
	 * address.
	 */
	public IPv6Address(IPv6Network network) {
		this.cidr = true;
		this.iPv6Address = network.getFirst();
		this.iPv6Net = network;
		this.ipAsString = network.toString();
	}

	/**
	 * Host bits are not cleared: with a /64 mask, ::5 stays ::5 and is not a network address.
	 */
	public IPv6Address(com.googlecode.ipv6.IPv6Address addrs, IPv6NetworkMask networkMask) {
		this.cidr = true;
		this.iPv6Address = addrs;
		this.iPv6Net = IPv6Network.fromAddressAndMask(addrs, networkMask);
		this.ipAsString = (addrs.toString() + "/" + networkMask.toString());
	}

	@Override
	public boolean isHostAddress() {
		if (this.iPv6Address.equals(IPV6_ADDR_ZERO)) {

			return false;
		}
		// A plain address or a /128 is never a network address, so it counts as a host unless it
		// is IPV6_ADDR_ZERO.
		return !isNetworkAddress();
	}

	@Override
	public boolean isNetworkAddress() {
		if (this.iPv6Address.equals(IPV6_ADDR_MAX)) {

			return false;
		}
		if (this.iPv6Net.getNetmask().asPrefixLength() == MAX_PREFIX_LEN) {

			return false;
		}
		// True only when the host bits are zero: 2001:db8::/32 qualifies, 2001:db8::1/32 does not.
		return this.iPv6Net.getFirst().equals(this.iPv6Address);
	}

	@Override
	public boolean isBroadcastAddress() {
		return IPV6_BROADCAST.equals(this.iPv6Address);
	}

	@Override
	public boolean areMulticastAddresses() {
		return this.iPv6Address.isMulticast();
	}

	@Override
	public boolean isCidr() {
		return this.cidr;
	}

	@Override
	public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		// Only a network address spans its prefix; anything else, including a CIDR with host bits
		// set, contains just the one-address range of itself.
		if (isNetworkAddress()) {
			return this.iPv6Net.contains(
					IPv6AddressRange.fromFirstAndLast(startIp, endIp));
		}
		if (this.iPv6Address.equals(startIp) && this.iPv6Address.equals(endIp)) {

			return true;
		}
		return false;
	}

	@Override
	public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
		if (isNetworkAddress()) {

			return this.iPv6Net.overlaps(
					IPv6AddressRange.fromFirstAndLast(startIp, endIp));
		}
		return IPv6AddressRange.fromFirstAndLast(startIp, endIp)
				.contains(this.iPv6Address);
	}

	@Override
	public String getString() {
		return this.ipAsString;
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getStartAddress() {
		return this.iPv6Address;
	}

	@Override
	public com.googlecode.ipv6.IPv6Address getEndAddress() {
		if (isNetworkAddress()) {

			return this.iPv6Net.getLast();
		}
		return this.iPv6Address;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// The cidr flag is not compared, so 2001:db8::1 and 2001:db8::1/128 are equal; hashing on
		// the address alone stays consistent because equal instances share it.
		if (o instanceof IPv6Address) {
			IPv6Address that = (IPv6Address) o;
			if (this.iPv6Net.equals(that.iPv6Net)) {
				return this.iPv6Address.equals(that.iPv6Address);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.iPv6Address.hashCode();
	}

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public int compareTo(IPv6Object o) {
		// Orders by start, then end, so 2001:db8:: sorts before 2001:db8::/126, whose end is
		// higher.
		int compareTo = getStartAddress().compareTo(o.getStartAddress());
		if (compareTo == 0) {
			return getEndAddress().compareTo(o.getEndAddress());
		}
		return compareTo;
	}

	@Override
	public IPv6Address getNetworkAddress() {
		// Host bits are cleared through the network constructor; a plain address or a /128 comes
		// back as a /128 CIDR copy.
		if (isCidr() && this.iPv6Net.getNetmask().asPrefixLength() < MAX_PREFIX_LEN) {
			return new IPv6Address(this.iPv6Net);
		}
		return new IPv6Address(this.iPv6Address,
				IPv6NetworkMask.fromPrefixLength(MAX_PREFIX_LEN));
	}

	public IPv6NetworkMask getNetworkMask() {
		if (isCidr()) {
			return this.iPv6Net.getNetmask();
		}
		return null;
	}

	@Override
	public int getSubnetPrefixLength() {
		return this.iPv6Net.getNetmask().asPrefixLength();
	}

	@Override
	public IpAddressType getAddressType() {
		return IpAddressType.IPv6Address;
	}

	@Override
	public boolean isLinkLocalAddress() {
		return this.iPv6Address.isLinkLocal();
	}

	@Override
	public boolean subnetAddressHasHostBitsSet() {
		if (this.iPv6Net.getNetmask().asPrefixLength() < MAX_PREFIX_LEN) {
			return !isNetworkAddress();
		}
		return false;
	}

	public com.googlecode.ipv6.IPv6Address getiPv6Address() {
		return this.iPv6Address;
	}

	public IPv6Network getiPv6Net() {
		return this.iPv6Net;
	}

	// True when all host bits below the prefix length are zero.
	public boolean isSubnetAddress() {
		if (isCidr()) {
			// Above 64 the host bits lie only in the low half: /120 gives mask ~(-1L << 8) = 0xFF,
			// so the last byte must be zero; /128 shifts by 0, the mask is 0 and the test always
			// passes.
			if (getSubnetPrefixLength() > MIDDLE_PREFIX_LEN){
				if ((this.iPv6Address.getLowBits() & ~(MASK << (MAX_PREFIX_LEN - getSubnetPrefixLength()))) == 0) {
					return true;
				}
			} else {
				// At 64 or less the whole low half must be zero and the high half's lowest 64 - p
				// bits are checked: /48 checks 16 bits, while /64 shifts by 0 and checks none.
				if ((this.iPv6Address.getHighBits() & ~(MASK << (MIDDLE_PREFIX_LEN - getSubnetPrefixLength()))) == 0 &&
						this.iPv6Address.getLowBits() == 0) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public BigInteger toBigInteger() {
		return this.iPv6Address.toBigInteger();
	}

	@Override
	public List<? extends IPAddress> expandCidrToIpAddresses() {
		if (!isCidr()) {
			return null;
		}
		List<IPv6Address> ips = new ArrayList<IPv6Address>();
		// For a network address this spans the whole prefix; one with more addresses than a list
		// can hold, such as a /64, is refused. With host bits set, it yields only the address itself.
		IPv6AddressRange v6Range = IPv6AddressRange
				.fromFirstAndLast(getStartAddress(), getEndAddress());
		// Compared as BigInteger because a range can hold up to 2^128 addresses; a /97 (2^31
		// addresses) exceeds Integer.MAX_VALUE and is refused, while a /98 is not.
		if (v6Range.size().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
			throw new InvalidIPRangeValueException(getStartAddress(), getEndAddress());
		}
		Iterator<com.googlecode.ipv6.IPv6Address> iter = v6Range.iterator();
		while (iter.hasNext()) {
			com.googlecode.ipv6.IPv6Address addr = iter.next();
			// Each member becomes a plain non-CIDR instance, so 2001:db8::/126 expands to four
			// /128 addresses, ::0 through ::3.
			IPv6Address ipv6Addr = new IPv6Address(
					com.googlecode.ipv6.IPv6Address.fromLongs(addr.getHighBits(), addr.getLowBits()));
			ips.add(ipv6Addr);
		}
		return ips;
	}
}
