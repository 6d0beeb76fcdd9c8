/*
 * Checks the address, host name, MAC and port strings that REST requests carry, and builds
 * Location URIs for created objects. Every check returns false on null instead of throwing. The IP
 * checks sort a string by whether it contains "/" (block or single address), "-" (range) and ":"
 * (IPv6 or IPv4). They then hand parsing to the IPv4 and IPv6 address and range classes, and treat
 * a BaseException or IllegalArgumentException from them as invalid. The list and combined checks
 * reuse the single checks, and both port checks share one parser.
 */
package com.vmware.nsx.management.common.rest;

import com.vmware.nsx.management.common.Identifiable;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.ip.utils.IPv4Address;
import com.vmware.nsx.management.common.ip.utils.IPv4Range;
import com.vmware.nsx.management.common.ip.utils.IPv6Address;
import com.vmware.nsx.management.common.ip.utils.IPv6Range;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpHeaders;

/**
 * Checks of the string formats REST requests carry, and URI helpers.
 */
public final class RestUtils {

    /**
     * The lookahead caps the whole name at 253 characters. Each dot-separated label has 1 to 63
     * letters, digits or hyphens and does not start or end with a hyphen, and one trailing dot is
     * allowed, so "a-b.example." matches but "-a.com" does not.
     */
    private static final Pattern HOST_NAME = Pattern.compile(
            "^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)"
                    + "(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\\.?$");

    /**
     * Six pairs of hex digits, with ':' or '-' after each of the first five; the separators may be
     * mixed, so "00:1a-2B:3c:4d:5e" also matches.
     */
    private static final Pattern MAC_ADDRESS = Pattern.compile(
            "^([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}$");

    private static final int MAX_PORT = 65535;

    private RestUtils() {
    }

    /**
     * The request's URI, followed by "/" and the id when one is given.
     */
    public static String getLocationUriAsString(HttpServletRequest request, String id) {
        // With id "42" and request URI "/api/groups" the result is "/api/groups/42".
        String uri = request.getRequestURI();
        return id != null ? uri + "/" + id : uri;
    }

    /**
     * Points the Location header at the created object under the given collection URI.
     */
    public static void setLocationHeader(String uri, HttpServletResponse response,
            Identifiable createdObject) {
        // Without an object or an identifier no header is set, and the response goes out without a
        // Location header.
        if (createdObject != null && createdObject.getIdentifier() != null) {
            response.setHeader(HttpHeaders.LOCATION,
                    uri + "/" + createdObject.getIdentifier().getStringId());
        }
    }

    /**
     * A single IPv4 address, without prefix length.
     */
    public static boolean isIPv4Address(String v) {
        // The same validator serves isValidIPv4CIDRBlock, so only the absence of '/' makes this a
        // single-address check.
        return v != null && !v.contains("/") && IPv4Address.isValidIPv4Address(v);
    }

    /**
     * A single IPv6 address, without prefix length.
     */
    public static boolean isIPv6Address(String v) {
        return v != null && !v.contains("/") && parsesAsIPv6(v);
    }

    public static boolean isValidIPAddress(String v) {
        return isIPv4Address(v) || isIPv6Address(v);
    }

    public static boolean isValidHostName(String v) {
        return v != null && HOST_NAME.matcher(v).matches();
    }

    /**
     * The presence of '/' is the only thing that separates a block from what isIPv4Address
     * accepts.
     */
    public static boolean isValidIPv4CIDRBlock(String v) {
        return v != null && v.contains("/") && IPv4Address.isValidIPv4Address(v);
    }

    public static boolean isValidIPv6CIDRBlock(String v) {
        return v != null && v.contains("/") && parsesAsIPv6(v);
    }

    public static boolean isValidIPCIDRBlock(String v) {
        return isValidIPv4CIDRBlock(v) || isValidIPv6CIDRBlock(v);
    }

    /**
     * "start-end" with start not above end.
     */
    public static boolean isValidIPv4AddressRange(String v) {
        // A ':' marks IPv6, so such strings are left to isValidIPv6AddressRange; the IPv4Range
        // constructor decides everything else.
        if (v == null || !v.contains("-") || v.contains(":")) {
            return false;
        }
        try {
            new IPv4Range(v);
            return true;
        } catch (BaseException | IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean isValidIPv6AddressRange(String v) {
        if (v == null || !v.contains("-") || !v.contains(":")) {
            return false;
        }
        try {
            new IPv6Range(v);
            return true;
        } catch (BaseException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The checks run in order and the first one that matches returns true.
     */
    public static boolean isValidAddressOrBlockOrRange(String v) {
        return isValidIPAddress(v) || isValidIPCIDRBlock(v) || isValidIPv4AddressRange(v)
                || isValidIPv6AddressRange(v);
    }

    /**
     * Comma-separated addresses, blocks or ranges, e.g. "10.0.0.1, 10.1.0.0/16".
     */
    public static boolean isValidListOfAddressOrBlockOrRange(String v) {
        if (v == null || v.trim().isEmpty()) {
            return false;
        }
        for (String part : v.split(",", -1)) {
            if (!isValidAddressOrBlockOrRange(part.trim())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidMacAddress(String v) {
        return v != null && MAC_ADDRESS.matcher(v).matches();
    }

    /**
     * A port number from 1 to 65535.
     */
    public static boolean isValidPort(String v) {
        // portNumber returns -1 for anything outside 1 to 65535, so "0", "65536", "" and "+80" all
        // give false.
        return portNumber(v) > 0;
    }

    /**
     * "low-high" with valid ports and low not above high.
     */
    public static boolean isValidPortRange(String v) {
        if (v == null) {
            return false;
        }
        // The -1 limit keeps empty parts: "80-" splits into two parts and then fails on the empty
        // high port, and "1-2-3" fails because it has three parts.
        String[] parts = v.split("-", -1);
        if (parts.length != 2) {
            return false;
        }
        int low = portNumber(parts[0].trim());
        int high = portNumber(parts[1].trim());
        return low > 0 && high > 0 && low <= high;
    }

    private static int portNumber(String v) {
        // The five-digit cap keeps parseInt from overflowing, and the digit check rejects signs
        // and spaces, so callers must trim first.
        if (v == null || v.isEmpty() || v.length() > 5 || !v.chars().allMatch(Character::isDigit)) {
            return -1;
        }
        int port = Integer.parseInt(v);
        // Leading zeros pass, so "08080" has five digits, parses to 8080 and is accepted.
        return port >= 1 && port <= MAX_PORT ? port : -1;
    }

    /**
     * An IPv6 string is valid exactly when the IPv6Address constructor accepts it without
     * throwing.
     */
    private static boolean parsesAsIPv6(String v) {
        try {
            new IPv6Address(v);
            return true;
        } catch (BaseException | IllegalArgumentException e) {
            return false;
        }
    }
}
