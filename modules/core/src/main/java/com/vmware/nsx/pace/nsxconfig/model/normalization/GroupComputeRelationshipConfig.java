/*
 * Persists a many-to-many link between a group and a compute, keyed per site and version, with
 * create and delete times beside the key. A named native query takes a list of compute ids and
 * counts, for each one, the link rows whose delete_time is 0. Each result row is mapped through
 * the constructor of RelatedGroupsForCompute.
 */
package com.vmware.nsx.pace.nsxconfig.model.normalization;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.ColumnResult;
import javax.persistence.ConstructorResult;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.NamedNativeQuery;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The query counts rows, not distinct groups. A compute linked to g1 and g2 with delete_time 0,
 * and to g3 with a nonzero delete_time, yields (computeId, 2). The same group stored under two
 * versions counts twice, and a compute with no matching rows returns no row at all.
 */
@Entity
@SqlResultSetMapping(name = "relatedGroupForComputeMapping",
                     classes = @ConstructorResult(
                                     targetClass = RelatedGroupsForCompute.class,
                                     columns = { @ColumnResult(name = "computeId", type = String.class),
                                                 @ColumnResult(name = "relatedGroupCount", type = Integer.class) }))
@NamedNativeQuery(
                  name = "GroupComputeRelationshipConfig.findRelatedGroupsForComputes",
                  query = "SELECT computeId, COUNT(groupId) AS relatedGroupCount"
                          + " FROM groupcomputerelationshipconfig"
                          + " WHERE computeId IN (:computeIds) AND delete_time = 0"
                          + " GROUP BY computeId",
                  resultSetMapping = "relatedGroupForComputeMapping")
@Table(name = "GroupComputeRelationshipConfig",
       indexes = { @Index(columnList = "create_time", name = "group_compute_relationship_create_time_index"),
                   @Index(columnList = "delete_time", name = "group_compute_relationship_delete_time_index"),
                   @Index(
                          columnList = "siteid, groupid",
                          name = "group_compute_relationship_siteid_groupid_index"
                   ) })
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupComputeRelationshipConfig {
   // The key spans site, group, compute and version, so one group-compute pair can hold a separate
   // row for each version and site.
   @EmbeddedId
   private GroupComputeRelation relId;
   @Column(name = "create_time")
   private long                 createTime;
   @Column(name = "delete_time")
   private long                 deleteTime;

   @Embeddable
   @Data
   @NoArgsConstructor
   @AllArgsConstructor
   public static class GroupComputeRelation implements Serializable {
      private String siteId = "default";
      private String groupId;
      private String computeId;
      private long   version;
   }
}
