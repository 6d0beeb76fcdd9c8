package com.vmware.nsx.pace.radixtree.util;

import com.vmware.nsx.pace.radixtree.model.MemberKey;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressSeqRange;
import inet.ipaddr.IPAddressString;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpSetUtil {

    private static final Logger logger = LoggerFactory.getLogger(IpSetUtil.class);
    /**
     * Range strings expand into CIDR keys. Any other string becomes a single key as given, without
     * checking that it is a valid address.
     */
    public static Set<MemberKey> parseAddress(String address) {
        if (StringUtils.isEmpty(address)) {
            throw new IllegalArgumentException("Null/Empty address {}");
        }
        if (isNsxIpRange(address)) {
            return parseNsxIpRange(address);
        }
        else {
            return Collections.singleton(new MemberKey(address));
        }
    }

    /**
     * 203.0.113.12                -- false
     * 203.0.113.12-203.0.113.13   -- true
     * 203.0.113.0/24-203.0.113.55 -- true
     */
    public static boolean isNsxIpRange(String address) {
        if (StringUtils.isEmpty(address)) {
            throw new IllegalArgumentException("Null/Empty address {}");
        }
        // split drops trailing empty strings, so "a-" yields one part and is not a range. "a--b"
        // yields three parts and is also rejected.
        String[] parts = address.split("-");
        boolean twoPartsOnly = (parts.length == 2);
        if (twoPartsOnly) {
            // make sure the array does not contain another '-' sign on the individual address
            return parts[0].indexOf('-') == -1 && parts[1].indexOf('-') == -1;
        }
        else {
            return false;
        }
    }


    /**
     * Split an nsx ip range into prefix blocks; an empty set is returned if either end is not a valid address.
     *
     * 203.0.113.12-203.0.113.13   -- 1 set
     */
    public static Set<MemberKey> parseNsxIpRange(String address) {
        if (StringUtils.isEmpty(address)) {
            throw new IllegalArgumentException("Null/Empty address {}");
        }
        String[] parts = address.split("-");
        if (parts.length != 2) {
            logger.error("Invalid nsx ip range format: {}", address);
            throw new IllegalArgumentException("Invalid nsx ip range format" + address);
        }
        IPAddressString lower = new IPAddressString(parts[0]);
        IPAddressString upper = new IPAddressString(parts[1]);
        // getAddress returns null for an unparsable string, so a bad end gives an empty set rather
        // than an exception.
        boolean validIp = (lower.getAddress() != null && upper.getAddress() != null);
        if (!validIp) {
            return Collections.emptySet();
        }
        IPAddressSeqRange seqRange = lower.getAddress().toSequentialRange(upper.getAddress());
        return Arrays.asList(seqRange.spanWithPrefixBlocks())
                .stream()
                .map(range -> new MemberKey(range.toString()))
                .collect(Collectors.toSet());
    }

    /**
     * parse ip or subnet into radix key:
     * the binary form of the address, full length for a single ip,
     * cut to the prefix length for a subnet,
     * prefixed with 4 for ipv4 or 6 for ipv6
     */
    public static String parseKeyFromNsxSubnetOrIp(String address) {
        if (StringUtils.isEmpty(address)) {
            throw new IllegalArgumentException("Null/Empty address {}");
        }
        String key = null;
        IPAddressString addrString = new IPAddressString(address);
        Integer prefix = addrString.getNetworkPrefixLength();
        // A null prefix means the string had no "/n" part.
        boolean isSingleIpNoPrefix = (prefix == null);
        IPAddress addr = addrString.getAddress();
        if (addr != null) {
            if (isSingleIpNoPrefix) {
                // single ipv4 or ipv6 address
                key = addr.toBinaryString();
            }
            else {
                // ipv4 subnet address or ipv6 subnet address
                key = addr.getLower().toBinaryString().substring(0, prefix);
            }
        }
        if (key == null) {
            logger.error("Invalid ip or subnet address string:{}", address);
            throw new IllegalArgumentException("Invalid nsx ip or subnet format:" + address);
        }
        // The version digit keeps IPv4 and IPv6 keys apart, since an IPv4 bit string could match
        // the start of an IPv6 one.
        if (addr.isIPv4()) {
            key = "4" + key;
        }
        else if (addr.isIPv6()) {
            key = "6" + key;
        }
        else {
            throw new IllegalArgumentException("Invalid v4/v6 format:" + address);
        }
        return key;
    }

    /**
     * All results are merged into one set, so duplicate keys collapse. One empty entry throws and
     * fails the whole call.
     */
    public static Set<MemberKey> parseAddress(Collection<String> address) {
        return address.stream()
                .flatMap(addr -> parseAddress(addr).stream())
                .collect(Collectors.toSet());
    }


}
