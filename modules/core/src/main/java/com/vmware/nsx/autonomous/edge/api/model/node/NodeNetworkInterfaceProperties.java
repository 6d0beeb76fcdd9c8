/*
 * Immutable JSON description of one network interface: its admin and link state, addresses,
 * gateway, MTU, VLAN and related strings. Jackson fills every field through the annotated
 * constructor, mapping the two nested enums by constant name and the ip_addresses array to
 * IPv4AddressProperties objects. Equality, hashing and toString all cover the same twelve fields,
 * with the enums compared by identity and the list compared element by element.
 */
package com.vmware.nsx.autonomous.edge.api.model.node;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class NodeNetworkInterfaceProperties {

   /**
    * Matched against the lowercase constants up and down, so with default Jackson enum handling
    * the JSON must send exactly "up" or "down".
    */
   @JsonProperty("admin_status")
   public final AdminStatus adminStatus;
   @JsonProperty("broadcast_address")
   public final String broadcastAddress;
   @JsonProperty("default_gateway")
   public final String defaultGateway;
   @JsonProperty("interface_id")
   public final String interfaceId;
   /**
    * Kept as the list passed in, so later changes to that list change the results of equals and
    * hashCode.
    */
   @JsonProperty("ip_addresses")
   public final List<IPv4AddressProperties> ipAddresses;
   @JsonProperty("ip_configuration")
   public final String ipConfiguration;
   /**
    * Primitive, so a missing is_kni arrives as false and cannot be told apart from an explicit
    * false.
    */
   @JsonProperty("is_kni")
   public final boolean isKni;
   @JsonProperty("link_status")
   public final LinkStatus linkStatus;
   /**
    * A missing mtu becomes 0 under Jackson's default handling of absent primitive creator
    * arguments; no range is declared for it.
    */
   @JsonProperty("mtu")
   public final int mtu;
   @JsonProperty("physical_address")
   public final String physicalAddress;
   @JsonProperty("plane")
   public final String plane;
   
   @Min(value = 1)
   @Max(value = 4094)
   @JsonProperty("vlan")
   public final int vlan;

   @JsonCreator
   public NodeNetworkInterfaceProperties(
         @JsonProperty("admin_status") AdminStatus adminStatus,
         @JsonProperty("broadcast_address") String broadcastAddress,
         @JsonProperty("default_gateway") String defaultGateway,
         @JsonProperty("interface_id") String interfaceId,
         @JsonProperty("ip_addresses") List<IPv4AddressProperties> ipAddresses,
         @JsonProperty("ip_configuration") String ipConfiguration,
         @JsonProperty("is_kni") boolean isKni,
         @JsonProperty("link_status") LinkStatus linkStatus,
         @JsonProperty("mtu") int mtu,
         @JsonProperty("physical_address") String physicalAddress,
         @JsonProperty("plane") String plane,
         @Min(value = 1) @Max(value = 4094) @JsonProperty("vlan") int vlan) {
      this.adminStatus = adminStatus;
      this.broadcastAddress = broadcastAddress;
      this.defaultGateway = defaultGateway;
      this.interfaceId = interfaceId;
      this.ipAddresses = ipAddresses;
      this.ipConfiguration = ipConfiguration;
      this.isKni = isKni;
      this.linkStatus = linkStatus;
      this.mtu = mtu;
      this.physicalAddress = physicalAddress;
      this.plane = plane;
      this.vlan = vlan;
   }

   @Override
   public int hashCode() {
      return Objects.hash(adminStatus, broadcastAddress, defaultGateway, interfaceId,
            ipAddresses, ipConfiguration, isKni, linkStatus, mtu, physicalAddress,
            plane, vlan);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      NodeNetworkInterfaceProperties other = (NodeNetworkInterfaceProperties) obj;
      return adminStatus == other.adminStatus
            && Objects.equals(broadcastAddress, other.broadcastAddress)
            && Objects.equals(defaultGateway, other.defaultGateway)
            && Objects.equals(interfaceId, other.interfaceId)
            && Objects.equals(ipAddresses, other.ipAddresses)
            && Objects.equals(ipConfiguration, other.ipConfiguration)
            && isKni == other.isKni && linkStatus == other.linkStatus
            && mtu == other.mtu
            && Objects.equals(physicalAddress, other.physicalAddress)
            && Objects.equals(plane, other.plane) && vlan == other.vlan;
   }

   @Override
   public String toString() {
      return "NodeNetworkInterfaceProperties [adminStatus=" + adminStatus
            + ", broadcastAddress=" + broadcastAddress + ", defaultGateway="
            + defaultGateway + ", interfaceId=" + interfaceId + ", ipAddresses="
            + ipAddresses + ", ipConfiguration=" + ipConfiguration + ", isKni=" + isKni
            + ", linkStatus=" + linkStatus + ", mtu=" + mtu + ", physicalAddress="
            + physicalAddress + ", plane=" + plane + ", vlan=" + vlan + "]";
   }



   /**
    * The lowercase constants make the enum names equal the JSON text, so renaming them changes
    * both the accepted and the written values.
    */
   public enum AdminStatus {
      up, down;
   }

   public enum LinkStatus {
      up, down;
   }

}
