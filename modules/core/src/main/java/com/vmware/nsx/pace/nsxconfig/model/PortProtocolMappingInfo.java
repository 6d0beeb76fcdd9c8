/*
 * JPA entity recording a protocol and port pair, keyed by an id string that joins them with a
 * colon, plus a last-update time and a validity flag. Equality and hashing depend only on that id,
 * so entries for the same pair match whatever their metadata.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class PortProtocolMappingInfo implements Serializable {
   @Id
   private String id; // protocol:port

   private String protocol;
   private int port;

   // Metadata
   private long lastUpdateTimeStamp;
   private boolean valid;

   /**
    * Builds the id from the arguments, so ("TCP", 443) gets the id "TCP:443". It also stamps the
    * current epoch milliseconds and starts the entry as valid.
    */
   public PortProtocolMappingInfo(String protocol, int port) {
      this.id = protocol + ":" + port;
      this.protocol = protocol;
      this.port = port;

      this.lastUpdateTimeStamp = System.currentTimeMillis();
      this.valid = true;
   }

   /**
    * No-argument form for the persistence provider; it leaves id null, the timestamp 0 and valid
    * false until the fields are set.
    */
   public PortProtocolMappingInfo() {
   }

   public String getId() {
      return id;
   }

   @Override
   public int hashCode() {
      return Objects.hash(this.id);
   }

   public void setId(String id) {
      this.id = id;
   }

   public String getProtocol() {
      return protocol;
   }

   public void setProtocol(String protocol) {
      this.protocol = protocol;
   }

   public int getPort() {
      return port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public long getLastUpdateTimeStamp() {
      return lastUpdateTimeStamp;
   }

   public void setLastUpdateTimeStamp(long lastUpdateTimeStamp) {
      this.lastUpdateTimeStamp = lastUpdateTimeStamp;
   }

   public boolean isValid() {
      return valid;
   }

   public void setValid(boolean valid) {
      this.valid = valid;
   }

   @Override
   public boolean equals(Object that) {
      if (that == this) {
         return true;
      } else if (that == null || that.getClass() != this.getClass()) {
         return false;
      }

      PortProtocolMappingInfo thatPortProtocolMappingInfo = (PortProtocolMappingInfo) that;
      return this.id.equals(thatPortProtocolMappingInfo.id);
   }

   @Override
   public String toString() {
      return "PortProtocolMappingInfo{" +
            "id='" + id + '\'' +
            ", protocol='" + protocol + '\'' +
            ", port=" + port +
            ", lastUpdateTimeStamp=" + lastUpdateTimeStamp +
            ", valid=" + valid +
            '}';
   }
}
