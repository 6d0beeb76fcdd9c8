/*
 * Concrete logical port for an IP tunnel, selected when resource_type is
 * LogicalRouterIPTunnelPort. It adds an admin state, subnets and a VPN session id to the base
 * fields, and leaves each of them out of output when null. It extends the base equality and hash
 * with these three values.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.Size;

public class LogicalRouterIPTunnelPort extends LogicalPort {
   @JsonProperty("admin_state")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final AdminState adminState;
   @JsonProperty("subnets")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final List<IPSubnet> subnets;
   @JsonProperty("vpn_session_id")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String vpnSessionId;
   
   
   @JsonCreator
   public LogicalRouterIPTunnelPort(
         @JsonProperty("id") String id,
         @Size(max=1024)@JsonProperty("description") String description,
         @Size(max=255)@JsonProperty("display_name") String displayName,
         @JsonProperty("admin_state") AdminState adminState,
         @JsonProperty("subnets") List<IPSubnet> subnets,
         @JsonProperty("vpn_session_id") String vpnSessionId) {
      // The shared fields are final in the base class, so they can only be set through this call.
      super(id, description, displayName);
      this.adminState = adminState;
      this.subnets = subnets;
      this.vpnSessionId = vpnSessionId;
   }


   @Override
   public int hashCode() {
      // The result is 31 times the base hash plus Objects.hash of the three added fields.
      final int prime = 31;
      int result = super.hashCode();
      result = prime * result + Objects.hash(adminState, subnets, vpnSessionId);
      return result;
   }


   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      // The base equals already rejects null and a different class, so past this point obj is
      // non-null and of this class.
      if (!super.equals(obj))
         return false;
      if (getClass() != obj.getClass())
         return false;
      LogicalRouterIPTunnelPort other = (LogicalRouterIPTunnelPort) obj;
      return adminState == other.adminState && Objects.equals(subnets, other.subnets)
            && Objects.equals(vpnSessionId, other.vpnSessionId);
   }


   @Override
   public String toString() {
      return "LogicalRouterIPTunnelPort [id=" + id + ", description=" + description
            + ", displayName=" + displayName + ", adminState=" + adminState
            + ", subnets=" + subnets + ", vpnSessionId=" + vpnSessionId + "]";
   }


   /**
    * These constants are upper case, so with default enum handling the JSON must use UP or DOWN
    * here, unlike the lowercase interface status enums.
    */
   public enum AdminState {
      UP, DOWN;
   }
   
}
