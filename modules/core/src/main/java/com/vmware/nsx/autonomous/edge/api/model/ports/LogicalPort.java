/*
 * Abstract JSON base for logical ports, holding the shared id, description and display name.
 * Jackson reads the resource_type property to pick the concrete subclass,
 * LogicalRouterIPTunnelPort or LogicalRouterPort, and writes that name back on output. Subclasses
 * pass the three common fields to this constructor and build their equals and hashCode on top of
 * the ones here.
 */
package com.vmware.nsx.autonomous.edge.api.model.ports;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import javax.validation.constraints.Size;

/**
 * The value in resource_type must be one of the two names listed here for Jackson to choose a
 * subclass.
 */
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME, property="resource_type")
@JsonSubTypes({
   @JsonSubTypes.Type(value=LogicalRouterIPTunnelPort.class, name="LogicalRouterIPTunnelPort"),
   @JsonSubTypes.Type(value=LogicalRouterPort.class, name="LogicalRouterPort")
})
public abstract class LogicalPort {
   @JsonProperty("id")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String id;
   @Size(max=1024)
   @JsonProperty("description")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String description;
   @Size(max=255)
   @JsonProperty("display_name")
   @JsonInclude(JsonInclude.Include.NON_NULL)
   public final String displayName;
   
   @JsonCreator
   public LogicalPort(
         @JsonProperty("id") String id,
         @Size(max=1024)@JsonProperty("description") String description,
         @Size(max=255)@JsonProperty("display_name") String displayName) {
      this.id = id;
      this.description = description;
      this.displayName = displayName;
   }

   @Override
   public int hashCode() {
      return Objects.hash(description, displayName, id);
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      // Using getClass rather than instanceof keeps ports of different subclasses unequal, even
      // when all three shared fields match.
      if (getClass() != obj.getClass())
         return false;
      LogicalPort other = (LogicalPort) obj;
      return Objects.equals(description, other.description)
            && Objects.equals(displayName, other.displayName)
            && Objects.equals(id, other.id);
   }

   @Override
   public String toString() {
      return "LogicalPort [id=" + id + ", description=" + description + ", displayName="
            + displayName + "]";
   }
   
   
}
