/*
 * Set-backed variant of IPv4ObjectList. The constructors pass their arguments straight to the
 * parent. The two overrides give the parent a HashSet as its empty collection and wrap collections
 * as unmodifiable sets.
 */
package com.vmware.nsx.management.common.ip.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IPv4ObjectSet extends IPv4ObjectList {
   public IPv4ObjectSet(IPv4Object ipv4Object) {
      super(ipv4Object);
   }

   public IPv4ObjectSet(String ipObject) {
      super(ipObject);
   }

   IPv4ObjectSet(Set<IPv4Object> ipList, String ipListString) {
      super(ipList, ipListString);
   }

   public IPv4ObjectSet(Collection<?> ipObjectCollection) {
      super(ipObjectCollection);
   }

   @Override
   Collection<IPv4Object> getEmptyCollection() {
      return new HashSet<>();
   }

   @Override
   Collection<IPv4Object> getUmodifiableCollection(Collection<IPv4Object> list) {
      // The cast requires the collection passed in to be a Set. Any other collection type fails
      // with ClassCastException.
      return Collections.unmodifiableSet((Set<IPv4Object>)list);
   }
}
