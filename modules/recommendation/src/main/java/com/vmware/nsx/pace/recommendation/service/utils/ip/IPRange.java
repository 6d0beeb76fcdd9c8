package com.vmware.nsx.pace.recommendation.service.utils.ip;

import java.math.BigInteger;

/**
 * Represents an IP range for IPv4 and IPv6.
 *
 * <p>See {@link IpAddressUtil} for constants used in this class in order to parse IP addresses
 * correctly.
 *
 * <p>The implementation details of an {@link IPRange} are hidden from the user. The implementation
 * is not exported to avoid direct instantiation of its classes. Instances should be created using
 * the static fromString() method.
 */
public interface IPRange {
  /**
   * Create an {@link IPRange} from a string representation of an IP range.
   *
   * <p>An IP range can be constructed as follows:
   * <ul>
   *   <li>Key-value pairs in the format IP[IP_RANGE_DELIMITER]IP,
   *       where the first IP is not greater than the second.
   *       The IP range includes both values of IP.</li>
   *   <li>As String in the format IP[CIDR_ADDRESS_MASK_DELIMITER]maskBitCount,
   *       where the mask bit count is between 0 and the address bit count.
   *       The IP range includes the first IP address.</li>
   *   <li>as separate octets in the format oct1.oct2.oct3.oct4 (IPv4) or
   *       segment1:segment2:segment3:segment4:segment5:segment6:segment7:segment8 (IPv6)</li>
   * </ul>
   *
   * @param stringRep a String representation of the IP range
   * @return an IP range represented by the string parameter
   */
  static IPRange fromString(String stringRep) {
    if (stringRep.indexOf(':') == -1) {
      return IPv4Range.fromString(stringRep);
    } else {
      return IPv6Range.fromString(stringRep);
    }
  }

  /**
   * Tell if the current {@link IPRange} is IPv4 specific.
   *
   * @return true if it's an IPv4 range, false if it is an IPv6 range
   */
  boolean isIPv4Range();

  /**
   * Tell if the current {@link IPRange} is IPv6 specific.
   *
   * @return true if it's an IPv6 range, false if it is an IPv4 range
   */
  boolean isIPv6Range();

  /**
   * Check if a given IP address is included in this IP range (inclusive).
   *
   * @param ip the IP address to be checked
   * @return true if the IP range contains the address, false otherwise
   */
  boolean isInRange(String ip);

  /**
   * return total number of ips in the range.
   */
  BigInteger getIPCount();

}
