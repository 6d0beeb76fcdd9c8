package com.vmware.nsx.management.common.ip.utils;

/**
 * An IPv4 address, range or list; start and end are the addresses as unsigned 32-bit values.
 */
public interface IPv4Object extends IPObject {
   public long getStartIp();

   public long getEndIp();

   public boolean containsIp(long ip);

   public boolean containsRange(long startIp, long endIp);

   public boolean overlapsWithRange(long startIp, long endIp);
}
