/*
 * Jackson-mapped server entry from the Druid coordinator's listing: host, tier, type, priority,
 * and current and maximum size. Unknown json keys are ignored on read, so extra fields in a
 * response don't fail parsing, and null fields are left out on write. equals, hashCode and
 * toString all cover the same six fields.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * A server as listed by the Druid coordinator.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Server {
   private String host;
   private String tier;
   private String type;
   /**
    * Boxed types here and below, so a key missing from the response stays null rather than
    * becoming 0.
    */
   private Integer priority;
   private Long currSize;
   /**
    * Long rather than Integer, so sizes above 2147483647 parse; nothing in this class relates
    * currSize to maxSize.
    */
   private Long maxSize;

   /**
    * No-arg constructor for Jackson, which then fills the fields through the setters of the
    * annotated properties.
    */
   public Server() {}

   @JsonProperty("host")
   public String getHost() {
      return host;
   }

   public void setHost(final String host) {
      this.host = host;
   }

   @JsonProperty("tier")
   public String getTier() {
      return tier;
   }

   public void setTier(final String tier) {
      this.tier = tier;
   }

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @JsonProperty("priority")
   public Integer getPriority() {
      return priority;
   }

   public void setPriority(final Integer priority) {
      this.priority = priority;
   }

   @JsonProperty("currSize")
   public Long getCurrSize() {
      return currSize;
   }

   public void setCurrSize(final Long currSize) {
      this.currSize = currSize;
   }

   @JsonProperty("maxSize")
   public Long getMaxSize() {
      return maxSize;
   }

   public void setMaxSize(final Long maxSize) {
      this.maxSize = maxSize;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final Server that = (Server) o;
      // Every field is compared with Objects.equals, so two nulls match; because of the getClass
      // check, a subclass instance never equals a Server.
      return Objects.equals(host, that.host) && Objects.equals(tier, that.tier) && Objects.equals(type, that.type) && Objects.equals(priority, that.priority) && Objects.equals(currSize, that.currSize) && Objects.equals(maxSize, that.maxSize);
   }

   @Override
   public int hashCode() {
      return Objects.hash(host, tier, type, priority, currSize, maxSize);
   }

   @Override
   public String toString() {
      // Null fields print as "null", e.g. Server{host=h1, tier=null, type=historical, ...}.
      return "Server{" + "host=" + host + ", " + "tier=" + tier + ", " + "type=" + type + ", " + "priority=" + priority + ", " + "currSize=" + currSize + ", " + "maxSize=" + maxSize + "}";
   }

}
