/*
 * Persists normalized group configuration as a NormalizedGroupConfig row. On top of the inherited
 * NormalizedBaseConfig fields it keeps a manager id and two metadata objects, one for the group
 * and one for its domain, each stored as jsonb. equals, hashCode and toString each cover the
 * inherited state plus all three of these fields.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import com.fasterxml.jackson.annotation.JsonBackReference;

import java.util.StringJoiner;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "NormalizedGroupConfig")
public class NormalizedGroupConfig extends NormalizedBaseConfig {

   /**
    * Has no mapping annotation, so it is persisted as a basic column under the default mapping.
    */
   protected String managerId;

   @JsonBackReference
   @Type(type = "jsonb")
   @Column(columnDefinition = "jsonb")
   protected GroupMetaInfo metaInfo;

   /**
    * Like metaInfo, this is written to its own jsonb column and skipped by Jackson when the entity
    * is serialized.
    */
   @JsonBackReference
   @Type(type = "jsonb")
   @Column(columnDefinition = "jsonb")
   protected DomainMetaInfo domainMetaInfo;

   public NormalizedGroupConfig() {
      super();
   }

   public String getManagerId() {
      return managerId;
   }

   public void setManagerId(String managerId) {
      this.managerId = managerId;
   }

   public GroupMetaInfo getMetaInfo() {
      return this.metaInfo;
   }

   public void setMetaInfo(GroupMetaInfo metaInfo) {
      this.metaInfo = metaInfo;
   }

   public DomainMetaInfo getDomainMetaInfo() {
      return domainMetaInfo;
   }

   public void setDomainMetaInfo(DomainMetaInfo domainMetaInfo) {
      this.domainMetaInfo = domainMetaInfo;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof NormalizedGroupConfig)) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }

      NormalizedGroupConfig that = (NormalizedGroupConfig) o;

      // Each field test is null-safe: two nulls count as equal, while a null against a value does
      // not.
      if (getManagerId() != null ? !getManagerId().equals(that.getManagerId()) :
            that.getManagerId() != null) {
         return false;
      }
      if (getMetaInfo() != null ? !getMetaInfo().equals(that.getMetaInfo()) :
            that.getMetaInfo() != null) {
         return false;
      }
      return getDomainMetaInfo() != null ? getDomainMetaInfo().equals(that.getDomainMetaInfo()) :
            that.getDomainMetaInfo() == null;
   }

   @Override
   public int hashCode() {
      int result = super.hashCode();
      // Folds each field into the running value with the usual factor 31, using 0 for null; e.g. a
      // base hash of 1 and a null manager id give 31, then a metaInfo hash of 5 gives 31*31+5 =
      // 966.
      result = 31 * result + (getManagerId() != null ? getManagerId().hashCode() : 0);
      result = 31 * result + (getMetaInfo() != null ? getMetaInfo().hashCode() : 0);
      result = 31 * result + (getDomainMetaInfo() != null ? getDomainMetaInfo().hashCode() : 0);
      return result;
   }

   @Override
   public String toString() {
      return new StringJoiner(", ", NormalizedGroupConfig.class.getSimpleName() + "[", "]")
            .add("managerId='" + managerId + "'")
            .add("metaInfo=" + metaInfo)
            .add("domainMetaInfo=" + domainMetaInfo)
            .add("compositeId=" + compositeId)
            .add("lastUpdatedTime=" + lastUpdatedTime)
            .add("deleted=" + deleted)
            .add("deletionTime=" + deletionTime)
            .add("revision=" + revision)
            .toString();
   }
}
