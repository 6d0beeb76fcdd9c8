/*
 * Holds an IPv4 address as its 32 bits packed into one int, built from a dotted string or a
 * BigInteger, and turns it back into a number or dotted text. The int is signed, so comparison and
 * conversion treat it as unsigned.
 */
package com.vmware.nsx.pace.recommendation.service.utils.ip;

import java.math.BigInteger;
import java.util.StringJoiner;

/**
 * Represents an IPv4 address.
 */
class IPv4Address extends AbstractIPAddress {
  @SuppressWarnings("squid:S1700")
  private final int octets;

  IPv4Address(BigInteger octets) {
    // intValue keeps only the low 32 bits, so a value up to 2^32-1 fits, stored as a negative int
    // when its top bit is set.
    this.octets = octets.intValue();
  }

  /**
   * Constructs an IPv4 address from a string representation.
   *
   * @param ip a valid IPv4 octet formatted string
   */
  IPv4Address(String ip) {
    String normalizedIp = IpAddressUtil.normalizeIp(ip);

    if (normalizedIp == null) {
      throw new IllegalArgumentException(String.format("%s is not a valid IPv4 address", ip));
    }

    String[] octetArray = normalizedIp.split("\\.");
    int tmpOctets = 0;
    for (int i = 0; i < IpAddressUtil.IPV4_OCTET_COUNT; i++) {
      int octet = Integer.parseInt(octetArray[i]);
      tmpOctets <<= IpAddressUtil.IPV4_BITS_PER_OCTET;
      tmpOctets |= octet;
    }
    this.octets = tmpOctets;
  }

  @Override
  int compareTo(AbstractIPAddress other) {
    if (other == null || IPv4Address.class != other.getClass()) {
      throw new IllegalArgumentException(String.valueOf(other));
    }

    return Integer.compareUnsigned(this.octets, ((IPv4Address) other).octets);
  }

  @Override
  BigInteger toBigInteger() {
    long unsignedOctets = ((long) octets) & 0xFFFFFFFFL;
    return BigInteger.valueOf(unsignedOctets);
  }

  @Override
  public String toString() {
    StringJoiner stringJoiner = new StringJoiner(".");
    for (int i = 0; i < IpAddressUtil.IPV4_OCTET_COUNT; i++) {
      // Unsigned shifts of 24, 16, 8 and then 0 bring each octet, left to right, down to the low
      // byte before it is masked to 255.
      int octet = octets >>> (IpAddressUtil.IPV4_BIT_COUNT -
              (IpAddressUtil.IPV4_BITS_PER_OCTET * (i + 1)));
      stringJoiner.add(Integer.toString(octet & IpAddressUtil.bitMask(IpAddressUtil.IPV4_BITS_PER_OCTET)));
    }
    return stringJoiner.toString();
  }

  int getOctets() {
    return octets;
  }
}
