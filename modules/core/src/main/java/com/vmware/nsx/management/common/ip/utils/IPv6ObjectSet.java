/*
 * Behaves like IPv6ObjectList but stores members in a HashSet, so duplicate members are dropped
 * and iteration order is not kept. The strings built by the constructors still include every input
 * member, duplicates included.
 */
package com.vmware.nsx.management.common.ip.utils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IPv6ObjectSet extends IPv6ObjectList {

    public IPv6ObjectSet(Collection<IPv6Object> ipObjectCollection) {
        super(ipObjectCollection);
    }

    public IPv6ObjectSet(Set<IPv6Object> ipList, String ipListString) {
        super(ipList, ipListString);
    }


    public IPv6ObjectSet(IPv6Object ipv4Object) {
        super(ipv4Object);
    }

    public IPv6ObjectSet(String ipObject) {
        super(ipObject);
    }

    /**
     * This override and the next must stay paired, because the parent's wrapper casts to List.
     */
    @Override
    Collection<IPv6Object> getEmptyCollection() {
        return new HashSet<IPv6Object>();
    }

    @Override
    Collection<IPv6Object> getUmodifiableCollection(
            Collection<IPv6Object> list) {
        return Collections.unmodifiableSet((Set<IPv6Object>) list);
    }

}
