package com.vmware.nsx.management.common.ip.utils;

public abstract class IPv4ObjectFactory {
   public static IPv4Object create(String ipObject) {
      IPv4Object object = null;

      if (ipObject == null) throw new InvalidIPFormatException(ipObject);

      // As for IPv6: a comma makes a list, a dash a range, "any" the whole space.
      if (ipObject.indexOf(',') != -1) {
         object = new IPv4ObjectList(ipObject);
      }
      else if (ipObject.indexOf('-') != -1) {
         object = new IPv4Range(ipObject);
      }
      else if (ipObject.trim().equalsIgnoreCase("any")) {
         object = IPAny.ANY;
      }
      else {
         object = new IPv4Address(ipObject);
      }

      return object;
   }

}
