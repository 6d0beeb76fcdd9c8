/*
 * Immutable JSON link to an L2VPN session: the session id, an optional session name and a tunnel
 * id. Only the name carries NON_NULL, so a null name is left out of output while a null session id
 * is still written. Equality and hashing use all three fields.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class L2Extension {
   @JsonProperty("l2vpn_session_id")
   public final String l2vpnSessionId;
   @JsonProperty("l2vpn_session_name")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String l2vpnSessionName;
   
   @Min(value = 1)
   @Max(value = 4093)
   @JsonProperty("tunnel_id")
   public final int tunnelId;

   @JsonCreator
   public L2Extension(@JsonProperty("l2vpn_session_id") String l2vpnSessionId,
         @JsonProperty("l2vpn_session_name") String l2vpnSessionName,
         @Min(value = 1) @Max(value = 4093) @JsonProperty("tunnel_id") int tunnelId) {
      this.l2vpnSessionId = l2vpnSessionId;
      this.l2vpnSessionName = l2vpnSessionName;
      this.tunnelId = tunnelId;
   }

   @Override
   public int hashCode() {
      return Objects.hash(l2vpnSessionId, l2vpnSessionName, tunnelId);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      L2Extension other = (L2Extension) obj;
      // The session name is compared with Objects.equals, so two extensions that both lack a name
      // still match.
      return Objects.equals(l2vpnSessionId, other.l2vpnSessionId)
            && Objects.equals(l2vpnSessionName, other.l2vpnSessionName)
            && tunnelId == other.tunnelId;
   }

   @Override
   public String toString() {
      return "L2Extension [l2vpnSessionId=" + l2vpnSessionId + ", l2vpnSessionName="
            + l2vpnSessionName + ", tunnelId=" + tunnelId + "]";
   }
   
   
}
