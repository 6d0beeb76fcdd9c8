/*
 * Represents an inclusive range of IPv4 addresses, held as two unsigned values in longs. A range
 * is parsed from text of the form "start-end" or built from two numbers, and its display string is
 * rebuilt from the endpoints. Containment and overlap tests compare these longs directly.
 * convertToCIDRs splits the range into aligned blocks. findFreeRange scans a span for consecutive
 * addresses that an IPv4ObjectList of exclusions does not cover.
 */
package com.vmware.nsx.management.common.ip.utils;

import java.util.ArrayList;
import java.util.List;

public class IPv4Range
   extends AbstractIPv4Object
   implements IPv4Object, IPAddressRange {
   /**
    * Normalized display form of the range, which hashCode also uses.
    */
   private final String ipRangeString;
   private final long startIp;
   private final long endIp;

   public IPv4Range(String ipRange) {
      // A "/" is rejected up front, so a CIDR cannot serve as either endpoint.
      if (ipRange == null || ipRange.contains("/")) throw new InvalidIPRangeFormatException(ipRange);

      String[] parts = ipRange.trim().split("-");
      if (parts.length != 2) throw new InvalidIPRangeFormatException(ipRange);
      IPv4Address startIp = new IPv4Address(parts[0]);
      IPv4Address endIp = new IPv4Address(parts[1]);
      // Equal endpoints are allowed and give a one-address range.
      if (startIp.getStartIp() > endIp.getStartIp()) throw new InvalidIPRangeFormatException(ipRange);
      this.startIp = startIp.getStartIp();
      this.endIp = endIp.getStartIp();
      // The string is rebuilt from each parsed endpoint's getString, not taken from the raw input.
      this.ipRangeString = startIp.getString() + "-" + endIp.getString();
   }

   public IPv4Range(long startIp, long endIp) {
      // 4294967295 is 2^32-1, the highest IPv4 address read as unsigned.
      if ((startIp > endIp) || (endIp > 4294967295L))
         throw new InvalidIPRangeValueException(startIp, endIp);
      this.startIp = startIp;
      this.endIp = endIp;
      this.ipRangeString = IPv4Address.getDottedDecimal(startIp) + "-" + IPv4Address.getDottedDecimal(endIp);
   }

   @Override
   public boolean isHostAddress() {
      return false;
   }

   @Override
   public boolean isNetworkAddress() {
      return false;
   }

   @Override
   public boolean isBroadcastAddress() {
      return false;
   }

   @Override
   public boolean areMulticastAddresses() {
      long multicastStart = 3758096384L, multicastEnd = 4026531839L;
      return (multicastStart <= this.startIp) && (multicastEnd >= this.endIp);
   }

   @Override
   public boolean isCidr() {
      return false;
   }

   @Override
   public boolean containsIps(IPObject ipObject) {
      if (!(ipObject instanceof IPv4Object)) {
         return false;
      }
      IPv4Object ipv4o = (IPv4Object) ipObject;
      // For composite objects, every member must lie inside this range, and an empty composite
      // gives false.
      if (ipv4o instanceof Iterable) {
         Iterable<IPv4Object> iterable = (Iterable<IPv4Object>) ipv4o;
         if (!iterable.iterator().hasNext()) {
            return false;
         }
         for (IPv4Object o : iterable) {
            if (!containsRange(o.getStartIp(), o.getEndIp())) {
               return false;
            }
         }
         return true;
      } else {
         return containsRange(ipv4o.getStartIp(), ipv4o.getEndIp());
      }
   }

   @Override
   public IPObject findOverlappingObject(IPObject ipObject) {
      if (ipObject instanceof IPv4Object) {
         IPv4Object o = (IPv4Object) ipObject;
         // The other object is asked whether it overlaps this range. The answer is this range
         // itself, not the intersection.
         if (o.overlapsWithRange(this.getStartIp(), this.getEndIp())) {
            return this;
         }
      }
      return null;
   }

   @Override
   public String getString() {
      return this.ipRangeString;
   }

   @Override
   public boolean containsIp(long ip) {
      IPv4Address.checkIps(ip);
      if ((this.startIp <= ip) && (this.endIp >= ip)) {
         return true;
      }
      return false;
   }

   @Override
   public boolean overlapsWithRange(long startIp, long endIp) {
      IPv4Address.checkIps(startIp, endIp);
      if (startIp > endIp) throw new InvalidIPRangeValueException(startIp, endIp);

      // Either the given start falls inside this range, or this range's start falls inside the
      // given one. For this=10..20 and given=5..12, the second clause holds because 5<=10 and
      // 12>=10.
      if (((this.startIp <= startIp) && (this.endIp >= startIp)) ||
          ((startIp <= this.startIp) && (endIp >= this.startIp))) {
         return true;
      }
      return false;
   }

   @Override
   public boolean containsRange(long startIp, long endIp) {
      IPv4Address.checkIps(startIp, endIp);
      if (startIp > endIp) throw new InvalidIPRangeValueException(startIp, endIp);

      // Because a range is contiguous, finding both ends inside is enough.
      if (this.containsIp(startIp) && this.containsIp(endIp)) {
         return true;
      }
      return false;
   }

   @Override
   public long getStartIp() {
      return this.startIp;
   }

   @Override
   public long getEndIp() {
      return this.endIp;
   }

   /**
    * Each pass emits the largest block that is aligned on the current start and fits in the
    * addresses that remain, then advances past it.
    */
   public List<IPv4Address> convertToCIDRs() {
      List<IPv4Address> cidrs = new ArrayList<IPv4Address>();
      long tmpStartIp = this.getStartIp();
      if (tmpStartIp > this.endIp) {
         throw new InvalidIPRangeFormatException(this.getString());
      }
      long increment;
      while (tmpStartIp <= this.endIp) {
         int bitIndex = 0;
         // This counts the trailing zero bits of the current start. A start of 0 stops the count
         // at 32.
         for (; (bitIndex < 32) && (((tmpStartIp >>> bitIndex) & 1) == 0); bitIndex++) {
            /* count of trailing zeroes */
         }
         long noOfIps = this.endIp - tmpStartIp + 1;
         int mask = (int) Math.min(bitIndex, Math.floor(Math.log(noOfIps) / Math.log(2)));
         // A mask of 0 means a single address, which is added as a plain host address with no
         // prefix.
         if (mask == 0) {
            cidrs.add(new IPv4Address(tmpStartIp));
         } else {
            cidrs.add(new IPv4Address(tmpStartIp, (32 - mask)));
         }
         // Long arithmetic lets the start step past 4294967295 without wrapping, which ends the
         // loop.
         increment = 1L << mask;
         tmpStartIp += increment;
      }
      return cidrs;
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof IPv4Range) {
         IPv4Range r = (IPv4Range) o;
         if ((r.getStartIp() == this.startIp) &&
             (r.getEndIp() == this.endIp)) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.ipRangeString.hashCode();
   }

   @Override
   public String toString() {
      return this.getString();
   }

   /*
    * Finds size consecutive IP addresses between startIp and endIp that are
    * not covered by exclusions.
    */
   public static IPv4Range findFreeRange(int size, long startIp, long endIp, IPv4ObjectList exclusions) {
      // Returns null for a negative size, an inverted or out-of-range span, or a span holding
      // fewer than size addresses.
      if ((size < 0) || (startIp > endIp) || ((endIp - startIp + 1) < size) || (endIp > 4294967295L)) {
         return null;
      }
      long start = startIp;
      // Tracing size 3 over 10..20 with 12 excluded: start 10 finds 12 excluded, then 12 is
      // stepped to 13, and 13..15 is returned. The continue still evaluates the while condition.
      do {
         if (exclusions.containsIp(start)) {
            start++;
            continue;
         }
         // A candidate is accepted when none of its addresses is excluded.
         long excluded = lastExcludedIp(exclusions, start, start + size - 1);
         if (excluded < 0) {
            return new IPv4Range(start, (start + size - 1));
         } else {
            // Jumps to the highest excluded address in the candidate, which the next pass then steps past.
            start = excluded;

         }
      } while (start <= (endIp - size + 1));
      return null;
   }

   /**
    * The scan runs downward from last, so the highest excluded address is found first. The -1
    * result cannot be confused with an address, because addresses are never negative.
    */
   private static long lastExcludedIp(IPv4ObjectList exclusions, long first, long last) {
      for (long ip = last; ip >= first; ip--) {
         if (exclusions.containsIp(ip)) {
            return ip;
         }
      }
      return -1;
   }

   public static boolean isValidRangeFormat(String ipRange) {
      if (ipRange == null || ipRange.isEmpty()) {
         return false;
      }
      try {
         // Only InvalidIPRangeFormatException is turned into false. An exception of another type
         // from this constructor propagates to the caller.
         new IPv4Range(ipRange);
      } catch (InvalidIPRangeFormatException e) {
         return false;
      }
      return true;
   }

   @Override
   public List<? extends IPAddress> expandIpRangesToIPAddresses() {
      List<IPv4Address> ips = new ArrayList<IPv4Address>();
      long ip = getStartIp();
      while (ip <= getEndIp()) {
         ips.add(new IPv4Address(ip));
         ip++;
      }

      return ips;
   }
}
