package com.vmware.nsx.pace.recommendation.service.utils.ip;

import java.math.BigInteger;

/**
 * Abstract implementation of an IP address for both IPv4 and IPv6.
 */
abstract class AbstractIPAddress {
  /**
   * Compares this IP address with other IP address.
   *
   * @param other the other IP address
   * @return a negative integer, zero, or a positive integer as this IP address is less than, equal
   *     to, or greater than the other IP address.
   */
  abstract int compareTo(AbstractIPAddress other);

  /**
   * Converts the IP address to a BigInteger.
   *
   * @return a BigInteger representation of the IP address
   */
  abstract BigInteger toBigInteger();
}
