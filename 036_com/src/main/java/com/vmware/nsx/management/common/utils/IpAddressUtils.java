/*
 * Static helpers that turn IP address text into InetAddress values or into objects from the IP
 * factories, and convert between dotted or colon text, long, int and BigInteger forms. They
 * classify addresses as IPv4 or IPv6, count and expand ranges, CIDR blocks and object lists, and
 * build a modified EUI-64 link-local address from a MAC address. The only shared state is the
 * static logger and the constant masks and bounds. The recursive methods walk object lists member
 * by member and add into a set the caller supplies, so duplicate addresses collapse. Two instance
 * methods do DNS lookups instead of pure parsing.
 */
package com.vmware.nsx.management.common.utils;

import com.google.common.net.InetAddresses;
import com.google.common.primitives.UnsignedInts;
import com.googlecode.ipv6.IPv6Network;
import com.googlecode.ipv6.IPv6NetworkMask;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.IpAddressType;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorClass;
import com.vmware.nsx.management.common.exceptions.ErrorCode;
import com.vmware.nsx.management.common.exceptions.InvalidArgumentException;
import com.vmware.nsx.management.common.ip.utils.IPAddress;
import com.vmware.nsx.management.common.ip.utils.IPAddressRange;
import com.vmware.nsx.management.common.ip.utils.IPAny;
import com.vmware.nsx.management.common.ip.utils.IPObject;
import com.vmware.nsx.management.common.ip.utils.IPObjectFactory;
import com.vmware.nsx.management.common.ip.utils.IPv4Address;
import com.vmware.nsx.management.common.ip.utils.IPv4Object;
import com.vmware.nsx.management.common.ip.utils.IPv4ObjectFactory;
import com.vmware.nsx.management.common.ip.utils.IPv4ObjectList;
import com.vmware.nsx.management.common.ip.utils.IPv4Range;
import com.vmware.nsx.management.common.ip.utils.IPv6Address;
import com.vmware.nsx.management.common.ip.utils.IPv6Object;
import com.vmware.nsx.management.common.ip.utils.IPv6ObjectFactory;
import com.vmware.nsx.management.common.ip.utils.IPv6ObjectList;
import com.vmware.nsx.management.common.ip.utils.IPv6Range;
import com.vmware.nsx.management.common.ip.utils.InvalidIPFormatException;
import com.vmware.nsx.management.common.rest.RestUtils;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IpAddressUtils {

    /**
     * Used for debug traces and for error logs written just before an invalid address is rejected.
     */
    private static Logger logger = Logger.getLogger();

    /**
     * Keeps only the low 8 bits, so a signed Java byte such as (byte)0xC0, which is -64,
     * contributes 192 rather than a sign-extended negative value.
     */
    private static final long BYTE_MASK = 0xFFL;

    /**
     * Prefix length of the IPv6 link-local network; isEui64Subnet uses it as the longest prefix
     * that still leaves a full 64-bit interface identifier.
     */
    public static final int IPV6_LINK_LOCAL_NETWORK_MASK 			= 64;
    /**
     * Covers bits 24 to 39 of the low 64 bits, where modified EUI-64 puts the inserted ff:fe pair:
     * ff in bits 32 to 39 and fe in bits 24 to 31, giving 0xFFFE000000.
     */
    public static final long EUI_64_LOWER_BITS 						= 0xFFFE000000L;

    /**
     * Address family labels; no method in this class reads them.
     */
    public static final String ADDRESS_FAMILY_IPV4 = "IPV4";
    public static final String ADDRESS_FAMILY_IPV6 = "IPV6";
    public static final String ADDRESS_FAMILY_IPV4_AND_IPV6 = "IPV4_AND_IPV6";

    /**
     * Limits convertToNumber's result to 128 bits.
     */
    private static final BigInteger ALL_BITS_MASK = new BigInteger( // 128 bits, 32 hex
            "ffffffffffffffffffffffffffffffff",16);

    /**
     * One-octet mask, used per byte by the BigInteger conversions for both IPv4 and IPv6.
     */
    private static final BigInteger IPV4_BYTE_MASK = new BigInteger(  // 8 bits, 2 hex
            "ff", 16);

    /**
     * Bounds of the class E block, turned into longs by isClassETypeIPv4 for its overlap test.
     */
    private static final String CLASS_E_START_IPV4 = "240.0.0.0";
    private static final String CLASS_E_END_IPV4 = "255.255.255.254";

    /**
     *
     *  for ipv4, one time use.
     */
    public static long convertIpv4ToLong(final String ipv4Address) {
        // Null, or whatever Utils.isNullOrEmpty treats as empty, is rejected before any parsing.
        if (Utils.isNullOrEmpty(ipv4Address)) {
            throw new InvalidArgumentException("ipv4Address");
        }

        long addrInt = 0;
        byte[] bytes;
        try {
            bytes = InetAddress.getByName(ipv4Address.trim()).getAddress();
        } catch (UnknownHostException e) {
            // Unresolvable text surfaces as a plain RuntimeException, not as the
            // InvalidArgumentException used by the other parsers here.
            throw new RuntimeException("Invalid IP address string.", e);
        }
        for (byte b : bytes) {
            addrInt = (addrInt << 8) | (b & BYTE_MASK);
        }
        addrInt = addrInt & ~0L;
        return addrInt;
    }

    /**
     * Same big-endian fold as the string overload, with no parsing or lookup. Four bytes keep the
     * result in 0 to 4294967295.
     */
    public static long convertIpv4ToLong(final Inet4Address ipv4Address) {
        if (ipv4Address == null) {
            throw new InvalidArgumentException("null ipv4Address");
        }

        long addrInt = 0;
        byte[] bytes;
        for (byte b : bytes = ipv4Address.getAddress()) {
            addrInt = (addrInt << 8) | (b & BYTE_MASK);
        }
        addrInt = addrInt & ~0L;
        return addrInt;
    }

    /**
     * Returns the InetAddress corresponding to the specified string
     * representation of an IP address. You can specify hex digits for IPv6
     * addresses using either upper or lower case. This function throws an
     * {@link InvalidArgumentException} if the string is null or not a valid IP address.
     *
     * @param ipAddress
     *            string representation of the IP address to be used
     *
     * @return InetAddress
     */
    public static InetAddress getIpAddress(final String ipAddress) {
        // Guava's InetAddresses.forString accepts only literal addresses and never does DNS. Its
        // IllegalArgumentException is turned into this class's InvalidArgumentException below.
        logger.debug("Getting the IP Address for specified ip Address {}.", ipAddress);
        if (ipAddress == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, ipAddress);
        }
        try {
            return InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException e) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, ipAddress);
        }
    }

    public static IpAddressType getIpAddressType(final String ipAddress) {
        return getIpAddressType(getIpAddress(ipAddress),ipAddress);
    }

    public static IpAddressType getIpAddressType(final InetAddress inet, String ipAddress) {
        if (inet == null || ipAddress == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, inet);
        }
        return !(inet instanceof Inet6Address) && !InetAddresses.isMappedIPv4Address(ipAddress)
                ? IpAddressType.IPv4Address : IpAddressType.IPv6Address;
    }

    /**
     * Returns the address type of the specified {@link IPObject} object, as an
     * {@link IpAddressType}. This function throws an
     * {@link InvalidArgumentException} if the specified argument is neither an
     * {@link IPv4Object} nor an {@link IPv6Object}.
     *
     * @param networkAddress
     *            {@link IPObject} object to be used
     * @return the address type of the specified argument, as an
     *         {@link IpAddressType}
     */
    public static IpAddressType getIpAddressType(final IPObject networkAddress) {
        if (networkAddress instanceof IPv4Object) {
            return IpAddressType.IPv4Address;
        } else if (networkAddress instanceof IPv6Object) {
            return IpAddressType.IPv6Address;
        } else {
            // A null argument fails both instanceof tests and reaches this call, which throws
            // NullPointerException rather than the InvalidArgumentException below.
            String netAddrStr = networkAddress.getString();
            logger.error((Integer)ErrorCode.INVALID_IP_VALUE.getId(), "IP Address {} is neither an IPv4 nor an IPv6 address.",
                    netAddrStr);
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, netAddrStr);
        }
    }

    /**
     * Converts the specified 32-bit IPv4 address to its string representation of the form "d.d.d.d",
     * where 'd' denotes a decimal representation of an octet.
     *
     * @param ipv4Address
     *            IPv4 address, read as an unsigned 32-bit value
     * @return string representation of the specified IPv4 address
     */
    public static String convertIpv4ToString(final int ipv4Address) {
        // UnsignedInts.toLong reads the int bits as unsigned, so -1 becomes 4294967295 and prints
        // as 255.255.255.255.
        long ipv4AddressLong = UnsignedInts.toLong(ipv4Address);
        return convertIpv4ToString(ipv4AddressLong);
    }

    /**
     * Each octet is shifted down and masked, so bits above the low 32 have no effect. For example,
     * 3232235777 gives 192.168.1.1.
     */
    public static String convertIpv4ToString(final long ipv4Address) {
        return String.format("%1$s.%2$s.%3$s.%4$s",
                ipv4Address>>24 & BYTE_MASK,
                ipv4Address>>16 & BYTE_MASK,
                ipv4Address>>8  & BYTE_MASK,
                ipv4Address     & BYTE_MASK);
    }

    public static String getIpv4Netmask(final int prefixLength) {
        // Only prefixes 0 to 32 are allowed; prefix 0 skips the loop and yields 0.0.0.0.
        if (prefixLength < 0 || prefixLength > 32) {
            throw new InvalidArgumentException(ErrorCode.INVALID_NUM_MASK_BITS, prefixLength);
        }
        long netmask = 0;
        long shift = 31;
        // Sets the top prefixLength bits one at a time from bit 31 down. For prefix 24 the sum is
        // 2^31 + ... + 2^8 = 4294967040, which prints as 255.255.255.0. The compound += narrows
        // Math.pow's double back to long, and powers of two up to 2^31 are exact.
        for (int i = 0; i < prefixLength; i++) {
            netmask += Math.pow(2, shift);
            shift--;
        }
        return convertIpv4ToString(netmask);
    }

    public static boolean isIpInSubnet(final IPAddress subnetCidr, final IPAddress ip) {
        return subnetCidr.getNetworkAddress().containsIps(ip);
    }

    public static boolean isIpInSubnet(final String subnetCidr, final String ip) {
        // Both strings go through the generic factory, so this accepts IPv4 and IPv6 text.
        return IPObjectFactory.createIPAddress(subnetCidr).getNetworkAddress().containsIps(ip);
    }

    /**
     * A null or empty list gives false. The network address is computed once, and the loop stops
     * at the first contained address.
     */
    public static boolean isAtleastOneIpInSubnet(final IPAddress subnetCidr, final List<IPAddress> ips) {
        if (CollectionUtils.isNullOrEmpty(ips)) {
            return false;
        }
        final IPAddress nwk = subnetCidr.getNetworkAddress();
        for (final IPAddress ip : ips) {
            if (nwk.containsIps(ip)) {
                return true;
            }
        }
        return false;
    }

    public static int subnetMaskToPrefixLength(final String subnetMask) {
        // Only dotted IPv4 masks are handled; any colon is taken as IPv6 and rejected with a
        // RuntimeException.
        if (subnetMask.contains(":")) {
            throw new RuntimeException("convert of ipv6 mask is not implemented yet: " + subnetMask);
        }
        return IPv4Address.getNumMaskBits(subnetMask);
    }

    /*
     * Get the prefix length from cidr IP.
     * Returns 0 for ANY; throws if the value is not an IP address.
     */
    public static int getPrefixLengthFromCidr(final String ipAddress) {

        // The factory can return the shared IPAny.ANY instance, which is detected by identity.
        final IPObject ipAddressObject = IPObjectFactory.create(ipAddress);

        if (ipAddressObject == IPAny.ANY) {
            return 0;
        }

        // Ranges and lists are not IPAddress instances and are rejected here.
        if (ipAddressObject instanceof IPAddress) {
            return ((IPAddress) ipAddressObject).getSubnetPrefixLength();
        } else {
            throw new InvalidArgumentException("Invalid IPAddress Format", ipAddress);
        }
    }

    /**
     * Returns whether an IP is an Link Local IP address.
     *
     * @param ipAddress
     *            IP address.
     * @return True, if ipAddress is Link Local, False otherwise.
     */
    public static boolean isLinkLocalAddress(final String ipAddress) {
        InetAddress inet = null;
        try {
            inet = InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return inet.isLinkLocalAddress();
    }

    /**
     * Returns whether an IP is an Loopback IP address.
     *
     * @param ipAddress
     *            IP address.
     * @return True, if ipAddress is Loopback, False otherwise.
     */
    public static boolean isLoopbackAddress(final String ipAddress) {
        InetAddress inet = null;
        try {
            inet = InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return inet.isLoopbackAddress();
    }

    public static long getIpCount(final String ip) {
        // The text goes through the IPv4-only factory.
        return IpAddressUtils.getIpCount(IPv4ObjectFactory.create(ip));
    }

    /**
     * Get IP count for IPv4 only.
     */
    public static long getIpCount(final IPv4Object ipv4) {

        // Null returns -1, which keeps it apart from the 0 returned for ANY.
        if (ipv4 == null) {
            return -1L;
        }

        if (ipv4 instanceof IPAny) {
            return 0L;
        }

        if ((ipv4 instanceof IPv4Range) || (ipv4.isCidr())) {
            return ipv4.getEndIp() - ipv4.getStartIp() + 1L;
        }

        // A list sums its members' counts recursively with no de-duplication, so overlapping
        // members are counted more than once.
        if (ipv4 instanceof IPv4ObjectList) {
            long count = 0L;
            for (final IPv4Object i : ((IPv4ObjectList)ipv4).getMembers()) {
                count += IpAddressUtils.getIpCount(i);
            }
            return count;
        }

        // Anything left is a single plain address.
        return 1L;
    }

    public static long getIpv6Count(final String ip) {
        // The text goes through the IPv6-only factory.
        return IpAddressUtils.getIpv6Count(IPv6ObjectFactory.create(ip));
    }

    public static long getIpv6Count(final IPv6Object ipv6) {

        if (ipv6 == null) {
            return -1L;
        }

        if (ipv6 instanceof IPAny) {
            return 0L;
        }

        // The exact size is clamped to Long.MAX_VALUE. A /64 holds 2^64 addresses and is reported
        // as 9223372036854775807, so use getIpv6CountBigInt when exact sizes matter.
        if ((ipv6 instanceof IPv6Range) || (ipv6.isCidr())) {
            return ipv6.getEndAddress().toBigInteger().subtract(ipv6.getStartAddress().toBigInteger()).add(BigInteger.ONE)
                    .min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();
        }

        if (ipv6 instanceof IPv6ObjectList) {
            long count = 0L;
            for (final IPv6Object i : ((IPv6ObjectList)ipv6).getMembers()) {
                count += IpAddressUtils.getIpv6Count(i);
            }
            return count;
        }

        return 1L;
    }

    /**
     * Same cases and results as getIpv6Count, but with no clamping, so a /64 gives exactly
     * 18446744073709551616.
     */
    public static BigInteger getIpv6CountBigInt(final IPv6Object ipv6) {

        if (ipv6 == null) {
            return BigInteger.valueOf(-1);
        }

        if (ipv6 instanceof IPAny) {
            return BigInteger.ZERO;
        }

        if ((ipv6 instanceof IPv6Range) || (ipv6.isCidr())) {
            return ipv6.getEndAddress().toBigInteger().subtract(ipv6.getStartAddress().toBigInteger()).add(BigInteger.ONE);
        }

        if (ipv6 instanceof IPv6ObjectList) {
            BigInteger count = BigInteger.ZERO;
            for (final IPv6Object i : ((IPv6ObjectList)ipv6).getMembers()) {
                count = count.add(IpAddressUtils.getIpv6CountBigInt(i));
            }
            return count;
        }

        return BigInteger.ONE;
    }

    public static void validateIpAddressesValidAndRequired(final String[] ips) {

        final List<ErrorClass> errors = new ArrayList<>();

        // A null or empty array fails at once with IP_ADDRESS_REQUIRED.
        if (ips == null || ips.length == 0) {
            throw new BaseException(ErrorCode.IP_ADDRESS_REQUIRED);
        }

        // Every entry is checked before throwing, so one BaseException reports all invalid
        // addresses together.
        for (final String ip : ips) {
            if (!RestUtils.isValidIPAddress(ip)) {
                logger.error((Integer)ErrorCode.INVALID_IP_VALUE.getId(), "Invalid ip '{}' specified for node", ip);
                errors.add(new ErrorClass(ErrorCode.INVALID_IP_VALUE, ip));
            }
        }

        if (!errors.isEmpty()) {
            throw new BaseException(ErrorCode.ERRORS_IN_REQUEST, errors);
        }

    }

    /**
     * True only when the text parses as an IPv4 address whose isSubnetAddress holds; text the
     * factory rejects with InvalidIPFormatException gives false.
     */
    public static boolean isSubnetCIDR(String cidr) {
        try {
            IPv4Address ipv4 = (IPv4Address) IPv4ObjectFactory.create(cidr);
            return ipv4.isSubnetAddress();
        } catch (InvalidIPFormatException e) {
            return false;
        }
    }

    public static boolean isIPv6SubnetCIDR(String cidr) {
        try {
            IPv6Address ipv6 = (IPv6Address) IPv6ObjectFactory.create(cidr);
            return ipv6.isSubnetAddress();
        } catch (InvalidIPFormatException e) {
            return false;
        }
    }


    public static boolean isSingleIp(String ip) {
        IPv4Object ipv4 = IPv4ObjectFactory.create(ip);
        if (!(ipv4 instanceof IPv4Range) && !(ipv4 instanceof IPv4ObjectList)) {
            IPv4Address ipv4Addr = (IPv4Address) ipv4;
            if (ipv4Addr.isCidr() &&
                ipv4Addr.getSubnetPrefixLength() != 32) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The loop is inclusive at both ends and builds one object per address, so the list grows with
     * the range size; a /16 yields 65536 objects.
     */
    public static List<IPv4Address> expandRangeToIPs(IPv4Range range) {
        List<IPv4Address> ips = new ArrayList<>();
        for (long ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {
            ips.add(new IPv4Address(ip));
        }
        return ips;
    }

    /**
     * Walks the CIDR block from its start IP to its end IP inclusive, like expandRangeToIPs.
     */
    public static List<IPv4Address> expandSubnetToIPs(IPv4Address cidr) {
        List<IPv4Address> ips = new ArrayList<>();
        for (long ip = cidr.getStartIp(); ip <= cidr.getEndIp(); ip++) {
            ips.add(new IPv4Address(ip));
        }
        return ips;
    }

    // convert IPObject to subnet form : ipv4 network address to ipv4 range, always
    // default to /32
    // ipv6 network address, if it is valid CIDR keep it as it is, else make to /128
    public static void convertIpsToSubnetStrings(final IPObject ips, final Set<String> subnets) {
        // An IPv4 CIDR is kept as its own text; a plain address gets /32.
        if (ips instanceof IPv4Address) {
            if (((IPObject) ips).isCidr()) {
                subnets.add(ips.toString());
            } else {
                subnets.add(ips.toString() + "/32");
            }
        } else if (ips instanceof IPv4Range) {
            IPv4Range range = (IPv4Range) ips;
            // Each address in the range becomes its own /32 entry instead of being merged into
            // larger blocks.
            for (long ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {
                IPv4Address ipv4 = new IPv4Address(ip);
                subnets.add(ipv4.toString() + "/32");
            }
        } else if (ips instanceof IPv4ObjectList) {
            for (final IPv4Object ip : ((IPv4ObjectList)ips).getMembers()) {
                convertIpsToSubnetStrings(ip, subnets);
            }
        } else if (ips instanceof IPv6Address) {
            if (((IPObject) ips).isCidr()) {
                subnets.add(ips.toString());
            } else {
                // If the text already ends in a slash, only the length is appended, so the result
                // is never "//128".
                if (ips.toString().trim().endsWith("/")) {
                    subnets.add(ips.toString() + 128);
                } else {
                    subnets.add(ips.toString() + "/" + 128);
                }
            }
        } else if (ips instanceof IPv6Range) {
            IPv6Range range = (IPv6Range) ips;
            com.googlecode.ipv6.IPv6Address startIp = range.getStartAddress();
            com.googlecode.ipv6.IPv6Address endIp = range.getEndAddress();

            // Steps up from the start until it equals the end, then adds the end after the loop,
            // so both ends are included exactly once and a one-address range yields a single
            // entry.
            while (!startIp.equals(endIp)) {
                subnets.add(startIp.toString() + "/" + 128);
                startIp = startIp.add(1);
            }
            subnets.add(endIp.toString() + "/" + 128);
        } else if (ips instanceof IPv6ObjectList) {
            for (final IPv6Object ip : ((IPv6ObjectList)ips).getMembers()) {
                convertIpsToSubnetStrings(ip, subnets);
            }
        } else {
            // Any type not handled above ends here with IllegalArgumentException.
            throw new IllegalArgumentException("Invalid ip address found " + ips.toString());
        }
    }

    public static void convertIpsToInts(final IPv4Object ip, final Set<Integer> ips) {

        if (ip instanceof IPv4Address) {
            if (ip.isCidr()) {
                expandCidrToInts((IPv4Address)ip, ips);
            } else {
                // unsigned int converted to int
                ips.add((int) ip.getStartIp());
            }
        } else if (ip instanceof IPv4Range) {
            expandIpRangesToInts((IPv4Range)ip, ips);
        } else if (ip instanceof IPv4ObjectList) {
            for (final IPv4Object m : ((IPv4ObjectList)ip).getMembers()) {
                convertIpsToInts(m, ips);
            }
        }
    }

    /**
     * Adds every address of the CIDR block, start and end included, as wrapped ints.
     */
    private static void expandCidrToInts(final IPv4Address cidr, final Set<Integer> ips) {
        for (long ip = cidr.getStartIp(); ip <= cidr.getEndIp(); ip++) {
            // unsigned int converted to int
            ips.add((int) ip);
        }
    }

    /**
     * Same inclusive walk as expandCidrToInts, over the range's own bounds.
     */
    private static void expandIpRangesToInts(final IPv4Range range, final Set<Integer> ips) {
        for (long ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {
            // unsigned int converted to int
            ips.add((int) ip);
        }
    }

    public static Set<IPAddress> expandStringToIPAddress(final String ipAddresses) {
        final Set<IPAddress> ipAddress = new HashSet<>();
        // Splits on commas only and passes each piece to the factory unchanged. CIDR blocks and
        // ranges are expanded, object lists add nothing, and the HashSet drops repeated addresses.
        for (final String ipAddressStr : ipAddresses.split(",")) {
            final IPObject ipObject = IPObjectFactory.create(ipAddressStr);
            if (ipObject instanceof IPv4Address || ipObject instanceof IPv6Address) {
                final IPAddress ip = (IPAddress)ipObject;
                if (ip.isCidr()) {
                    ipAddress.addAll(ip.expandCidrToIpAddresses());
                } else {
                    ipAddress.add((IPAddress) ipObject);
                }
            } else if (ipObject instanceof IPAddressRange) {
                // Object lists are not expanded here.
                ipAddress.addAll(((IPAddressRange)ipObject).expandIpRangesToIPAddresses());
            }
        }
        return ipAddress;
    }

    /**
     * Reverse DNS lookup through InetAddress.getCanonicalHostName, which may block. The input must
     * be a literal address, because getIpAddress rejects anything else.
     */
    public String getFqdnFromIp(final String ip) throws InvalidArgumentException{
        String fqdn = null;

        InetAddress inetAddress = null;
        inetAddress = getIpAddress(ip);
        fqdn = inetAddress.getCanonicalHostName();

        return fqdn;
    }

    /**
     * Forward lookup that returns the text of the first address the resolver gives, and throws
     * UnknownHostException when the name does not resolve.
     */
    public String getIpFromFqdn(final String fqdn) throws UnknownHostException{

        InetAddress inethost = InetAddress.getByName(fqdn);
        return inethost.getHostAddress();
    }

    /**
     * We generate a link local IPv6 address from the MAC address and the CIDR.
     * We fix the first 64 bits as per CIDR and use 64 bit EUI-64 for the lower bits
     * EUI is derived from the MAC address as per Modified EUI-64.
     */
    public static String createIPv6LinkLocalAddress(final String macAddress) {

        // The MAC must be six colon-separated hex octets. For 00:50:56:aa:bb:cc, the first octet
        // 0x00 ^ 0x02 = 2 gives "fe80::" + "2" + "50" + ":" + "56" + "ff:fe" + "aa" + ":" + "bb" +
        // "cc", which is fe80::250:56ff:feaa:bbcc.
        final String cidr = "FE80::/64";
        final IPv6Network ipObj = IPv6Network.fromString(cidr);

        final String mac[] = macAddress.toLowerCase().split(":");
        final StringBuffer llAddr = new StringBuffer();

        // We start with the upper 64 bits from the link local address
        // we fix them to be FE80:0000:0000:0000 so llAddr starts as FE80::
        llAddr.append(ipObj.getFirst().toString());

        // Flipping the Universal / Local Administered Bit
        llAddr.append(Integer.toHexString(Integer.parseInt(mac[0], 16) ^ 0x02));
        // The remaining octets are appended as given, after lower-casing, two per group, with
        // ff:fe placed between the third and fourth octet.
        llAddr.append(mac[1]);
        llAddr.append(":");
        llAddr.append(mac[2]);
        llAddr.append("ff:fe");
        llAddr.append(mac[3]);
        llAddr.append(":");
        llAddr.append(mac[4]);
        llAddr.append(mac[5]);

        logger.info("For CIDR:{}, " +
                "macAddress:{} the generated IPv6 LinkLocal Address is {}",
                cidr, macAddress, llAddr.toString());

        return llAddr.toString();
    }

    /**
     * Null, and types other than the two address classes, return null. Otherwise a new address is
     * built from the start address with no prefix.
     */
    public static IPAddress getHostIPAddress(IPAddress addr) {
        if (null == addr) {
            return null;
        }

        if (addr instanceof IPv4Address) {
            return new IPv4Address(((IPv4Address)addr).getStartIp());
        } else if (addr instanceof IPv6Address) {
            return IPObjectFactory.createIPAddress(((IPv6Address)addr).getStartAddress().toString());
        }
        return null;
    }

    /**
     * Like getHostIPAddress, but the result carries an explicit /32 or /128 prefix. A null
     * argument fails both instanceof tests and returns null.
     */
    public static IPAddress getHostIPAddressSubnet(IPAddress addr) {
        if (addr instanceof IPv4Address) {
            return new IPv4Address(((IPv4Address)addr).getStartIp(), 32);
        } else if (addr instanceof IPv6Address) {
            return new IPv6Address(((IPv6Address)addr).getStartAddress(), IPv6NetworkMask.fromPrefixLength(128));
        }
        return null;
    }

    /**
     * True only for a non-link-local IPv6 block with a prefix of 64 or shorter whose low 64 bits
     * hold ff:fe. For 2001:db8::250:56ff:feaa:bbcc/64, the low bits 0x025056fffeaabbcc masked with
     * 0xFFFE000000 give 0xFFFE000000, so the result is true. The argument must be non-null.
     */
    public static boolean isEui64Subnet(IPAddress cidr) {
        if (!cidr.getAddressType().equals(IpAddressType.IPv6Address) ||
            cidr.getSubnetPrefixLength() > IpAddressUtils.IPV6_LINK_LOCAL_NETWORK_MASK) {
            return false;
        }
        com.googlecode.ipv6.IPv6Address ipv6 = ((IPv6Address)cidr).getStartAddress();
        if (ipv6.isLinkLocal()) {
            return false;
        }

        if ((ipv6.getLowBits() & EUI_64_LOWER_BITS) == EUI_64_LOWER_BITS) {
            return true;
        }

        return false;
    }

    public static void validateIsOfIPv4Address(String ip) {
        // IPv6 text, including an IPv4-mapped literal, fails here; invalid text fails earlier
        // inside getIpAddressType.
        IpAddressType ipAddressType = getIpAddressType(ip);
        if (ipAddressType != IpAddressType.IPv4Address) {
            throw new InvalidArgumentException(ErrorCode.IPV4_ADDRESS_IS_NOT_VALID, ip);
        }
    }

    public static BigInteger convertToNumber(final String address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        byte[] bytes;
        try {
            bytes = InetAddress.getByName(address.trim()).getAddress();
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        BigInteger addrInt = BigInteger.ZERO;
        for (byte b : bytes) {
            // A one-byte BigInteger is signed, so 0xFF would read as -1; masking with the octet
            // mask brings it back to 255 before it is ORed in.
            BigInteger octet = new BigInteger(new byte[] {b});
            addrInt = addrInt.shiftLeft(8).or(octet.and(IPV4_BYTE_MASK));
        }
        addrInt = addrInt.and(ALL_BITS_MASK);
        return addrInt;
    }

    /*
     * ONLY supports IPv4 "ddd.ddd.ddd.ddd" Address.
     */
    public static String convertToIPv4String(final BigInteger address) {
        final InetAddress ipv4Address = convertToIPv4Address(address);
        return ipv4Address.getHostAddress();
    }

    /**
     * Java returns an Inet4Address for an IPv4-mapped 16-byte value, so such input prints as
     * dotted IPv4 text.
     */
    public static String convertToIPv6String(final BigInteger address) {
        final InetAddress addr = convertToIPv6Address(address);
        return addr.getHostAddress();
    }

    /*
     * ONLY supports IPv6 Address.
     */
    public static InetAddress convertToIPv6Address(BigInteger address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        // Fills the array from the last byte to the first, taking the low 8 bits and shifting
        // right each time. Any bits above 128 are dropped, and a value below 2^32 becomes
        // ::a.b.c.d style bytes.
        final byte[] bytes = new byte[16];
        for (int i = 0, j = 15; i < 16; i++, j--, address = address.shiftRight(8)) {
            bytes[j] = address.and(IPV4_BYTE_MASK).byteValue();
        }

        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.FAILED_TO_CONVERT_TO_INET_ADDRESS, address);
        }
    }

    /*
     * ONLY supports IPv4 Address.
     */
    public static InetAddress convertToIPv4Address(final BigInteger address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        // Only the low 32 bits are used, one masked octet per field. The result is a dotted
        // literal, so getByName parses it without DNS.
        final String ipv4String = String.format("%1$s.%2$s.%3$s.%4$s", //
                address.shiftRight(24).and(IPV4_BYTE_MASK), //
                address.shiftRight(16).and(IPV4_BYTE_MASK), //
                address.shiftRight(8).and(IPV4_BYTE_MASK), //
                address.and(IPV4_BYTE_MASK));

        try {
            final InetAddress ipv4Address = InetAddress.getByName(ipv4String);
            return ipv4Address;
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.FAILED_TO_CONVERT_TO_INET_ADDRESS, address);
        }
    }

    public static BigInteger getLowIpv6Address(final String cidr) {
        // First address of the block after the host bits are cleared, taken from the IPv6
        // library's network type.
        return IPv6Network.fromString(cidr).getFirst().toBigInteger();
    }

    public static BigInteger getHighIpv6Address(final String cidr) {
        // The end comes from this package's IPv6Address; a range or list here would fail the cast.
        final IPv6Address ipv6 = (IPv6Address)IPv6ObjectFactory.create(cidr);
        return ipv6.getEndAddress().toBigInteger();
    }

    /**
     * Converts the IPObject to IPAddress, considers only v4/v6 addresses, v4/v6 ranges and lists
     */
    public static void convertToIPAddresses(final IPObject ip, final Set<IPAddress> ips) {

        // CIDR blocks are expanded, and plain addresses are copied as new prefix-free objects.
        // Ranges are expanded when expansion returns a list, lists recurse, and any other type
        // adds nothing.
        if ((ip instanceof IPv4Address) || (ip instanceof IPv6Address)) {
            if (ip.isCidr()) {
                ips.addAll((((IPAddress)ip).expandCidrToIpAddresses()));
            } else if (ip instanceof IPv4Address) {
                ips.add(new IPv4Address(((IPv4Object) ip).getStartIp()));
            } else {
                // Rebuilds the IPv6 start address from its high and low 64-bit halves.
                ips.add(new IPv6Address(com.googlecode.ipv6.IPv6Address.fromLongs(((IPv6Object) ip)
                        .getStartAddress()
                        .getHighBits(), ((IPv6Object) ip).getStartAddress().getLowBits())));
            }
        } else if ((ip instanceof IPv4Range) || (ip instanceof IPv6Range)) {
            List<? extends IPAddress> addresses = ((IPAddressRange)ip).expandIpRangesToIPAddresses();
            if (addresses != null) {
                ips.addAll(addresses);
            }
        } else if (ip instanceof IPv4ObjectList) {
                for (final IPv4Object m : ((IPv4ObjectList)ip).getMembers()) {
                    convertToIPAddresses(m, ips);
                }
        } else if (ip instanceof IPv6ObjectList) {
                for (final IPv6Object m : ((IPv6ObjectList)ip).getMembers()) {
                    convertToIPAddresses(m, ips);
                }
            }
    }

    /**
     * This method checks if a given IP falls in Class E network (IP)
     * presently it checks only for IPv4
     */
    public static boolean isClassETypeIPv4(final IPObject ip) {
        if (ip == null) {
            throw new InvalidArgumentException("ipv4Address");
        }

        if (ip instanceof IPv4Object) {
            logger.debug("Checking class type of ip {}", ip);
            return ((IPv4Object) ip).overlapsWithRange(convertIpv4ToLong(CLASS_E_START_IPV4),
                                                         convertIpv4ToLong(CLASS_E_END_IPV4));
        }

        return false;
    }

    /**
     * Flattens one level: list members are added one by one, and anything else, ranges and CIDR
     * blocks included, is added unchanged.
     */
    public static void getExpandedServiceIPObjectList(IPObject ipObject, Set<IPObject> ips) {
        if (ipObject instanceof IPv4ObjectList) {
            ips.addAll(((IPv4ObjectList) ipObject).getMembers());
        } else if (ipObject instanceof IPv6ObjectList) {
            ips.addAll(((IPv6ObjectList) ipObject).getMembers());
        } else {
            ips.add(ipObject);
        }
    }

    public static boolean isIPv6LinkLocalAddress(IPAddress address) {
        if (IpAddressType.IPv6Address == address.getAddressType() && address.isLinkLocalAddress()) {
            return true;
        }
        return false;

    }
}
