/*
 * Picks an IPv6 object type from the text. The tests run in order: a comma gives a list, then a
 * hyphen gives a range, then trimmed "any" in any case gives the shared IPAny.ANY, and anything
 * else becomes a single address or CIDR.
 */
package com.vmware.nsx.management.common.ip.utils;

public abstract class IPv6ObjectFactory {
   public static IPv6Object create(String ipObject) {
      IPv6Object object = null;
      
      // Null input is rejected before any of the type tests run.
      if (ipObject == null) throw new InvalidIPFormatException(ipObject);
      
      if (ipObject.indexOf(',') != -1) {
         object = new IPv6ObjectList(ipObject);
      }
      else if (ipObject.indexOf('-') != -1) {
         object = new IPv6Range(ipObject);
      }
      else if (ipObject.trim().equalsIgnoreCase("any")) {
         object = IPAny.ANY; 
      }
      else {
         object = new IPv6Address(ipObject);
      }
      
      return object;
   }

}
