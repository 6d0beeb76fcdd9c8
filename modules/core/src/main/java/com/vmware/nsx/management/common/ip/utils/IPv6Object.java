/*
 * Defines the contract for IPv6 objects. Implementations expose their first and last addresses as
 * library addresses and test containment and overlap against a range bounded by two such
 * addresses.
 */
package com.vmware.nsx.management.common.ip.utils;

public interface IPv6Object extends IPObject {
   public com.googlecode.ipv6.IPv6Address getStartAddress();
   public com.googlecode.ipv6.IPv6Address getEndAddress();
   public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp);
   public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp);
}
