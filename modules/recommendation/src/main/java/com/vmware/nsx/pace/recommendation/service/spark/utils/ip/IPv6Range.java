/*
 * Holds an inclusive range of IPv6 addresses whose low and high bounds live in the base class;
 * instances come only from fromString, which hands the shared parser the IPv6 check, the 128-bit
 * width and the constructors it needs.
 */
package com.vmware.nsx.pace.recommendation.service.spark.utils.ip;

class IPv6Range extends AbstractIPRange<IPv6Address> {
   private IPv6Range(IPv6Address lowAddress, IPv6Address highAddress) {
      super(lowAddress, highAddress);
   }

   static IPv6Range fromString(String stringRep) {
      return fromStringImpl(stringRep, IpAddressUtil::isIPv6Address, IpAddressUtil.IPV6_BIT_COUNT, IPv6Address::new, IPv6Address::new, IPv6Range::new);
   }

   @Override
   public boolean isIPv4Range() {
      return false;
   }

   @Override
   public boolean isInRange(String ip) {
      // Text that is not valid IPv6, IPv4 text included, counts as outside the range, so no
      // address is built from it.
      if (!IpAddressUtil.isIPv6Address(ip)) {
         return false;
      } else {
         IPv6Address ipAddress = new IPv6Address(ip);
         // Both ends are inclusive, so an address equal to either bound counts as inside.
         return this.lowAddress.compareTo(ipAddress) <= 0 && this.highAddress.compareTo(ipAddress) >= 0;
      }
   }

   @Override
   public String toString() {
      return String.format("IPv6Range{%s-%s}", this.lowAddress.toString(), this.highAddress.toString());
   }
}
