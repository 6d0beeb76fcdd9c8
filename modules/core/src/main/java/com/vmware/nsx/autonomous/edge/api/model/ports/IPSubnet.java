/*
 * Immutable JSON subnet: a list of address strings that share one prefix length. The class is
 * final and so has no subclasses, and equality needs the same addresses in the same order plus the
 * same prefix.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public final class IPSubnet {
   @JsonProperty("ip_addresses")
   public final List<String> ipAddresses;
   
   @Min(value = 1)
   @Max(value = 32)
   @JsonProperty("prefix_length")
   public final int prefixLength;
   
   @JsonCreator
   public IPSubnet(
         @JsonProperty("ip_addresses") List<String> ipAddresses,
         @JsonProperty("prefix_length") int prefixLength) {
      this.ipAddresses = ipAddresses;
      this.prefixLength = prefixLength;
   }

   @Override
   public int hashCode() {
      return Objects.hash(ipAddresses, prefixLength);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      IPSubnet other = (IPSubnet) obj;
      return Objects.equals(ipAddresses, other.ipAddresses)
            && prefixLength == other.prefixLength;
   }

   @Override
   public String toString() {
      return "IPSubnet [ipAddresses=" + ipAddresses + ", prefixLength=" + prefixLength
            + "]";
   }
}
