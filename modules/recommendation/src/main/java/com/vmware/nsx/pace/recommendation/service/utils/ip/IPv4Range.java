package com.vmware.nsx.pace.recommendation.service.utils.ip;

/**
 * Represents a range of IPv4 addresses.
 *
 * <p>Instances of this class should be created by utilizing {@link IPRange} static initializers.
 */
class IPv4Range extends AbstractIPRange<IPv4Address> {
  private IPv4Range(IPv4Address lowAddress, IPv4Address highAddress) {
    super(lowAddress, highAddress);
  }

  static IPv4Range fromString(String stringRep) {
    return fromStringImpl(stringRep, IpAddressUtil::isIPv4Address, IpAddressUtil.IPV4_BIT_COUNT,
            IPv4Address::new, IPv4Address::new, IPv4Range::new);
  }

  @Override
  public boolean isIPv4Range() {
    return true;
  }

  @Override
  public boolean isInRange(String ip) {
    // IPv4Address constructor expects a valid representation of an IP as a string
    if (!IpAddressUtil.isIPv4Address(ip)) {
      return false;
    }

    IPv4Address ipAddress = new IPv4Address(ip);
    // Both bounds are inclusive, so an address equal to either endpoint is in range. An unparsable
    // string returns false above instead of making the constructor throw.
    return lowAddress.compareTo(ipAddress) <= 0 && highAddress.compareTo(ipAddress) >= 0;
  }

  @Override
  public String toString() {
    return String.format("IPv4Range{%s-%s}", lowAddress.toString(), highAddress.toString());
  }
}
