package com.vmware.nsx.management.common.ip.utils;

import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.IpAddressType;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * IPv4Address class
 *
 * This class is used to provide instance of IPv4Object representing a single
 * host, network address, broadcast address or subnet address
 */
public class IPv4Address extends AbstractIPv4Object implements IPv4Object,
		IPAddress {
	private static final Logger logger = Logger.getLogger();

    public static final String IPV4_QUAD_ZERO = "0.0.0.0";
    public static final String MULTICAST_CIDR = "224.0.0.0/4";

	public static final IPv4Address IPV4_ADDR_ZERO = new IPv4Address("0.0.0.0/32");
    public static final IPv4Address LINK_LOCAL_SUBNET = new IPv4Address("169.254.0.0/16");
    public static final IPv4Address LOOPBACK_SUBNET = new IPv4Address("127.0.0.0/8");
    public static final IPv4Address MULTICAST_SUBNET = new IPv4Address(MULTICAST_CIDR);

    public static final long MULTICAST_START = 0xe0000000L;
    public static final long MULTICAST_END = 0xefffffffL;
    public static final long LOOPBACK_START = 0x7f000000L;
    public static final long LOOPBACK_END = 0x7fffffffL;

	public static final long MAX_IPv4_ADDRESS = 0xffffffffL;
	public static final int MAX_NUM_MASK_BITS = 32;

	private final String ipAddressString;	// normalized form of the address
	private final long address;				// IP address as a long
	private final int numNetworkMaskBits;
	private final long mask;				// pre-compute the mask from number of mask bits

	/**
	 * Accepts only values from 0 to 0xffffffff inclusive. With no varargs, only the primary value
	 * is checked. The first value out of range throws, so negative longs and anything wider than
	 * 32 bits never get past here.
	 */
	public static void checkIps(long ip, long... ips) {

		// validate the primary ip
		if (!(0 <= ip && ip <= MAX_IPv4_ADDRESS)) {
			throw new InvalidIPAddressValueException(ip);
		}

		// validate the args
		for (long ipAddress : ips) {
			if (!(0 <= ipAddress && ipAddress <= MAX_IPv4_ADDRESS)) {
				throw new InvalidIPAddressValueException(ipAddress);
			}
		}
	}

	public static void checkNumMaskBits(int numMaskBits) {
		if (numMaskBits < 1 || numMaskBits > MAX_NUM_MASK_BITS) {
			throw new InvalidNumMaskBitsException(numMaskBits);
		}
	}

	/**
	 * Convert the ip address to a dot-delimited string
	 * @param long representing the ip address
	 */
	public static String getDottedDecimal(long ip) {
		checkIps(ip);
		StringBuffer s = new StringBuffer();

		s.append(String.valueOf((ip >> 24) & 0xffL));
		s.append('.');
		s.append(String.valueOf((ip >> 16) & 0xffL));
		s.append('.');
		s.append(String.valueOf((ip >> 8) & 0xffL));
		s.append('.');
		s.append(String.valueOf((ip >> 0) & 0xffL));
		return s.toString();
	}

	/**
	 * Get CIDR string from long ip value and number of mask bits
	 * @param long representing the ip address
	 * @param int representing the number of bits in the mask
	 * @return String representing the address in CIDR notation
	 */
	public static String getCidrString(long ip, int numMaskBits) {
		if (ip != 0 || numMaskBits != 0) {
			checkNumMaskBits(numMaskBits);
		}
		StringBuffer s = new StringBuffer();
		s.append(getDottedDecimal(ip));
		s.append("/");
		s.append(String.valueOf(numMaskBits));
		return s.toString();
	}

	public static String getSubnetMaskString(int numMaskBits) {
		checkNumMaskBits(numMaskBits);
		// create the bit mask from number of mask bits
		long mask = ~(MAX_IPv4_ADDRESS >> numMaskBits);
		// return the string representation of mask length by using long mask
		return getDottedDecimal(mask & MAX_IPv4_ADDRESS);
	}

	/**
	 * Get the number of mask bits for the specified IPv4Address subnet mask object. The mask must consist of
	 * a contiguous sequence of set bits starting with the most significant bit. Ie, from a fixed host bit
	 * count of 0 upwards.
	 */
	public static int getNumMaskBits(IPv4Address subnetMask) {
		// A null mask yields -1 rather than an exception.
		if (subnetMask == null) {
			return -1;
		}

		// Get the mask in host byte order.
		long maskIp = subnetMask.getStartIp();

		// Invert it so as the set bits become clear and vice versa. Ie, we are now dealing with the host bits.
		long inverse = MAX_IPv4_ADDRESS & ~maskIp;

		// The host bits must be a contiguous run of set bits starting at the least significant bit. Adding one
		// to such a value carries past the whole run, so ANDing it with the incremented value yields zero.
		if ((inverse & (inverse + 1)) != 0) {
			throw new InvalidSubnetMaskStringException(subnetMask.toString());
		}

		// Count the host bits, starting with the least significant bit.
		int numHostBits;
		for (numHostBits = 0; numHostBits < MAX_NUM_MASK_BITS; ++numHostBits) {
			if (inverse >> numHostBits == 0) {
				break;
			}
		}

		// Return the prefix length.
		return MAX_NUM_MASK_BITS - numHostBits;
	}

	/**
	 * Overloaded function. See IPv4Address.getNumMaskBits(IPv4Address subnetMask)
	 */
	public static int getNumMaskBits(String subnetMask) {
		// Only the address part of the parsed string is used; any "/n" suffix has no effect on the
		// result.
		return getNumMaskBits(new IPv4Address(subnetMask));
	}

	/**
	 * Class constructor
	 * @param String representing IPv4 address or Cidr
	 */
	public IPv4Address(String ipString) throws InvalidIPFormatException {
		long address = 0;
		String intString = "";
	    StringBuilder normalizedAddr = null;
		String normalizedMask = null;

		if (ipString == null) {
			throw new InvalidIPFormatException(ipString);
		}

		String[] parts = ipString.trim().split("/");
		String[] addressParts = parts[0].split("[.]");

		// The input must have exactly four dotted parts and at most one slash.
		if (parts.length > 2 || addressParts.length != 4) {
			throw new InvalidIPFormatException(ipString);
		}

		int numNetworkMaskBits;
		try {
			if (parts.length == 2) {
				intString = parts[1];
				numNetworkMaskBits = Integer.parseInt(intString, 10);

				// Allow IPv4 Quad Zero notation i.e. 0.0.0.0/0
				if (numNetworkMaskBits < 1 || numNetworkMaskBits > MAX_NUM_MASK_BITS) {
					if (numNetworkMaskBits != 0 || !parts[0].matches("0+\\.0+\\.0+\\.0+")) {
						logger.error(ErrorCode.INVALID_IP_FORMAT.getId(),"Invalid network mask bits in ip cidr '{}'.", ipString);
						throw new InvalidIPFormatException(ipString);
					} else {
						logger.info("IPv4 Quad Zero specified - '{}'.", ipString);
					}
				}
				// The suffix is rebuilt from the parsed integer, so "/024" normalizes to "/24".
				StringBuilder sb =  new StringBuilder("/");
				sb.append(String.valueOf(numNetworkMaskBits));
				normalizedMask = sb.toString();
			} else {
				numNetworkMaskBits = MAX_NUM_MASK_BITS;
			}

			for (String addressPart : addressParts) {
				intString = addressPart;
				// Integer.parseInt accepts a sign and leading zeros. The range check rejects
				// negatives, and "010" reads as decimal 10 and is normalized to "10".
				int segment = Integer.parseInt(intString, 10);
				if ((segment < 0) || (segment > 255)) {
					logger.error(ErrorCode.INVALID_IP_FORMAT.getId(), "Invalid ip string '{}'. Error parsing '{}'",
							ipString, intString);
					throw new InvalidIPFormatException(ipString);
				}
				address = (address << 8) + segment;

                if (normalizedAddr == null) {
                    normalizedAddr = new StringBuilder();
                } else {
                    normalizedAddr.append('.');
                }

                normalizedAddr.append(segment);
			}
		} catch (NumberFormatException e) {
			logger.error(ErrorCode.INVALID_IP_FORMAT.getId(), "Invalid ip string '{}'. Error parsing '{}'.",
					ipString, intString);
			throw new InvalidIPFormatException(ipString);
		}

		this.address = address;
		this.numNetworkMaskBits = numNetworkMaskBits;
		if (normalizedMask != null) {
            normalizedAddr.append(normalizedMask);
        }
        // The mask computed below keeps the bits above 32 set. That is harmless because address
        // and every checked ip stay within 32 bits.
        this.ipAddressString = normalizedAddr.toString();

		// Pre-compute the mask from number of mask bits
		this.mask = ~(MAX_IPv4_ADDRESS >> numNetworkMaskBits);
	}

	/**
	 * Class constructor
	 * @param long address
	 */
	public IPv4Address(long ip) {
		// getDottedDecimal range-checks ip, so a bad value throws before any field is set. There
		// is no "/32" suffix, so isCidr is false, and the all-ones mask behaves as /32.
		this.ipAddressString = getDottedDecimal(ip);
		this.address = ip;
		this.numNetworkMaskBits = MAX_NUM_MASK_BITS;
		this.mask = -1L;
	}

	/**
	 * Class constructor
	 * @param long address
	 * @param int number of mask bits
	 */
	public IPv4Address(long ip, int numMaskBits) {
		if (ip != 0 || numMaskBits != 0) {
			checkNumMaskBits(numMaskBits);
		}
		this.ipAddressString = getCidrString(ip, numMaskBits);
		this.address = ip;
		this.numNetworkMaskBits = numMaskBits;

		// Pre-compute the mask from number of mask bits
		this.mask = ~(MAX_IPv4_ADDRESS >> numMaskBits);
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
		// Special case for 0.0.0.0 or 255.255.255.255. Whether a host or broadcast address.
		if (address == 0 || address == MAX_IPv4_ADDRESS) {
			return false;
		}

		if (numNetworkMaskBits == MAX_NUM_MASK_BITS) { // 255.255.255.255 is already gone. So this can only be a host address.
			return true;
		}

		// Now check whether any host bits are set.
		return (address == (address & mask)) ? false : true;
	}

	/**
	 * Is this a network address?
	 * @return boolean representing true/false
	 */
	@Override
	public boolean isNetworkAddress() {
		// Special case for 255.255.255.255. Could be a broadcast address. 0.0.0.0 could be a subnet address, but it's not a network one.
		if (address == MAX_IPv4_ADDRESS || numNetworkMaskBits == MAX_NUM_MASK_BITS) {
			// A /32 is never a network address, even when it is built from a CIDR string.
			return false;
		}

		return !isHostAddress(); // A prefix with no host bits set is a network address.
	}

	/**
	 * Is this a broadcast address?
	 * @return boolean representing true/false
	 */
	@Override
	public boolean isBroadcastAddress() {
		// Special case for 255.255.255.255. Whether a broadcast or a host address.
		if (address == MAX_IPv4_ADDRESS) {
			return true;
		}

		if (numNetworkMaskBits == MAX_NUM_MASK_BITS) { // 255.255.255.255 is already gone. So this can only be a host address.
			return false;
		}

		// Now if all host bits are 1 then must be a broadcast address.
		return(~mask == (~mask & address)) ? true : false;
	}

	/**
	 * Indicates whether the subnet address has host bits set.
	 * @return true if the address is only a network address and has host bits set
	 */
	@Override
	public boolean subnetAddressHasHostBitsSet() {
		// Always false for /32.
		return (numNetworkMaskBits < MAX_NUM_MASK_BITS) ? (isHostAddress()) : false;
	}

    /**
     * Indicates whether this address is a valid subnet address.
     *
     * @return <code>true</code> if the address matches a subnet address for its number of subnet address
     *         bits, <code>false</code> if there are host bits set or if it's not really a subnet address.
     */
    public boolean isSubnetAddress() {
        // 255.255.255.255 and 0.0.0.0 are both subnet addresses with no subnet and host bits.
        return (address & ~mask) == 0 ? true : false;
    }

    /**
     * Tests whether this address is a multicast address.
     *
     * @return <code>true</code> if this address falls within the multicast address block (224.0.0.0 through 239.255.255.255).
     */
    @Override
    public boolean areMulticastAddresses() {
    	return (address >= MULTICAST_START && address <= MULTICAST_END) ? true : false;
    }

    /**
     * Indicates whether this address is a cidr.
     * @return <code>true</code> if appropriate.
     */
	@Override
	public boolean isCidr() {
        // This depends on the stored string. IPv4Address(long) never yields a CIDR;
        // IPv4Address(long, int) always does.
        return (ipAddressString.indexOf('/') != -1) ? true : false;
	}

	/**
	 * Converts this object to the corresponding network address.
	 * @return the network address.
	 */
	@Override
	public IPv4Address getNetworkAddress() {
		return new IPv4Address(address & mask, numNetworkMaskBits);
	}

	/**
	 * Get the host portion of the IP address.
	 */
	public String getHostAddressString() {
		return getDottedDecimal(address);
	}

	/**
	 * Get the host portion of the IP address as long.
	 */
	public long getHostAddressLong() {
		return address;
	}

	/**
	 * Computes the subnet network mask from the number of mask bits.
	 */
	public String getSubnetMaskString() {
		return getDottedDecimal(mask & MAX_IPv4_ADDRESS);
	}

	/**
	 * Get the number of mask bits or Subnet Prefix Length
	 */
	@Override
	public int getSubnetPrefixLength() {
		return numNetworkMaskBits;
	}

/**
 * END interface IPv4Object implementation
 */

	/**
	 * Convenience method to check equality. Checks for both address and network mask.
	 * @param address
	 * @param numMaskBits
	 * @return booolean true if equals
	 */
	public boolean equals(long address, int numMaskBits) {
		// An out-of-range address throws rather than returning false.
		checkIps(address);
		return (this.address == address && this.numNetworkMaskBits == numMaskBits)
					? true : false;
	}

	/**
	 * Methods below implement the generic IPv4Range interface.
	 */

	/**
	 * Indicates whether an IPObject represents a subset of the collection.
	 * @param IPObject
	 */
	@Override
	public boolean containsIps(IPObject ipObject) {
		// Non-IPv4 objects and empty lists are never contained. Every list member must fall inside
		// this block.
		if (!(ipObject instanceof IPv4Object)) {
			return false;
		}
		IPv4Object ipv4Object = (IPv4Object)ipObject;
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
			// Returns this object, not the argument, when they overlap.
			if (ipv4Object.overlapsWithRange(this.getStartIp(), this.getEndIp())) {
				return this;
			}
		}
		return null;
	}

	/**
	 * Returns the string which contained the ip addresses.
	 */
	@Override
	public String getString() {
		return ipAddressString;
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

		checkIps(ip);

		if (isHostAddress()) {
			if (ip == address)
				return true;
			else
				return false;
		} else {
			if ((ip & mask) == address)
				return true;
			else
				return false;
		}
	}

	/**
	 * Indicates whether a range overlaps with the existing range.
	 * Returns true if the ranges overlap.
	 */
	@Override
	public boolean overlapsWithRange(long startIp, long endIp) {
		checkIps(startIp, endIp);

		if (startIp > endIp) {
			throw new InvalidIPRangeValueException(startIp, endIp);
		}

		// Overlap holds if this start lies strictly inside the range, or if either range endpoint
		// falls within this object.
		if ((address > startIp && address < endIp)
				|| this.containsIp(startIp) || this.containsIp(endIp))
			return true;
		else
			return false;
	}

	/**
	 * Indicates whether the collection contains or is equal to the specified range.
	 * @param First IP represented as long int
	 * @param Last IP represented as long int
	 */
	@Override
	public boolean containsRange(long startIp, long endIp) {
		checkIps(startIp, endIp);
		if (startIp > endIp) {
			throw new InvalidIPRangeValueException(startIp, endIp);
		}

		// Checking both endpoints is enough because this object is one contiguous block.
		if (this.containsIp(startIp) && this.containsIp(endIp)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the first IP address in the set.
	 */
	@Override
	public long getStartIp() {
		return address;
	}

	/**
	 * Get the last IP address in the set.
	 */
	@Override
	public long getEndIp() {
		long endIp = address;
		// Mask in any value bits past the network id, since this could be the representation of a subnet address.
		if (this.isNetworkAddress())
			endIp = endIp | (~mask);
		return endIp;
	}

/**
 * End public methods that implement the generic IP Range interface.
 */


    /**
     * Implement hashCode. Derived from the address and the mask length, consistent with equals.
     */
	@Override
	public int hashCode() {
		// Built from the same two fields that equals compares.
		return 31 * Long.hashCode(address) + numNetworkMaskBits;
	}

    /**
     * Check whether two IPv4Address objects are the same. Two IPv4Address are equal if they have
     * the same ip address and mask.
     */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		// object must be IPv4 object of the same type.
		if (!(o instanceof IPv4Address))
			return false;

		IPv4Address ipv4Address = (IPv4Address) o;

		return ipv4Address.equals(this.address, this.numNetworkMaskBits);
	}


	/**
	 * Returns the normalized address string.
	 */
	@Override
	public String toString() {
		return getString();
	}


	/**
	 * Function the returns the address as Long.
	 */
	public long toLong() {
		return this.address;
	}

    public static boolean isValidIPv4Address(String ipv4Address)
    {
        if (ipv4Address == null || ipv4Address.isEmpty()) {
            return false;
        }

        try {
            new IPv4Address(ipv4Address);
        } catch (InvalidIPFormatException ex) {
            return false;
        }

        return true;
    }

    public static boolean isSubnetMask(String ipv4Address)
    {
        // A slash form is never treated as a mask.
        if (ipv4Address == null || ipv4Address.isEmpty() || ipv4Address.contains("/")) {
            return false;
        }

        IPv4Object ipv4 = null;
        try {
            ipv4 = new IPv4Address(ipv4Address);
        } catch (InvalidIPFormatException ex) {
            return false;
        }

        long ip = ipv4.getStartIp();
        if (ip == 0) {
            return false;
        }

        // Invert it so as the set bits become clear and vice versa. Ie, we are now dealing with the host bits.
        long invip = MAX_IPv4_ADDRESS & ~ip;

        // The host bits must be a contiguous run of set bits starting at the least significant bit. Adding one
        // to such a value carries past the whole run, so ANDing it with the incremented value yields zero.

        return (invip & (invip + 1)) == 0 ? true : false;
    }

    /**
     * Tests whether this address is a Loopback address.
     *
     * @return <code>true</code> if this address falls within the Loopback address block (127.0.0.0 through 127.255.255.255).
     */
    public boolean areLoopbackAddresses() {
    	// Bounds are inclusive, and only the base address is tested.
    	return (address >= LOOPBACK_START && address <= LOOPBACK_END) ? true : false;
    }

    @Override
    public IpAddressType getAddressType() {
    	return IpAddressType.IPv4Address;
    }

	@Override
	public boolean isLinkLocalAddress() {
		return LINK_LOCAL_SUBNET.containsIp(this.address);
	}

	@Override
	public List<? extends IPAddress> expandCidrToIpAddresses() {
		// Returns null, not an empty list, for non-CIDR input.
		if (isCidr() == false) {
			return null;
		}

		List<IPv4Address> ips = new ArrayList<>();
		// Both ends are inclusive. A /24 network yields 256 entries, a /8 yields 16,777,216, and a
		// CIDR with host bits set yields just one.
		for (long ip = getStartIp(); ip <= getEndIp(); ip++) {
			ips.add(new IPv4Address(ip));
		}

		return ips;
	}
}
