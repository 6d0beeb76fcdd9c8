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

    private static Logger logger = Logger.getLogger();
    private static final long BYTE_MASK = 0xFF;

    public static final int IPV6_LINK_LOCAL_NETWORK_MASK = 64;
    public static final long EUI_64_LOWER_BITS = 1099478073344l;

    public static final String ADDRESS_FAMILY_IPV4 = "IPV4";
    public static final String ADDRESS_FAMILY_IPV6 = "IPV6";
    public static final String ADDRESS_FAMILY_IPV4_AND_IPV6 = "IPV4_AND_IPV6";

    private static final BigInteger ALL_BITS_MASK = new BigInteger(
            "ffffffffffffffffffffffffffffffff", 16);

    private static final BigInteger IPV4_BYTE_MASK = new BigInteger("ff", 16);

    /**
     * Convert an IPv4 address string to long
     * 
     * @param ipv4Address string
     * @return address number
     */
    public static long convertIpv4ToLong(String ipv4Address) {
        if (Utils.isNullOrEmpty(ipv4Address)) {
            throw new InvalidArgumentException("ipv4Address", new Object[0]);
        }

        long addrInt = 0;
        byte[] bytes;
        try {
            // A literal is parsed directly, but a host name is resolved through the system
            // resolver before its bytes are read.
            bytes = InetAddress.getByName(ipv4Address.trim()).getAddress();
        } catch (UnknownHostException e) {
            throw new RuntimeException("Invalid IP address string.", e);
        }

        for (byte b : bytes) {
            addrInt = (addrInt << 8) | (b & BYTE_MASK);
        }
        return addrInt & 0xffffffffffffffffL;
    }

    /**
     * covert an IPv4 address to long
     * 
     * @param ipv4Address
     * @return
     */
    public static long convertIpv4ToLong(Inet4Address ipv4Address) {
        if (ipv4Address == null) {
            throw new InvalidArgumentException("null ipv4Address", new Object[0]);
        }

        long addrInt = 0;

        for (byte b : ipv4Address.getAddress()) {
            addrInt = (addrInt << 8) | (b & BYTE_MASK);
        }
        return addrInt & 0xffffffffffffffffL;
    }

    /**
     * This function is to convert ip Address String to respective
     * IP Address object.
     * 
     * @param ipAddress
     * @return IP Address Object
     * @throws InvalidArgumentException
     */
    public static InetAddress getIpAddress(String ipAddress) {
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

    public static IpAddressType getIpAddressType(String ipAddress) {
        return getIpAddressType(getIpAddress(ipAddress), ipAddress);
    }

    /**
     * This function is to convert IpAddress string to IP Address Type
     * (IPV4 or IPV6)
     * 
     * @param ipAddress
     * @return IP Address Type
     */
    public static IpAddressType getIpAddressType(InetAddress inet, String ipAddress) {

        if (inet == null || ipAddress == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, inet);
        }

        if ((inet instanceof Inet6Address) || InetAddresses.isMappedIPv4Address(ipAddress)) {

            return IpAddressType.IPv6Address;
        }
        return IpAddressType.IPv4Address;
    }

    /**
     * Gets IP Address Type (IPv4 or IPv6) from IPObject
     * 
     * @param networkAddress
     * @return
     */
    public static IpAddressType getIpAddressType(IPObject networkAddress) {

        if (networkAddress instanceof IPv4Object) {
            return IpAddressType.IPv4Address;
        } else if (networkAddress instanceof IPv6Object) {
            return IpAddressType.IPv6Address;
        }

        String netAddrStr = networkAddress.getString();
        logger.error(ErrorCode.INVALID_IP_VALUE.getId(), "IP Address {} is " +
                "neither an IPv4 nor an IPv6 address.", netAddrStr);

        throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, netAddrStr);
    }

    /**
     * Convert a number to an IPv4 address
     * 
     * @param ipv4Address long
     * @return String
     */
    public static String convertIpv4ToString(int ipv4Address) {
        long ipv4AddressLong = UnsignedInts.toLong(ipv4Address);
        return convertIpv4ToString(ipv4AddressLong);
    }

    public static String convertIpv4ToString(long ipv4Address) {
        return String.format("%1$s.%2$s.%3$s.%4$s",
                (ipv4Address >> 24) & BYTE_MASK,
                (ipv4Address >> 16) & BYTE_MASK,
                (ipv4Address >> 8) & BYTE_MASK,
                ipv4Address & BYTE_MASK);
    }

    /**
     * Get the netmask given the number of bits in the prefix.
     * 
     * @param prefixLength int
     * @return String
     */
    public static String getIpv4Netmask(int prefixLength) {
        long netmask = 0;
        if ((prefixLength < 0) || (prefixLength > 32)) {
            throw new InvalidArgumentException(ErrorCode.INVALID_NUM_MASK_BITS, prefixLength);
        }
        long shift = 31;
        for (int i = 0; i < prefixLength; i++) {
            netmask += (long) Math.pow(2, shift);
            shift--;
        }

        return convertIpv4ToString(netmask);
    }

    /**
     * Check if IP is in subnetcidr
     * 
     * @param subnetCidr
     * @param ip
     * @return true if IP address is in subnet
     */
    public static boolean isIpInSubnet(IPAddress subnetCidr, IPAddress ip) {
        return subnetCidr.getNetworkAddress().containsIps(ip);
    }

    /**
     * Check if IP is in subnetcidr
     * 
     * @param subnetCidr
     * @param ip
     * @return true if IP address is in subnet
     */
    public static boolean isIpInSubnet(String subnetCidr, String ip) {
        return IPObjectFactory.createIPAddress(subnetCidr).getNetworkAddress().containsIps(ip);
    }

    /**
     * Check if one of the IP is in subnet
     * 
     * @param subnetCidr
     * @param ips
     * @return true if IP address is in subnet
     */
    public static boolean isAtleastOneIpInSubnet(IPAddress subnetCidr, List<IPAddress> ips) {
        // A null or empty list is never in the subnet.
        if (CollectionUtils.isNullOrEmpty(ips)) {
            return false;
        }
        // The subnet is reduced to its network address once, outside the loop.
        IPAddress nwk = subnetCidr.getNetworkAddress();
        for (IPAddress ip : ips) {
            if (nwk.containsIps(ip)) {
                return true;
            }
        }
        return false;
    }

    public static int subnetMaskToPrefixLength(String subnetMask) {

        // Any colon marks IPv6 input, which is always rejected here.
        if (subnetMask.contains(":")) {
            throw new RuntimeException(
                    "convert of ipv6 mask is not implemented yet: " + subnetMask);
        } else {
            return IPv4Address.getNumMaskBits(subnetMask);
        }
    }

    /**
     * Gets numerical prefix length (subnet mask) from a CIDR address.
     * 
     * @param ipAddress
     * @return
     */
    public static int getPrefixLengthFromCidr(String ipAddress) {
        IPObject ipAddressObject = IPObjectFactory.create(ipAddress);
        // ANY has prefix length 0; ranges and lists have no prefix and are rejected.
        if (ipAddressObject == IPAny.ANY) {
            return 0;
        }
        if (ipAddressObject instanceof IPAddress) {
            return ((IPAddress) ipAddressObject).getSubnetPrefixLength();
        }
        throw new InvalidArgumentException("Invalid IPAddress Format", ipAddress);
    }

    /**
     * Is IP address a linklocal address
     * 
     * @param ipAddress
     * @return true if IP address is a linklocal address
     */
    public static boolean isLinkLocalAddress(String ipAddress) {
        InetAddress inet = null;
        try {
            // Only literals are accepted, so no name lookup happens; an unparsable string yields
            // false rather than an exception.
            inet = InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException e) {
            return false;
        }

        return inet.isLinkLocalAddress();
    }

    /**
     * Is IP address a loopback address
     * 
     * @param ipAddress
     * @return true if IP address is a loopback address
     */
    public static boolean isLoopbackAddress(String ipAddress) {
        InetAddress inet = null;
        try {
            // As with link-local, an unparsable string yields false rather than an exception.
            inet = InetAddresses.forString(ipAddress);
        } catch (IllegalArgumentException e) {
            return false;
        }

        return inet.isLoopbackAddress();
    }

    /**
     * @param ip
     * @return
     */
    public static long getIpCount(String ip) {
        return getIpCount(IPv4ObjectFactory.create(ip));
    }

    /**
     * Get the IP count of an ipv4Object
     * 
     * @param ipv4
     * @return the count of the ipv4object
     */
    public static long getIpCount(IPv4Object ipv4) {
        if (ipv4 == null) {
            // -1 marks a null input and 0 marks ANY, so both differ from any real count.
            return -1;
        }
        if (ipv4 instanceof IPAny) {
            return 0;
        }
        if ((ipv4 instanceof IPv4Range) || ipv4.isCidr()) {
            return ipv4.getEndIp() - ipv4.getStartIp() + 1;
        } else if (ipv4 instanceof IPv4ObjectList) {
            // Add up all the members.
            long count = 0;
            // Members are summed without removing overlap, so an address covered by two members is
            // counted twice.
            for (IPv4Object i : ((IPv4ObjectList) ipv4).getMembers()) {
                count += getIpCount(i);
            }
            return count;
        } else {
            // This is not CIDR, not a list and not ANY, therefore it must be a single address.
            return 1;
        }
    }

    public static long getIpv6Count(String ip) {
        return getIpv6Count(IPv6ObjectFactory.create(ip));
    }

    public static long getIpv6Count(IPv6Object ipv6) {
        if (ipv6 == null) {
            return -1;
        }
        if (ipv6 instanceof IPAny) {
            return 0;
        }
        if ((ipv6 instanceof IPv6Range) || ipv6.isCidr()) {
            // A count beyond a long, e.g. the 2^64 addresses of a /64, is capped at
            // Long.MAX_VALUE; getIpv6CountBigInt keeps the exact count.
            return ipv6.getEndAddress().toBigInteger()
                    .subtract(ipv6.getStartAddress().toBigInteger()).add(BigInteger.ONE)
                    .min(BigInteger.valueOf(Long.MAX_VALUE)).longValue();

        } else if (ipv6 instanceof IPv6ObjectList) {
            // Add up all the members
            long count = 0;
            for (IPv6Object i : ((IPv6ObjectList) ipv6).getMembers()) {
                count += getIpv6Count(i);
            }
            return count;
        } else {
            // This is not CIDR, not a list and not ANY, therefore it must be a single address
            return 1;
        }
    }

    /**
     * Returns the big int count of an ipv6
     * 
     * @param ipv6
     * @return
     */
    public static BigInteger getIpv6CountBigInt(IPv6Object ipv6) {
        if (ipv6 == null) {
            return BigInteger.valueOf(-1);
        }
        if (ipv6 instanceof IPAny) {
            return BigInteger.ZERO;
        }
        if ((ipv6 instanceof IPv6Range) || ipv6.isCidr()) {
            return ipv6.getEndAddress().toBigInteger()
                    .subtract(ipv6.getStartAddress().toBigInteger())
                    .add(BigInteger.ONE);

        } else if (ipv6 instanceof IPv6ObjectList) {
            // Add up all the members
            BigInteger count = BigInteger.ZERO;
            for (IPv6Object i : ((IPv6ObjectList) ipv6).getMembers()) {
                count = count.add(getIpv6CountBigInt(i));
            }
            return count;
        } else {
            // This is not CIDR, not a list and not ANY, therefore it must be a single address
            return BigInteger.ONE;
        }
    }

    /**
     * Validates the ip address for the server node
     * 
     * @param ips
     */
    public static void validateIpAddressesValidAndRequired(String[] ips) {
        List<ErrorClass> errors = new ArrayList<ErrorClass>();

        // Every entry is checked before throwing, so the error lists all invalid addresses at
        // once; a null or empty array is reported as missing instead.
        if (ips != null && ips.length > 0) {
            for (String ip : ips) {
                if (!RestUtils.isValidIPAddress(ip)) {
                    logger.error(ErrorCode.INVALID_IP_VALUE.getId(),
                            "Invalid ip '{}' specified for node", ip);
                    errors.add(new ErrorClass(ErrorCode.INVALID_IP_VALUE, ip));
                }
            }

            if (!errors.isEmpty()) {
                throw new BaseException(ErrorCode.ERRORS_IN_REQUEST, errors, new Object[0]);
            }
        } else {
            throw new BaseException(ErrorCode.IP_ADDRESS_REQUIRED, new Object[0]);
        }
    }

    /**
     * Verify if {@code cidr} is a valid CIDR
     * 
     * @param cidr
     * @return
     */
    public static boolean isSubnetCIDR(String cidr) {
        try {
            // Only a format error becomes false; any other exception from creation or the cast
            // reaches the caller.
            IPv4Address ipv4 = (IPv4Address) IPv4ObjectFactory.create(cidr);
            return ipv4.isSubnetAddress();
        } catch (InvalidIPFormatException e) {
            return false;
        }
    }

    /**
     * Verify if {@code cidr} is a valid CIDR
     *
     * @param cidr
     * @return
     */
    public static boolean isIPv6SubnetCIDR(String cidr) {
        try {
            IPv6Address ipv6 = (IPv6Address) IPv6ObjectFactory.create(cidr);
            return ipv6.isSubnetAddress();
        } catch (InvalidIPFormatException e) {
            return false;
        }

    }

    /**
     * Validate if this is a single IP. Unlike other API this does accept subnets with masks of 32,
     * which is equivalent to a single ip
     * 
     * @param ip
     * @return
     */
    public static boolean isSingleIp(String ip) {
        IPv4Object ipv4 = IPv4ObjectFactory.create(ip);
        if (ipv4 instanceof IPv4Range || ipv4 instanceof IPv4ObjectList) {
            return false;
        }
        IPv4Address ipv4Addr = (IPv4Address) ipv4;
        if (ipv4Addr.isCidr() && ipv4Addr.getSubnetPrefixLength() != 32) {
            return false;
        }
        return true;
    }

    /**
     * Translates {@code range} into a list of IPs
     * 
     * @param range
     * @return
     */
    public static List<IPv4Address> expandRangeToIPs(IPv4Range range) {
        List<IPv4Address> ips = new ArrayList<IPv4Address>();
        // Both ends are inclusive and one object is built per address, so a /16 range produces
        // 65536 entries.
        for (long ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {
            ips.add(new IPv4Address(ip));
        }
        return ips;
    }

    /**
     * Extracts a list of IPs from a subnet mask address. The start and end IP addresses are not
     * filtered out.
     *
     * @param cidr the subnet mask IP
     * @return a list of IPv4Address members
     */
    public static List<IPv4Address> expandSubnetToIPs(IPv4Address cidr) {
        List<IPv4Address> ips = new ArrayList<IPv4Address>();
        for (long ip = cidr.getStartIp(); ip <= cidr.getEndIp(); ip++) {
            ips.add(new IPv4Address(ip));
        }
        return ips;
    }

    /**
     * Converts an IP object to subnet strings: CIDRs are kept, single addresses get a host
     * prefix (/32 or /128) and ranges are expanded to one host subnet per address.
     *
     * @param ips the IP object to convert
     * @param subnets collection receiving the subnet strings
     */
    public static void convertIpsToSubnetStrings(IPObject ips, Set<String> subnets) {
        if (ips instanceof IPv4Address) {
            if (ips.isCidr()) {
                subnets.add(ips.toString());
            } else {
                subnets.add(ips.toString() + "/" + 32);
            }
            return;
        }

        if (ips instanceof IPv4Range) {
            IPv4Range range = (IPv4Range) ips;
            long ip;
            for (ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {

                IPv4Address ipv4 = new IPv4Address(ip);
                subnets.add(ipv4.toString() + "/" + 32);
            }
            return;
        }

        if (ips instanceof IPv4ObjectList) {
            for (IPv4Object ip : ((IPv4ObjectList) ips).getMembers()) {
                convertIpsToSubnetStrings(ip, subnets);
            }
            return;
        }

        if (ips instanceof IPv6Address) {
            if (ips.isCidr()) {
                subnets.add(ips.toString());
            } else if (ips.toString().trim().endsWith("/")) {
                subnets.add(ips.toString() + 128);
            } else {
                subnets.add(ips.toString() + "/" + 128);
            }
            return;
        }

        if (ips instanceof IPv6Range) {
            IPv6Range range = (IPv6Range) ips;
            com.googlecode.ipv6.IPv6Address startIp = range.getStartAddress();
            com.googlecode.ipv6.IPv6Address endIp = range.getEndAddress();

            // The end address is added after the loop, so it is always included, and a range whose
            // start equals its end yields exactly one /128 entry.
            while (!startIp.equals(endIp)) {
                subnets.add(startIp.toString() + "/" + 128);
                startIp = startIp.add(1);
            }
            subnets.add(endIp.toString() + "/" + 128);
            return;

        }

        if (ips instanceof IPv6ObjectList) {
            for (IPv6Object ip : ((IPv6ObjectList) ips).getMembers()) {
                convertIpsToSubnetStrings(ip, subnets);
            }
            return;

        }

        // ANY and any other IPObject type fall through to this error.
        throw new IllegalArgumentException("Invalid ip address found " + ips.toString());
    }

    /**
     * Converts the various member types (list of singles, subnet mask, range) of an IPv4Object
     * to a set of integers for the expanded list of all IPs.
     *
     * @param ip the IPv4 object to expand
     * @param ips the set of integers corresponding to a subnet, range or single IP address
     */
    public static void convertIpsToInts(IPv4Object ip, Set<Integer> ips) {
        if (ip instanceof IPv4Address) {
            if (ip.isCidr()) {
                expandCidrToInts((IPv4Address) ip, ips);
            } else {
                ips.add((int) ip.getStartIp());
            }
        } else if (ip instanceof IPv4Range) {
            expandIpRangesToInts((IPv4Range) ip, ips);
        } else if (ip instanceof IPv4ObjectList) {
            for (IPv4Object m : ((IPv4ObjectList) ip).getMembers()) {
                convertIpsToInts(m, ips);
            }
        }
    }

    /**
     * Converts a subnet to a set with all the IPs from its start to its end address
     * 
     * @param cidr
     * @param ips
     */
    private static void expandCidrToInts(IPv4Address cidr, Set<Integer> ips) {
        // Each address is narrowed to int the same way as single addresses, so every entry of the
        // set uses one signed 32-bit encoding.
        for (long ip = cidr.getStartIp(); ip <= cidr.getEndIp(); ip++) {
            ips.add((int) ip);
        }
    }

    /**
     * Converts a range of IPs to a set with all the IPs
     * 
     * @param range
     * @param ips
     */
    private static void expandIpRangesToInts(IPv4Range range, Set<Integer> ips) {
        for (long ip = range.getStartIp(); ip <= range.getEndIp(); ip++) {
            ips.add((int) ip);
        }
    }

    /**
     * Expands as a string the input {@code ipAddresses} into a set of IPv4/IPv6 addresses
     * 
     * @param ipAddresses set of ip address strings e.g. 203.0.113.1,203.0.113.2,203.0.113.0/24
     * @return Set of IPv4/IPv6 addresses
     */
    public static Set<IPAddress> expandStringToIPAddress(String ipAddresses) {
        Set<IPAddress> ipAddress = new HashSet<IPAddress>();
        // Entries are split on commas only; types other than addresses, CIDRs and ranges add
        // nothing, and overlapping entries collapse in the set.
        String[] ipAddressArr = ipAddresses.split(",");

        for (String ipAddressStr : ipAddressArr) {
            IPObject ipObject = IPObjectFactory.create(ipAddressStr);

            if (ipObject instanceof IPv4Address || ipObject instanceof IPv6Address) {
                IPAddress ip = ((IPAddress) ipObject);
                if (ip.isCidr()) {
                    ipAddress.addAll(ip.expandCidrToIpAddresses());
                } else {
                    ipAddress.add((IPAddress) ipObject);
                }
            } else if (ipObject instanceof IPAddressRange) {
                ipAddress.addAll(((IPAddressRange) ipObject).expandIpRangesToIPAddresses());
            }
        }
        return ipAddress;
    }

    public String getFqdnFromIp(String ip) throws InvalidArgumentException {
        String fqdn = null;
        InetAddress inetAddress = null;
        inetAddress = getIpAddress(ip);
        // A reverse lookup is done; when no name can be found, the JDK returns the address text
        // instead of null.
        fqdn = inetAddress.getCanonicalHostName();
        return fqdn;
    }

    public String getIpFromFqdn(String fqdn) throws java.net.UnknownHostException {
        // Resolves through the system resolver and returns the first address it gives.
        return InetAddress.getByName(fqdn).getHostAddress();
    }

    /**
     * Create Ipv6 link local address for the given mac address
     * 
     * @param macAddress
     * @return the link local address
     */
    public static String createIPv6LinkLocalAddress(String macAddress) {
        String cidr = "FE80::/64";
        IPv6Network ipObj = IPv6Network.fromString(cidr);

        // The mac must have six colon-separated hex octets; fewer parts make the indexing below
        // throw ArrayIndexOutOfBoundsException.
        String[] mac = macAddress.toLowerCase().split(":");

        /*
         * Build the EUI-64 host id from the mac address: flip the universal/local bit of the
         * first byte (xor with 2) and insert ff:fe between the third and fourth bytes.
         */
        StringBuffer llAddr = new StringBuffer();
        llAddr.append(ipObj.getFirst().toString());
        // Integer.toHexString drops a leading zero, which is harmless because this byte starts a
        // group; mac 00:50:56:aa:bb:cc gives 0x00 ^ 0x02 = "2" and the result
        // fe80::250:56ff:feaa:bbcc.
        llAddr.append(Integer.toHexString(Integer.parseInt(mac[0], 16) ^ 0x02));
        llAddr.append(mac[1]);
        llAddr.append(":");
        llAddr.append(mac[2]);
        llAddr.append("ff:fe");
        llAddr.append(mac[3]);
        llAddr.append(":");
        llAddr.append(mac[4]);
        llAddr.append(mac[5]);

        logger.info("For CIDR:{}, macAddress:{} the generated IPv6 LinkLocal Address is {}",
                cidr, macAddress, llAddr.toString());

        return llAddr.toString();
    }

    /**
     * Obtain the host IP address
     * 
     * @param addr
     * @return
     */
    public static IPAddress getHostIPAddress(IPAddress addr) {
        if (addr == null) {
            return null;
        }
        if (addr instanceof IPv4Address) {
            // Keeps only the start address and drops any prefix; a CIDR thus yields its network
            // address, and other types yield null.
            return new IPv4Address(((IPv4Address) addr).getStartIp());
        }
        if (addr instanceof IPv6Address) {
            // Removing CIDR suffix, if any.
            return IPObjectFactory.createIPAddress(((IPv6Address) addr).getStartAddress()
                    .toString());
        }
        return null;
    }

    /**
     * Return a subnet for an address, with the start IP as the input address
     * 
     * @param addr
     * @return
     */
    public static IPAddress getHostIPAddressSubnet(IPAddress addr) {
        if (addr instanceof IPv4Address) {
            // The start address with /32 or /128; for a CIDR this is its network address.
            return new IPv4Address(((IPv4Address) addr).getStartIp(), 32);
        }
        // for ipv6 if ip we will convert it to 128 bit subnets
        if (addr instanceof IPv6Address) {
            return new IPv6Address(((IPv6Address) addr).getStartAddress(),
                    IPv6NetworkMask.fromPrefixLength(128));
        }
        return null;
    }

    /**
     * eui64 subnets are /64 and smaller and have certain value in last 5 bytes.
     * 
     * @param cidr
     * @return
     */
    public static boolean isEui64Subnet(IPAddress cidr) {

        if (!cidr.getAddressType().equals(IpAddressType.IPv6Address)) {
            return false;
        }
        // Only prefixes of 64 bits or shorter qualify; longer ones are rejected before the address
        // is inspected.
        if (cidr.getSubnetPrefixLength() > IPV6_LINK_LOCAL_NETWORK_MASK) {
            return false;
        }

        com.googlecode.ipv6.IPv6Address ipv6 = ((IPv6Address) cidr).getStartAddress();

        // do not retain link local
        if (ipv6.isLinkLocal()) {
            return false;
        }
        if ((ipv6.getLowBits() & EUI_64_LOWER_BITS) != EUI_64_LOWER_BITS) {
            return false;
        }
        return true;

    }

    public static void validateIsOfIPv4Address(String ip) {

        IpAddressType ipAddressType = IpAddressUtils.getIpAddressType(ip);
        if (ipAddressType != IpAddressType.IPv4Address) {
            throw new InvalidArgumentException(ErrorCode.IPV4_ADDRESS_IS_NOT_VALID, ip);
        }
    }

    /**
     * Converts an IPv6 or IPv4 address to a number
     * 
     * @param address
     * @return
     */
    public static BigInteger convertToNumber(String address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        byte[] bytes = null;
        try {
            // IPv4 input yields a number up to 2^32 - 1 and IPv6 input up to 2^128 - 1, so callers
            // must know the family to convert back.
            bytes = InetAddress.getByName(address.trim()).getAddress();
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        // Each byte is masked so that it is treated as unsigned and does not turn the
        // number negative.
        BigInteger addrInt = BigInteger.ZERO;

        for (byte b : bytes) {
            // The single-byte BigInteger is signed, so byte 0xff reads as -1 until it is masked
            // below.
            BigInteger byteAsBigInt = new BigInteger(new byte[] { b });
            addrInt = addrInt.shiftLeft(8).or(byteAsBigInt.and(IPV4_BYTE_MASK));
        }

        return addrInt.and(ALL_BITS_MASK);
    }

    /**
     * Convert a number to string signifying IPv4 address
     * 
     * @param address
     * @return
     */
    public static String convertToIPv4String(BigInteger address) {

        InetAddress ipv4Address = IpAddressUtils.convertToIPv4Address(address);
        return ipv4Address.getHostAddress();
    }

    /**
     * Convert a number to string signifying IPv6 address
     * 
     * @param address
     * @return
     */
    public static String convertToIPv6String(BigInteger address) {
        InetAddress addr = convertToIPv6Address(address);
        return addr.getHostAddress();
    }

    /**
     * @param address
     *            BigInteger represents address number
     * @return IPv6 address converted from number
     */
    public static InetAddress convertToIPv6Address(BigInteger address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);
        }

        byte[] bytes = new byte[16];
        int j = 15;
        for (int i = 0; i < 16; i++) {
            // Bytes are filled from the least significant end, so bits above the lowest 128 are
            // dropped and smaller numbers get leading zero bytes.
            bytes[j] = address.and(IPV4_BYTE_MASK).byteValue();
            j--;
            address = address.shiftRight(8);
        }
        try {
            // For a 16-byte array in the IPv4-mapped form, the JDK returns an Inet4Address, so
            // convertToIPv6String then yields the dotted IPv4 form.
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.FAILED_TO_CONVERT_TO_INET_ADDRESS,
                    address);
        }
    }

    /**
     * Convert the given number signifying IPv4 address to java built in InetAddress representation
     * 
     * @param address
     *            number representing IPv4 address
     * @return
     */
    public static InetAddress convertToIPv4Address(BigInteger address) {
        if (address == null) {
            throw new InvalidArgumentException(ErrorCode.INVALID_IP_VALUE, address);

        }
        String ipv4String = String.format("%1$s.%2$s.%3$s.%4$s",
                address.shiftRight(24).and(IPV4_BYTE_MASK), address.shiftRight(16)
                        .and(IPV4_BYTE_MASK),
                address.shiftRight(8)
                        .and(IPV4_BYTE_MASK),
                address.and(IPV4_BYTE_MASK));

        try {
            InetAddress ipv4Address = InetAddress.getByName(ipv4String);
            return ipv4Address;
        } catch (UnknownHostException e) {
            throw new InvalidArgumentException(ErrorCode.FAILED_TO_CONVERT_TO_INET_ADDRESS,
                    address);
        }
    }

    /**
     * Returns lowest address of a given ipv6 cidr
     * 
     * @param cidr
     * @return
     */
    public static BigInteger getLowIpv6Address(String cidr) {
        return IPv6Network.fromString(cidr).getFirst().toBigInteger();
    }

    /**
     * Returns the highest address of a given ipv6 cidr
     * 
     * @param cidr
     * @return
     */
    public static BigInteger getHighIpv6Address(String cidr) {
        IPv6Address ipv6 = (IPv6Address) IPv6ObjectFactory.create(cidr);
        return ipv6.getEndAddress().toBigInteger();
    }

    /**
     * Converts a IPv4/IPv6 address range /cidr etc to simple ipv4/ipv6 address
     * 
     * @param ip
     * @param ips
     */
    public static void convertToIPAddresses(IPObject ip, Set<IPAddress> ips) {
        // ANY is not matched by any branch and adds nothing.
        if (ip instanceof IPv4Address || ip instanceof IPv6Address) {
            if (ip.isCidr()) {
                ips.addAll(((IPAddress) ip).expandCidrToIpAddresses());
            } else if (ip instanceof IPv4Address) {
                ips.add(new IPv4Address(((IPv4Object) ip).getStartIp()));
            } else {
                ips.add(new IPv6Address(com.googlecode.ipv6.IPv6Address.fromLongs(((
                        IPv6Object) ip).getStartAddress().getHighBits(),
                        ((IPv6Object) ip).getStartAddress().getLowBits())));
            }
        } else if (ip instanceof IPv4Range || ip instanceof IPv6Range) {
            List<? extends IPAddress> addresses = ((IPAddressRange) ip)
                    .expandIpRangesToIPAddresses();

            // A null expansion from the range adds nothing.
            if (addresses != null) {
                ips.addAll(addresses);
            }
        }

        else if (ip instanceof IPv4ObjectList) {
            for (IPv4Object m : ((IPv4ObjectList) ip).getMembers()) {
                convertToIPAddresses(m, ips);
            }
        }

        else if (ip instanceof IPv6ObjectList) {
            for (IPv6Object m : ((IPv6ObjectList) ip).getMembers()) {
                convertToIPAddresses(m, ips);
            }
        }
    }

    /**
     * Is ipv4 class E subnet;240.0.0.0/4 range from 240.0.0.0 to 255.255.255.254
     * 
     * @param ip
     * @return true if ipv4 class E address
     */
    public static boolean isClassETypeIPv4(IPObject ip) {
        if (ip == null) {
            throw new InvalidArgumentException("ipv4Address", new Object[0]);
        }

        if (ip instanceof IPv4Object) {
            final String CLASS_E_START_IPV4 = "240.0.0.0";
            final String CLASS_E_END_IPV4 = "255.255.255.254";
            logger.debug("Checking class type of ip {}", ip);
            return ((IPv4Object) ip).overlapsWithRange(convertIpv4ToLong(CLASS_E_START_IPV4),
                    convertIpv4ToLong(CLASS_E_END_IPV4));
        }

        return false;
    }

    /**
     * Set the given ip service ip address to respective collection
     * 
     * @param ipObject
     * @param ips
     */
    public static void getExpandedServiceIPObjectList(IPObject ipObject, Set<IPObject> ips) {
        if (ipObject instanceof IPv4ObjectList) {
            // Only one level is flattened; members are added as they are.
            ips.addAll(((IPv4ObjectList) ipObject).getMembers());
        } else if (ipObject instanceof IPv6ObjectList) {
            ips.addAll(((IPv6ObjectList) ipObject).getMembers());
        } else {
            ips.add(ipObject);
        }
    }

    public static boolean isIPv6LinkLocalAddress(IPAddress address) {
        // Both checks must hold; a link-local IPv4 address gives false.
        if (IpAddressType.IPv6Address == address.getAddressType() && address.isLinkLocalAddress()) {
            return true;
        }

        return false;
    }
}
