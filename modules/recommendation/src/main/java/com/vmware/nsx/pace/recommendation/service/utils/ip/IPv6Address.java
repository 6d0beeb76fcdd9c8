package com.vmware.nsx.pace.recommendation.service.utils.ip;

import java.math.BigInteger;
import java.util.StringJoiner;

/**
 * Represents an IPv6 address.
 */
class IPv6Address extends AbstractIPAddress {

  /**
   * The 128 bits are split over two longs, with the first four segments in highSegments. Either
   * long may be negative, so comparisons and conversions treat them as unsigned.
   */
  private final long highSegments;
  private final long lowSegments;

  IPv6Address(BigInteger segments) {
    // shiftRight keeps the upper 64 bits, while the mask on the next line keeps the lower 64.
    // longValue may give a negative long for either half.
    highSegments = segments.shiftRight(Long.SIZE).longValue();
    lowSegments = segments.and(BigInteger.ONE.shiftLeft(Long.SIZE).subtract(BigInteger.ONE)).longValue();
  }

  /**
   * Constructs an IPv6 address from a string representation.
   *
   * @param ip a valid IPv6 segment formatted string
   */
  IPv6Address(String ip) {
    String normalizedIp = IpAddressUtil.normalizeIp(ip);

    if (normalizedIp == null) {
      throw new IllegalArgumentException(String.format("%s is not a valid IPv6 address", ip));
    }

    String[] segmentArray = normalizedIp.split(":");

    long tmpHighSegments = 0L;
    // The first four segments form the high 64 bits, the last four the low 64 bits
    for (int i = 0; i < IpAddressUtil.IPV6_SEGMENT_COUNT / 2; i++) {
      // Each segment is 0 to 0xFFFF, so it fills exactly the 16 bits freed by the shift. Four
      // segments fill all 64 bits of the long.
      int segment = Integer.parseInt(segmentArray[i], 16);
      tmpHighSegments <<= IpAddressUtil.IPV6_BITS_PER_SEGMENT;
      tmpHighSegments |= segment;
    }
    highSegments = tmpHighSegments;

    long tmpLowSegments = 0L;
    for (int i = IpAddressUtil.IPV6_SEGMENT_COUNT / 2; i < IpAddressUtil.IPV6_SEGMENT_COUNT; i++) {
      int segment = Integer.parseInt(segmentArray[i], 16);
      tmpLowSegments <<= IpAddressUtil.IPV6_BITS_PER_SEGMENT;
      tmpLowSegments |= segment;
    }
    lowSegments = tmpLowSegments;
  }

  /**
   * Represent the unsigned value of a long variable in a BigInteger.
   *
   * @param val the long variable to be converted
   */
  private static BigInteger longToUnsignedBigInteger(long val) {
    if (val >= 0) {
      return BigInteger.valueOf(val);
    }

    // In case of a negative long we create the BigInteger of the long by
    // taking its lower and higher bits to a BigInteger each and logically or-ing
    // their value
    int higherBits = (int) (val >>> 32);
    // bitMask(32) is all ones, so this keeps the low 32 bits of val.
    int lowerBits = (int) (val & IpAddressUtil.bitMask(32));

    // Worked example: -1L splits into two halves of 0xFFFFFFFF, which rebuild as 2^64 - 1.
    return BigInteger.valueOf(Integer.toUnsignedLong(higherBits)).shiftLeft(32)
        .or(BigInteger.valueOf(Integer.toUnsignedLong(lowerBits)));
  }

  @Override
  int compareTo(AbstractIPAddress o) {
    if (o == null || IPv6Address.class != o.getClass()) {
      throw new IllegalArgumentException(String.valueOf(o));
    }

    IPv6Address other = (IPv6Address) o;

    // The high halves decide unless they are equal. An unsigned comparison keeps 8000:: above
    // 7fff:: even though its long is negative.
    int highBitsCmp = Long.compareUnsigned(highSegments, other.highSegments);
    if (highBitsCmp != 0) {
      return highBitsCmp;
    }

    return Long.compareUnsigned(lowSegments, other.lowSegments);
  }

  @Override
  BigInteger toBigInteger() {
    BigInteger highSegmentsAsInt = longToUnsignedBigInteger(highSegments);
    BigInteger lowSegmentsAsInt = longToUnsignedBigInteger(lowSegments);

    return highSegmentsAsInt.shiftLeft(Long.SIZE).or(lowSegmentsAsInt);
  }

  @Override
  public String toString() {
    StringJoiner stringJoiner = new StringJoiner(":");
    for (int i = 0; i < IpAddressUtil.IPV6_SEGMENT_COUNT / 2; i++) {
      // Shifts of 48, 32, 16 and 0 take the segments in order. They are written in hex without
      // leading zeros or :: compression, for example 0:0:0:0:0:0:0:1.
      long segment = highSegments >>> (IpAddressUtil.IPV6_BIT_COUNT / 2 -
              (IpAddressUtil.IPV6_BITS_PER_SEGMENT * (i + 1)));
      stringJoiner.add(Long.toHexString(segment & IpAddressUtil.bitMask(IpAddressUtil.IPV6_BITS_PER_SEGMENT)));
    }
    for (int i = 0; i < IpAddressUtil.IPV6_SEGMENT_COUNT / 2; i++) {
      long segment = lowSegments >>> (IpAddressUtil.IPV6_BIT_COUNT / 2 -
              (IpAddressUtil.IPV6_BITS_PER_SEGMENT * (i + 1)));
      stringJoiner.add(Long.toHexString(segment & IpAddressUtil.bitMask(IpAddressUtil.IPV6_BITS_PER_SEGMENT)));
    }
    return stringJoiner.toString();
  }

}
