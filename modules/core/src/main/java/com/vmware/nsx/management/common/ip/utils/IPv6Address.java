/*
 * Represents one IPv6 address or CIDR by wrapping the ipv6 library's address and network types.
 * Each instance keeps the address as given, a network built from it with its prefix (128 when none
 * is given), a display string and a cidr flag. Containment, overlap and end-address queries branch
 * on isNetworkAddress. Range behavior applies only when the stored address is its network's first
 * address and the prefix is below 128; otherwise the object acts as a single address.
 */
package com.vmware.nsx.management.common.ip.utils;

import com.googlecode.ipv6.IPv6AddressRange;
import com.googlecode.ipv6.IPv6Network;
import com.googlecode.ipv6.IPv6NetworkMask;
import com.vmware.nsx.management.common.IpAddressType;
import com.vmware.nsx.management.common.exceptions.ErrorCode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPv6Address
   extends AbstractIPv6Object
   implements IPv6Object, IPAddress {

   /** Max IPv6 prefix length. */
   public static final int MAX_PREFIX_LEN = 128;
   /**
    * The split point between the high and low 64-bit halves that isSubnetAddress tests.
    */
   public static final int MIDDLE_PREFIX_LEN = 64;

   /**
    * An all-ones value, shifted left to build a prefix mask within one 64-bit half.
    */
   public static final long MASK = 0xFFFFFFFFFFFFFFFFL;

   private final IPv6Network iPv6Net;
   private final com.googlecode.ipv6.IPv6Address iPv6Address;
   private final String ipAsString;
   private final boolean cidr;

   /**
    * @param iPv6Str IPv6 address string, optionally followed by "/" and a
    *                prefix length.
    */
   public IPv6Address(String iPv6Str) {
      // Any RuntimeException here is rethrown as InvalidIPFormatException, including a non-numeric
      // prefix and a null input that fails on trim.
      try {
         iPv6Str = iPv6Str.trim();
         int separatorIdx = iPv6Str.indexOf('/');
         if (separatorIdx != -1) {
            iPv6Address =
                     com.googlecode.ipv6.IPv6Address.fromString(iPv6Str.substring(0,
                              separatorIdx));
            int perfixLength =
                     Integer.parseInt(iPv6Str.substring(separatorIdx + 1), 10);
            // A prefix of 0 is accepted only together with IPV6_ADDR_ZERO. Any other prefix
            // outside 1..128 is logged and rejected.
            if (perfixLength < 1 || perfixLength > MAX_PREFIX_LEN) {
               if (perfixLength != 0 || !iPv6Address.equals(IPV6_ADDR_ZERO)) {
                  logger.error(ErrorCode.INVALID_IP_FORMAT.getId(),
                           "Invalid network mask bits in ip cidr '{}'.",
                           iPv6Str);
                  throw new InvalidIPFormatException(iPv6Str);
               } else {
                  logger.info("IPv6 ZERO specified - '{}'.", iPv6Str);
               }
            }
            // The network is derived from the address, but iPv6Address keeps the address exactly
            // as written. As a result, "2001:db8::5/64" stays a CIDR whose address is not the
            // network start.
            iPv6Net =
                     IPv6Network.fromAddressAndMask(iPv6Address,
                              IPv6NetworkMask.fromPrefixLength(perfixLength));
            cidr = true;
         } else {
            cidr = false;
            iPv6Address = com.googlecode.ipv6.IPv6Address.fromString(iPv6Str);
            iPv6Net =
                     IPv6Network.fromAddressAndMask(iPv6Address, IPv6NetworkMask
                              .fromPrefixLength(MAX_PREFIX_LEN));
         }
         String addressString = iPv6Address.toString();
         // The display string is the address followed by "/" and the netmask's string form.
         if (cidr) {
            addressString =
                     new StringBuilder(addressString)
                              .append("/")
                              .append(iPv6Net.getNetmask().toString())
                              .toString();
         }
         ipAsString = addressString;
      } catch (RuntimeException e) {
         throw new InvalidIPFormatException(iPv6Str);
      }
   }

   /**
    * Builds a plain host address, held internally as a /128 network and not flagged as CIDR.
    */
   public IPv6Address(com.googlecode.ipv6.IPv6Address addr) {
      cidr = false;
      iPv6Address = addr;
      iPv6Net = IPv6Network.fromAddressAndMask(iPv6Address,IPv6NetworkMask.fromPrefixLength(MAX_PREFIX_LEN));
      ipAsString = iPv6Address.toString();
   }

   public IPv6Address(IPv6Network network) {
      cidr = true;
      // The address becomes the network's first address, so the object is a network address
      // whenever the prefix is below 128.
      iPv6Address = network.getFirst();
      iPv6Net = network;
      ipAsString = network.toString();
   }

   public IPv6Address(com.googlecode.ipv6.IPv6Address addrs, IPv6NetworkMask networkMask) {
      cidr = true;
      iPv6Address = addrs;
      iPv6Net = IPv6Network.fromAddressAndMask(addrs,networkMask );
      ipAsString = new StringBuilder(addrs.toString())
                        .append("/")
                        .append(networkMask.toString())
                        .toString();
   }

   @Override
   public boolean isHostAddress() {
      // IPV6_ADDR_ZERO never counts as a host. Every other address is a host exactly when it is
      // not a network address.
      if (iPv6Address.equals(IPV6_ADDR_ZERO)) {
         return false;
      } else {
         return !isNetworkAddress();
      }
   }

   @Override
   public boolean isNetworkAddress() {
      if (iPv6Address.equals(IPV6_ADDR_MAX)) {
         return false;
      }
      // A /128 never counts as a network. Above this point, 2001:db8::/64 qualifies, while
      // 2001:db8::5/64 does not.
      if (iPv6Net.getNetmask().asPrefixLength() == MAX_PREFIX_LEN) {
         return false;
      }
      return iPv6Net.getFirst().equals(iPv6Address);
   }

   @Override
   public boolean isBroadcastAddress() {
      return IPV6_BROADCAST.equals(iPv6Address);
   }

   @Override
   public boolean areMulticastAddresses() {
      return iPv6Address.isMulticast();
   }

   @Override
   public boolean isCidr() {
      return cidr;
   }

   @Override
   public boolean containsRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
      if (this.isNetworkAddress()) {
         return iPv6Net.contains(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
      } else {
         // Without network behavior, including a CIDR with host bits set, only the single-address
         // range equal to this address matches.
         if (iPv6Address.equals(startIp) && iPv6Address.equals(endIp)) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public boolean overlapsWithRange(com.googlecode.ipv6.IPv6Address startIp, com.googlecode.ipv6.IPv6Address endIp) {
      if (this.isNetworkAddress()) {
         return iPv6Net.overlaps(IPv6AddressRange.fromFirstAndLast(startIp, endIp));
      } else {
         // A single address overlaps when the given range contains it.
         return IPv6AddressRange.fromFirstAndLast(startIp, endIp).contains(iPv6Address);
      }
   }

   @Override
   public String getString() {
      return ipAsString;
   }

   @Override
   public com.googlecode.ipv6.IPv6Address getStartAddress() {
      return iPv6Address;
   }

   @Override
   public com.googlecode.ipv6.IPv6Address getEndAddress() {
      if (this.isNetworkAddress()) {
         return iPv6Net.getLast();
      } else {
         return iPv6Address;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;

      if (o instanceof IPv6Address) {
         IPv6Address that = (IPv6Address) o;
         // Equality requires the same network and the same address. hashCode uses only the
         // address, so equal objects still hash alike.
         if (iPv6Net.equals(that.iPv6Net)) {
            return iPv6Address.equals(that.iPv6Address);
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      return iPv6Address.hashCode();
   }

   @Override
   public String toString() {
      return getString();
   }

   @Override
   public int compareTo(IPv6Object o) {
      // Objects are ordered by start and then by end. A host and a network that share a start put
      // the host first, because the host's end is smaller.
      int compareTo = this.getStartAddress().compareTo(o.getStartAddress());
      if (compareTo == 0) {
         return this.getEndAddress().compareTo(o.getEndAddress());
      } else {
         return compareTo;
      }
   }

   @Override
   public IPv6Address getNetworkAddress() {
      // A CIDR below /128 yields a new object for its network. Any other input yields a /128 of
      // its own address, which the two-argument constructor flags as CIDR.
      if (this.isCidr() && iPv6Net.getNetmask().asPrefixLength() < MAX_PREFIX_LEN) {
         return new IPv6Address(iPv6Net);
      } else {
         return new IPv6Address(iPv6Address,IPv6NetworkMask.fromPrefixLength(MAX_PREFIX_LEN));
      }
   }

   public IPv6NetworkMask getNetworkMask() {
      // Non-CIDR input gives null, even though such an object holds a /128 network internally.
      if (isCidr()) {
         return iPv6Net.getNetmask();
      } else {
         return null;
      }
   }

   @Override
   public int getSubnetPrefixLength() {
      // Plain addresses report 128.
      return iPv6Net.getNetmask().asPrefixLength();
   }

   @Override
   public IpAddressType getAddressType() {
      return IpAddressType.IPv6Address;
   }

   @Override
   public boolean isLinkLocalAddress() {
      return iPv6Address.isLinkLocal();
   }

   @Override
   public boolean subnetAddressHasHostBitsSet() {
      // This is true for a CIDR whose address is not its network start, such as 2001:db8::5/64.
      if (iPv6Net.getNetmask().asPrefixLength() < MAX_PREFIX_LEN) {
         return !this.isNetworkAddress();
      }
      return false;
   }

   public com.googlecode.ipv6.IPv6Address getiPv6Address() {
      return iPv6Address;
   }

   public IPv6Network getiPv6Net() {
      return iPv6Net;
   }

   public boolean isSubnetAddress() {
      if(isCidr()){
          // When the prefix is above 64, the host bits lie in the low half. For /120, ~(MASK<<8)
          // is 0xFF, so the last byte must be zero.
          if(this.getSubnetPrefixLength() > MIDDLE_PREFIX_LEN){         
              if((iPv6Address.getLowBits() & ~(MASK << (MAX_PREFIX_LEN - this.getSubnetPrefixLength()))) == 0L){
                  return true;
              }else{
                  return false;
              }
          }else{
              // When the prefix is 64 or less, the low (64-p) bits of the high half must be zero,
              // and so must the whole low half. For /48, the mask is 0xFFFF.
              if((iPv6Address.getHighBits() & ~(MASK << (MIDDLE_PREFIX_LEN - this.getSubnetPrefixLength()))) == 0L && (iPv6Address.getLowBits() == 0L)){
                  return true;
              }else{
                  return false;
              }
          }
      } else{
          return false;
      }

  }

   public BigInteger toBigInteger() {
      return iPv6Address.toBigInteger();
   }

   @Override
   public List<? extends IPAddress> expandCidrToIpAddresses() {
      // Returns null rather than an empty list for non-CIDR input. A network with more addresses
      // than a list can hold, such as a /64, is refused rather than enumerated.
      if (!this.isCidr()) {
         return null;
      }

      List<IPv6Address> ips = new ArrayList<IPv6Address>();
      // A CIDR with host bits set is not a network address, so its end equals its start and the
      // list holds only that address.
      IPv6AddressRange v6Range = IPv6AddressRange.fromFirstAndLast(getStartAddress(),getEndAddress());
      if (v6Range.size().compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
         throw new InvalidIPRangeValueException(getStartAddress(), getEndAddress());
      }
      // Each address is rebuilt from its two 64-bit halves and wrapped as a plain, non-CIDR
      // IPv6Address.
      for (Iterator<com.googlecode.ipv6.IPv6Address> iter = v6Range.iterator(); iter.hasNext();) {
         com.googlecode.ipv6.IPv6Address addr = iter.next();
         ips.add(new IPv6Address(
                  com.googlecode.ipv6.IPv6Address.fromLongs(addr.getHighBits(),
                                                            addr.getLowBits())));
      }

      return ips;
   }
}
