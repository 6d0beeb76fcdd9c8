/*
 * Maps one row of the GroupComputeRelationshipConfig table, which links a group to a compute at a
 * given version and records creation and deletion times. The three key parts sit in an embedded
 * composite id, so the same group and compute pair can be stored once per version.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "GroupComputeRelationshipConfig")
public class GroupComputeRelationshipConfig {

   /**
    * Because the id annotation is on a field, JPA uses field access for this entity, so columns
    * come from field names and accessor names such as setGroup play no part.
    */
   @EmbeddedId
   private GroupComputeRelation relId;

   /**
    * This is a primitive long, so an unset time is stored as 0 rather than null.
    */
   @Column(name = "create_time")
   private long createTime;

   @Column(name = "delete_time")
   private long deleteTime;

   public GroupComputeRelationshipConfig() {
   }

   public GroupComputeRelation getRelId() {
      return relId;
   }

   public void setRelId(GroupComputeRelation relId) {
      this.relId = relId;
   }

   public long getCreateTime() {
      return createTime;
   }

   public void setCreateTime(long createTime) {
      this.createTime = createTime;
   }

   public long getDeleteTime() {
      return deleteTime;
   }

   public void setDeleteTime(long deleteTime) {
      this.deleteTime = deleteTime;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      GroupComputeRelationshipConfig that = (GroupComputeRelationshipConfig) o;
      // Compares the times as well as the key, so two objects for the same row with different
      // times are not equal.
      return createTime == that.createTime && deleteTime == that.deleteTime && Objects.equals(relId, that.relId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(relId, createTime, deleteTime);
   }

   @Override
   public String toString() {
      return "GroupComputeRelationshipConfig {" + "relId=" + relId + ", createTime=" + createTime
            + ", deleteTime=" + deleteTime + '}';
   }

   /**
    * JPA requires an embedded id class to be Serializable and to define equals and hashCode over
    * its key fields. Here groupId, computeId and version all take part in both, so a change of
    * version yields a different key.
    */
   @Embeddable
   public static class GroupComputeRelation implements Serializable {

      private String groupId;

      private String computeId;

      private long version;

      public GroupComputeRelation() {
      }

      public GroupComputeRelation(String groupId, String computeId, long version) {
         this.groupId = groupId;
         this.computeId = computeId;
         this.version = version;
      }

      public String getGroupId() {
         return groupId;
      }

      public void setGroup(String group) {
         this.groupId = group;
      }

      public String getComputeId() {
         return computeId;
      }

      public void setComputeId(String computeId) {
         this.computeId = computeId;
      }

      public long getVersion() {
         return version;
      }

      public void setVersion(long version) {
         this.version = version;
      }

      @Override
      public boolean equals(Object o) {
         if (this == o) {
            return true;
         }
         if (o == null || getClass() != o.getClass()) {
            return false;
         }
         GroupComputeRelation that = (GroupComputeRelation) o;
         return version == that.version && Objects.equals(groupId, that.groupId)
               && Objects.equals(computeId, that.computeId);
      }

      @Override
      public int hashCode() {
         return Objects.hash(groupId, computeId, version);
      }

      @Override
      public String toString() {
         return "GroupComputeRelation{" + "groupId='" + groupId + '\'' + ", computeId='" + computeId + '\'' + ", version=" + version + '}';
      }
   }
}
