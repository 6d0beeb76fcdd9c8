package com.vmware.nsx.pace.recommendation.service.spark.utils;

import com.google.common.net.InetAddresses;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

public class IpAddressUtil {

   /**
    * Checks whether the input string is a valid IP address or not.
    *
    * @param addressInput IP address input as String
    * @return true if an input string represents a valid IP address both IPv4 and IPv6, false otherwise.
    */
   public static boolean isValidIpAddress(String addressInput) {
      if (addressInput == null || addressInput.isEmpty()) {
         return false;
      }
      return isIPv4Address(addressInput) || isIPv6Address(addressInput);
   }

   /**
    * Checks whether the input string is a valid IPv4 address or not.
    * This function does not validate if the input provided is a valid IPv6 address.
    *
    * @param addressInput IP address input as String
    * @return true if an input string represents a valid address in IPv4 address space, false otherwise.
    * Please note an IPv6 address represented as an IPv4-mapped IPv6 address (like: ::ffff:192.0.2.1) returns false.
    */
   public static boolean isIPv4Address(String addressInput) {
      if (addressInput == null || addressInput.isEmpty()) {
         return false;
      }
      InetAddress ipv4 = null;
      try {
         // forString only parses literal addresses and never does a DNS lookup. A hostname or
         // malformed text throws IllegalArgumentException, which is mapped to false.
         ipv4 = InetAddresses.forString(addressInput);
      } catch (IllegalArgumentException e) {
         return false;
      }
      return ipv4 instanceof Inet4Address && !InetAddresses.isMappedIPv4Address(addressInput);
   }

   /**
    * Checks whether the input string is a valid IPv6 address or not.
    * This function does not validate if the input provided is a valid IPv4 address.
    *
    * @param addressInput IP address input as String
    * @return true if an input string represents a valid address in IPv6 address space, false otherwise.
    * Please note an IPv6 address represented as an IPv4-mapped IPv6 address (like: ::ffff:192.0.2.1) also returns true here.
    */
   public static boolean isIPv6Address(String addressInput) {
      if (addressInput == null) {
         return false;
      }

      if (addressInput.isEmpty()) {
         return false;
      }

      InetAddress ipv6 = null;
      try {
         ipv6 = InetAddresses.forString(addressInput);
      } catch (IllegalArgumentException e) {
         return false;
      }
      // Mapped literals parse to Inet4Address, so the second check is what makes them count as
      // IPv6 here.
      return ipv6 instanceof Inet6Address || InetAddresses.isMappedIPv4Address(addressInput);
   }
}
