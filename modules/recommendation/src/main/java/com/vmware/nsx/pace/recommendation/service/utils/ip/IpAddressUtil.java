package com.vmware.nsx.pace.recommendation.service.utils.ip;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringJoiner;

import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Provides constants and static methods related to IPv4 and IPv6 addresses.
 */
public class IpAddressUtil {
  public static final int IPV4_BIT_COUNT = 32;
  public static final int IPV6_BIT_COUNT = 128;
  public static final int IPV4_OCTET_COUNT = 4;
  public static final int IPV6_SEGMENT_COUNT = 8;
  public static final int IPV4_BITS_PER_OCTET = 8;
  public static final int IPV6_BITS_PER_SEGMENT = 16;
  public static final String IP_RANGE_DELIMITER = "-";
  public static final String CIDR_ADDRESS_MASK_DELIMITER = "/";

  /**
   * Calculate the mask (filled with ones) for a given number of bits.
   *
   * @param bitCount the number of bits to be masked for. Should be in range [0, 32]
   * @return the mask
   */
  public static int bitMask(int bitCount) {
    if (bitCount < 0 || bitCount > IPV4_BIT_COUNT) {
      throw new IllegalArgumentException(String.format("Illegal argument %d", bitCount));
    }

    // Java takes int shift counts modulo 32, so 1 << 32 would be 1. The 32 case is special-cased
    // to 0 - 1 = -1, all ones. bitMask(8) is 255.
    return ((bitCount == IPV4_BIT_COUNT) ? 0 : (1 << bitCount)) - 1;
  }

  public static boolean isIPv4Address(String ipAddress) {
    return InetAddressValidator.getInstance().isValidInet4Address(ipAddress);
  }

  public static boolean isIPv6Address(String ipAddress) {
    return InetAddressValidator.getInstance().isValidInet6Address(ipAddress);
  }

  /**
   * Given an IPv4 or IPv6 address the method returns its fully expanded representation.
   *
   * <p>An example for a compressed IPv6 address is ::1 ; its expanded equivalent is
   * 0:0:0:0:0:0:0:1.
   *
   * <p>An example for an IPv4 address is 203.0.113.10; its expanded equivalent is kept the same.
   *
   * @param ip a valid IPv4 or IPv6 address
   * @return the ip as an expanded string
   */
  public static String normalizeIp(String ip) {
    String normalizedIp = null;

    try {
      // InetAddress writes IPv6 in full eight-segment hex without leading zeros. Input it cannot
      // resolve leaves null.
      normalizedIp =
          InetAddress.getByName(ip).getHostAddress();
    } catch (UnknownHostException ignore) {
    }

    // For an IPv4-mapped literal, InetAddress yields an Inet4Address whose host address is only
    // the dotted IPv4 part. The IPv6 form is rebuilt here so that IPv6Address can parse it.
    if (InetAddresses.isMappedIPv4Address(ip)) {
      normalizedIp = normalizeMappedIPv4Address(normalizedIp);
    }

    return normalizedIp;
  }

  /**
   * Builds the full IPv6 form of a mapped IPv4 address (e.g. ::ffff:203.0.113.10) from its
   * IPv4 part, writing the last 32 bits as hexadecimal segments (0:0:0:0:0:ffff:cb00:710a).
   */
  private static String normalizeMappedIPv4Address(String ipv4) {
    int ipv4Octets = (new IPv4Address(ipv4)).getOctets();

    // The halves are written in hex without leading zeros.
    String high16Bits = Integer.toHexString(ipv4Octets >>> 16);
    String low16Bits = Integer.toHexString(ipv4Octets & bitMask(16));

    StringJoiner stringJoiner = new StringJoiner(":");

    // Five zero segments, then ffff, then the two halves make the eight segments IPv6Address
    // splits on.
    for (int i = 0; i < 5; i++) {
      stringJoiner.add("0");
    }

    stringJoiner.add(Integer.toHexString(bitMask(16)));
    stringJoiner.add(high16Bits);
    stringJoiner.add(low16Bits);

    return stringJoiner.toString();
  }

}
