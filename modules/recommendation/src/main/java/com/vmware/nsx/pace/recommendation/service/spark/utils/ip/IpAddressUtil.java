/*
 * Static helpers for IP address text. They build low-bit masks, check IPv4 and IPv6 format through
 * the Apache Commons validator, and normalize address text through InetAddress, with IPv4-mapped
 * IPv6 addresses rewritten into an eight-group hex form.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

import com.google.common.net.InetAddresses;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringJoiner;

import org.apache.commons.validator.routines.InetAddressValidator;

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
    * Returns an int with the lowest bitCount bits set, for bitCount from 0 to 32. Java masks int
    * shift distances to five bits, so 1 << 32 would give 1 and a result of 0. For that reason 32
    * uses 0 - 1 = -1, which has all bits set. Example: bitMask(16) = (1 << 16) - 1 = 0xffff.
    */
   public static int bitMask(int bitCount) {
      if (bitCount >= 0 && bitCount <= IPV4_BIT_COUNT) {
         return (bitCount == IPV4_BIT_COUNT ? 0 : 1 << bitCount) - 1;
      } else {
         throw new IllegalArgumentException(String.format("Illegal argument %d", bitCount));
      }
   }

   public static boolean isIPv4Address(String ipAddress) {
      return InetAddressValidator.getInstance().isValidInet4Address(ipAddress);
   }

   public static boolean isIPv6Address(String ipAddress) {
      return InetAddressValidator.getInstance().isValidInet6Address(ipAddress);
   }

   /**
    * Returns null when InetAddress cannot resolve the text, because the exception is swallowed and
    * normalizedIp keeps its initial value.
    */
   public static String normalizeIp(String ip) {
      String normalizedIp = null;

      try {
         normalizedIp = InetAddress.getByName(ip).getHostAddress();
      } catch (UnknownHostException e) {
      }

      // InetAddress turns an IPv4-mapped IPv6 literal into a plain IPv4 address, so the result is
      // rebuilt in IPv6 form here. The check runs on the caller's original text, not on the
      // normalized one.
      if (InetAddresses.isMappedIPv4Address(ip)) {
         normalizedIp = normalizeMappedIPv4Address(normalizedIp);
      }

      return normalizedIp;
   }

   private static String normalizeMappedIPv4Address(String ipv4) {
      int ipv4Octets = (new IPv4Address(ipv4)).getOctets();
      String high16Bits = Integer.toHexString(ipv4Octets >>> 16);
      String low16Bits = Integer.toHexString(ipv4Octets & bitMask(16));
      StringJoiner stringJoiner = new StringJoiner(":");

      for(int i = 0; i < 5; ++i) {
         stringJoiner.add("0");
      }

      stringJoiner.add(Integer.toHexString(bitMask(16)));
      stringJoiner.add(high16Bits);
      stringJoiner.add(low16Bits);

      return stringJoiner.toString();
   }
}
