/*
 * Immutable JSON pair of an address string and a netmask string, both stored as received with no
 * parsing or format check. Equality and hashing use both strings, so lists of these compare
 * element by element inside NodeNetworkInterfaceProperties. Two netmasks that mean the same thing
 * but are written differently count as different.
 */
package com.vmware.nsx.autonomous.edge.api.model.node;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class IPv4AddressProperties {

   @JsonProperty("ip_address")
   public final String ipAddress;
   @JsonProperty("netmask")
   public final String netmask;

   @JsonCreator
   public IPv4AddressProperties(@JsonProperty("ip_address") String ipAddress,
         @JsonProperty("netmask") String netmask) {
      this.ipAddress = ipAddress;
      this.netmask = netmask;
   }

   @Override
   public int hashCode() {
      return Objects.hash(ipAddress, netmask);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      IPv4AddressProperties other = (IPv4AddressProperties) obj;
      return Objects.equals(ipAddress, other.ipAddress)
            && Objects.equals(netmask, other.netmask);
   }

   @Override
   public String toString() {
      return "IPv4AddressProperties [ipAddress=" + ipAddress + ", netmask=" + netmask + "]";
   }
}
