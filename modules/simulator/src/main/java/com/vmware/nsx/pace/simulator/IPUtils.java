/*
 * Converts IPv4 addresses between dotted strings and 32-bit values held in a long, and expands
 * inclusive ranges or CIDR blocks into lists of addresses.
 */
package com.vmware.nsx.pace.simulator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.net.util.SubnetUtils;

public class IPUtils {
    public static List<String> rangeToList(String startIp, String endIp) {
        List<String> addressList = new ArrayList<>();
        long start = strToNum(startIp);
        long end = strToNum(endIp);

        if (start > end) {
            return addressList;
        }

        for (long ip = start; ip <= end; ip++) {
            addressList.add(numToStr(ip));
        }
        return addressList;
    }

    public static String numToStr(long ip) {
        StringBuilder sb = new StringBuilder(15);

        for (int i = 0; i < 4; i++) {
            sb.insert(0, Long.toString(ip & 0xFF));
            ip >>= 8;

            if (i < 3) {
                sb.insert(0, '.');
            }
        }

        return sb.toString();
    }

    public static long strToNum(String ipAddress) {
        long result = 0;
        String[] octets = ipAddress.split("\\.");

        // Only the first four dot-separated parts are read, and fewer than four throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i <= 3; i++) {
            result = (result << 8) | Long.parseLong(octets[i]);
        }

        return (result & ~0L);
    }

    public static List<String> cidrToList(String cidr) {
        SubnetUtils su = new SubnetUtils(cidr);
        String[] addresses = su.getInfo().getAllAddresses();
        return Arrays.stream(addresses).collect(Collectors.toList());
    }
}
