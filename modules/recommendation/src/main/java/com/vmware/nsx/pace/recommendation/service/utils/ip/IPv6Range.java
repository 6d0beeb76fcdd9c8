package com.vmware.nsx.pace.recommendation.service.utils.ip;

/**
 * Represents a range of IPv6 addresses.
 *
 * <p>Instances of this class should be created by utilizing {@link IPRange} static initializers.
 */
class IPv6Range extends AbstractIPRange<IPv6Address> {
  private IPv6Range(IPv6Address lowAddress, IPv6Address highAddress) {
    super(lowAddress, highAddress);
  }

  static IPv6Range fromString(String stringRep) {
    return fromStringImpl(stringRep, IpAddressUtil::isIPv6Address, IpAddressUtil.IPV6_BIT_COUNT,
            IPv6Address::new, IPv6Address::new, IPv6Range::new);
  }

  @Override
  public boolean isIPv4Range() {
    return false;
  }

  @Override
  public boolean isInRange(String ip) {
    // IPv6Address constructor expects a valid representation of an IP as a string
    if (!IpAddressUtil.isIPv6Address(ip)) {
      return false;
    }

    IPv6Address ipAddress = new IPv6Address(ip);
    // Both bounds are inclusive, so an address equal to either endpoint is in range. An unparsable
    // string returns false above instead of making the constructor throw.
    return lowAddress.compareTo(ipAddress) <= 0 && highAddress.compareTo(ipAddress) >= 0;
  }

  @Override
  public String toString() {
    return String.format("IPv6Range{%s-%s}", lowAddress.toString(), highAddress.toString());
  }
}
