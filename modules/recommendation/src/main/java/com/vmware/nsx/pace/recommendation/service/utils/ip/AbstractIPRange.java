package com.vmware.nsx.pace.recommendation.service.utils.ip;

import java.math.BigInteger;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract implementation of an IP range for both IPv4 and IPv6.
 *
 * <p>This class contains glue code to instantiate an {@link AbstractIPRange} instance from a
 * string. This class should be extended by IPv4 and IPv6 range classes to assist in creating
 * respective {@link IPRange} implementation instances.
 *
 * <p>Validation of strings should not be performed before passing them to methods mentioned above.
 * The methods verify the supplied data upon instantiation of an {@link IPRange}.
 *
 * <p>All ranges are inclusive, i.e. 0.0.0.0/32 is composed of a single ip - 0.0.0.0.
 *
 * @param <E> the type of the range's endpoint
 */
abstract class AbstractIPRange<E extends AbstractIPAddress> implements IPRange {
  private static final Logger logger = LoggerFactory.getLogger(AbstractIPRange.class);

  // The value of the lower endpoint of the range (inclusive)
  protected final E lowAddress;
  // The value of the higher endpoint of the range (inclusive)
  protected final E highAddress;

  /**
   * Both endpoints are stored as given. Only the factory methods below make sure low is not
   * greater than high.
   */
  protected AbstractIPRange(E lowAddress, E highAddress) {
    this.lowAddress = lowAddress;
    this.highAddress = highAddress;
  }

  /**
   * The range delimiter is checked before the CIDR delimiter. A string holding both is therefore
   * parsed as a range, and its slash ends up inside an endpoint that must pass validation. Invalid
   * input is logged and yields null.
   */
  protected static <U extends AbstractIPAddress, R extends AbstractIPRange<U>> R fromStringImpl(
      String stringRep,
      Function<String, Boolean> ipAddressValidator,
      int ipBitCount,
      Function<String, U> ipAddressStringConstructor,
      Function<BigInteger, U> ipAddressBigIntegerConstructor,
      BiFunction<U, U, R> ipRangeConstructor) {
    if (stringRep.contains(IpAddressUtil.IP_RANGE_DELIMITER)) {
      return fromIPRangeString(stringRep, ipAddressValidator,
          ipAddressStringConstructor, ipRangeConstructor);
    }
    if (stringRep.contains(IpAddressUtil.CIDR_ADDRESS_MASK_DELIMITER)) {
      return fromCidrString(stringRep, ipAddressValidator, ipBitCount,
          ipAddressStringConstructor, ipAddressBigIntegerConstructor, ipRangeConstructor);
    }
    return fromIPString(stringRep, ipAddressValidator, ipAddressStringConstructor, ipRangeConstructor);
  }

  /**
   * Attempts to create a new IP range from a single IP string representation.
   *
   * @param ip a string representation of the IP range
   * @return the newly created IP range. In case of an error returns null.
   */
  private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>> R fromIPString(
      String ip,
      Function<String, Boolean> ipAddressValidator,
      Function<String, U> ipAddressStringConstructor,
      BiFunction<U, U, R> ipRangeConstructor) {
    if (!ipAddressValidator.apply(ip)) {
      logger.info("Ip address validation failed for {}", ip);
      return null;
    }
    // A single address becomes a one-address range with equal endpoints.
    U ipAddress = ipAddressStringConstructor.apply(ip);
    return ipRangeConstructor.apply(ipAddress, ipAddress);
  }

  /**
   * Attempts to create a new IP range from IP range string. The string is delimited to two IP
   * addresses.
   *
   * @param ipRange a string representation of the IP range
   * @return the newly created IP range. In case of an error returns null.
   */
  private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>> R fromIPRangeString(
      String ipRange,
      Function<String, Boolean> ipAddressValidator,
      Function<String, U> ipAddressStringConstructor,
      BiFunction<U, U, R> ipRangeConstructor) {
    // split drops trailing empty strings, so "a-" gives one element and is rejected just like
    // "a-b-c".
    String[] ipArray = ipRange.split(IpAddressUtil.IP_RANGE_DELIMITER);
    if (ipArray.length != 2) {
      logger.info("{} is not a valid ip range: an ip range delimiter should be between 2 ip addresses", ipRange);
      return null;
    }
    String firstIp = ipArray[0];
    String lastIp = ipArray[1];

    if (!ipAddressValidator.apply(firstIp) || !ipAddressValidator.apply(lastIp)) {
      logger.info("Ip address validation failed for {} and {}", firstIp, lastIp);
      return null;
    }

    U lowAddress = ipAddressStringConstructor.apply(firstIp);
    U highAddress = ipAddressStringConstructor.apply(lastIp);
    // Equal endpoints are allowed and give a single-address range. Reversed endpoints are
    // rejected.
    if (lowAddress.compareTo(highAddress) > 0) {
      logger.info(
          "A valid ip range's start address should be no greater than the end address. start={}, end={}",
          lowAddress, highAddress);
      return null;
    }

    return ipRangeConstructor.apply(lowAddress, highAddress);
  }

  /**
   * Attempts to create a new IP range from an IP address followed by a mask delimiter, followed by
   * the number of bits in the mask.
   *
   * @param cidr     a string representation of the IP range
   * @param ipBitCount the total number of bits in an address of this IP version
   * @return the newly created IP range. In case of an error returns null.
   */
  private static <U extends AbstractIPAddress, R extends AbstractIPRange<U>> R fromCidrString(
      String cidr,
      Function<String, Boolean> ipAddressValidator,
      int ipBitCount,
      Function<String, U> ipAddressStringConstructor,
      Function<BigInteger, U> ipAddressBigIntegerConstructor,
      BiFunction<U, U, R> ipRangeConstructor) {
    String[] addressAndMask = cidr.split(IpAddressUtil.CIDR_ADDRESS_MASK_DELIMITER);
    if (addressAndMask.length != 2) {
      logger.info("{} is not a valid cidr: a slash should be between the start ip and the mask bit count", cidr);
      return null;
    }

    String address = addressAndMask[0];
    if (!ipAddressValidator.apply(address)) {
      logger.info("Ip address validation failed for {}", address);
      return null;
    }

    String mask = addressAndMask[1];
    // A non-numeric mask is logged and yields null.
    int maskInt;
    try {
      maskInt = Integer.parseInt(mask);
    } catch (NumberFormatException e) {
      logger.info("{} is not a valid mask bit count", mask);
      return null;
    }
    // A mask of 0 covers the whole address space, and ipBitCount covers a single address.
    if (maskInt < 0 || maskInt > ipBitCount) {
      logger.info("The mask bit count {} is out of range. It should be between {} and {}", maskInt, 0,
              ipBitCount);
      return null;
    }

    BigInteger ipAsInt = ipAddressStringConstructor.apply(address).toBigInteger();
    BigInteger lowerBitsMask = BigInteger.ONE.shiftLeft(ipBitCount - maskInt).subtract(BigInteger.ONE);

    BigInteger firstIpAsInt = ipAsInt.xor(ipAsInt.and(lowerBitsMask));
    BigInteger lastIpAsInt = firstIpAsInt.or(lowerBitsMask);

    return ipRangeConstructor.apply(ipAddressBigIntegerConstructor.apply(firstIpAsInt),
        ipAddressBigIntegerConstructor.apply(lastIpAsInt));
  }

  @Override
  public boolean isIPv6Range() {
    return !isIPv4Range();
  }

  @Override
  public BigInteger getIPCount() {
    return highAddress.toBigInteger().subtract(lowAddress.toBigInteger()).add(BigInteger.ONE);
  }
}
