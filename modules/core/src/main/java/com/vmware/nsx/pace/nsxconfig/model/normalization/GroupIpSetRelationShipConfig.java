/*
 * Persists a group's link to an IP set content id, keyed by site, group, content id and version,
 * with create and delete times alongside. The table name comes from the class name.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupIpSetRelationShipConfig {
   @EmbeddedId
   private GroupIpSetRelation relId;
   @Column(name = "create_time")
   private long               createTime;
   @Column(name = "delete_time")
   private long               deleteTime;

   @Embeddable
   @Data
   @NoArgsConstructor
   @AllArgsConstructor
   public static class GroupIpSetRelation implements Serializable {
      private String siteId       = "default";
      private String groupId;
      private String ipSetContentId;
      private long   version;

      /**
       * Leaves siteId at its initializer value "default", whereas the all-args constructor sets
       * whatever siteId it is given, null included.
       */
      public GroupIpSetRelation(String groupId, String ipSetContentId, long version) {
         this.groupId = groupId;
         this.ipSetContentId = ipSetContentId;
         this.version = version;
      }
   }
}
