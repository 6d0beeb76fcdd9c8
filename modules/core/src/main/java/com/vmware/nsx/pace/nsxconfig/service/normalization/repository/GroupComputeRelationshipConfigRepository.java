/*
 * Stores links between groups and computes, keyed by a relId of groupId, computeId and siteId.
 * Each link has a createTime and a deleteTime, where a deleteTime of 0 means not deleted. Plain
 * lookups return active links, or deleted ones, by site, group or compute. The interval queries
 * keep a link that was created or deleted inside startTime..endTime, or that was created by
 * startTime and lasts past endTime, so the link existed at some point in the window. The native
 * queries use the snake-case columns create_time and delete_time, not the entity field names.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.GroupComputeRelationshipConfig;
import com.vmware.nsx.pace.nsxconfig.model.normalization.RelatedGroupsForCompute;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface GroupComputeRelationshipConfigRepository extends PaceBaseRepository<GroupComputeRelationshipConfig, String> {
    /**
     * Covers every site; a deleteTime of 0 marks an active link.
     */
    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE r.deleteTime = 0")
    List<GroupComputeRelationshipConfig> findAllActiveRelationships();

    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.deleteTime = 0")
    List<GroupComputeRelationshipConfig> findAllActiveRelationshipsBySiteId(String siteId);

    /**
     * Removes the site's active and deleted links in one bulk statement, without entity callbacks
     * and without changing entities already loaded in the persistence context.
     */
    @Query("DELETE FROM GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId")
    @Modifying
    void deleteBySiteId(String siteId);

    /**
     * Takes one groupId and returns that group's active links in the site.
     */
    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND r.deleteTime = 0")
    List<GroupComputeRelationshipConfig> findActiveRelationshipsByGroupIdsAndSiteId(String groupId, String siteId);

    /**
     * Returns one row per matching active link in the site, across all groups.
     */
    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.computeId IN (:computeIds) AND r.deleteTime = 0")
    List<GroupComputeRelationshipConfig> findActiveRelationshipsByComputeIdsAndSiteId(Collection<String> computeIds, String siteId);

    /**
     * Returns deleted links only (deleteTime not 0) for one group and the given computes in the
     * site.
     */
    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND r.deleteTime <> 0 AND r.relId.computeId IN (:computeIds)")
    List<GroupComputeRelationshipConfig> findDeletedRelationshipsByComputeIdsAndSiteId(
            String groupId, Collection<String> computeIds, String siteId);

    /**
     * Has no query text here: Spring Data resolves a named native query for this method and maps
     * each result row to RelatedGroupsForCompute.
     */
    @Query(nativeQuery = true)
    List<RelatedGroupsForCompute> findRelatedGroupsForComputes(Collection<String> computeIds);

    /**
     * A relationship counts if it was created or deleted within startTime..endTime (both
     * inclusive), or if it was created by startTime and is still active or deleted after endTime.
     * With 100 and 200: created 50 and active matches, created 50 and deleted 150 matches, and so
     * does created 50 and deleted 250. Created 250 does not match.
     */
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND " +
        "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
        "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAssociatedComputesByTimeIntervalAndSiteId(String groupId, long startTime,
                                                                                       long endTime, String siteId);

    /**
     * Overload for many groupIds with the same window test: with 100 and 200, a link created at
     * 150 and still active matches, but one created at 50 and deleted at 90 does not.
     */
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId IN (:groupIds) AND " +
            "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
            "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAssociatedComputesByTimeIntervalAndSiteId(Collection<String> groupIds, long startTime,
                                                                           long endTime, String siteId);

    // Find groups that are associated with compute at time
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.computeId = :computeId AND" +
        "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
        "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAssociatedGroupsByTimeIntervalAndSiteId(String computeId, long startTime,
                                                                                     long endTime, String siteId);

    /**
     * Keeps the window test but drops links to the group whose id is exactly UNCATEGORIZED.
     */
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.computeId IN (:computeIds) AND " +
            "r.relId.groupId <> 'UNCATEGORIZED' AND" +
            "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
            "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAssociatedGroupsByTimeIntervalAndSiteId(Collection<String> computeIds, long startTime,
                                                                                     long endTime, String siteId);

    /**
     * Same as the site-scoped query that excludes UNCATEGORIZED, but across every site, so one
     * compute can return links from several sites.
     */
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.computeId IN (:computeIds) AND " +
        "r.relId.groupId <> 'UNCATEGORIZED' AND" +
        "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
        "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAssociatedGroupsByTimeInterval(Collection<String> computeIds, long startTime,
                                                                                    long endTime);

    /**
     * Site-scoped window query that, unlike findAssociatedGroupsByTimeIntervalAndSiteId, keeps
     * links to UNCATEGORIZED.
     */
    @Query("SELECT r from GroupComputeRelationshipConfig r WHERE r.relId.siteId = :siteId and r.relId.computeId IN (:computeIds) AND" +
            "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) " +
            "OR ((r.deleteTime = 0 OR r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupComputeRelationshipConfig> findAllAssociatedGroupsByTimeIntervalAndSiteId(Collection<String> computeIds, long startTime,
                                                                                        long endTime, String siteId);

    /**
     * Native query on snake-case columns. The subquery finds, per compute, the earliest
     * create_time among active relationships created in the interval. The join then returns every
     * active row with that computeId and create_time, so ties yield several rows. There is no site
     * filter.
     */
    @Query(value = "SELECT * FROM (" +
            "SELECT r.computeId, MIN(r.create_time) AS create_time " +
            "FROM GroupComputeRelationshipConfig r " +
            "WHERE r.computeId IN (:computeIds) " +
            "AND r.delete_time = 0 " +
            "AND r.create_time BETWEEN :startTime AND :endTime " +
            "GROUP BY r.computeId) AS earliest_record " +
            "INNER JOIN GroupComputeRelationshipConfig r " +
            "ON r.computeId = earliest_record.computeId AND r.create_time = earliest_record.create_time " +
            "AND r.delete_time = 0", nativeQuery = true)
    List<GroupComputeRelationshipConfig> findEarliestGroupComputeRelationsByTimeInterval(Collection<String> computeIds, long startTime, long endTime);

    /**
     * Returns active links in the site created inside the window, both ends included: with 100 and
     * 200, a link created at 200 and still active matches, one created at 50 does not, and deleted
     * links never match.
     */
    @Query("SELECT r FROM GroupComputeRelationshipConfig r WHERE relId.siteId = :siteId and relId.computeId IN (:computeIds) AND deleteTime = 0 AND (createTime BETWEEN :startTime AND :endTime)")
    List<GroupComputeRelationshipConfig> findActiveGroupComputeRelationsByComputeIdsAndTimeInterval(Collection<String> computeIds,
                                                                                                    long startTime, long endTime,
                                                                                                    String siteId);

    /**
     * siteId is filtered in the subquery. The join matches on computeId, create_time, siteId and active rows.
     */
    @Query(value = "SELECT * FROM (" +
            "SELECT r.computeId, MIN(r.create_time) AS create_time " +
            "FROM GroupComputeRelationshipConfig r " +
            "WHERE r.siteId = :siteId and r.computeId IN (:computeIds) " +
            "AND r.delete_time = 0 " +
            "AND r.create_time BETWEEN :startTime AND :endTime " +
            "GROUP BY r.computeId) AS earliest_record " +
            "INNER JOIN GroupComputeRelationshipConfig r " +
            "ON r.computeId = earliest_record.computeId AND r.create_time = earliest_record.create_time " +
            "AND r.siteId = :siteId AND r.delete_time = 0", nativeQuery = true)
    List<GroupComputeRelationshipConfig> findEarliestGroupComputeRelationsByTimeIntervalAndSiteId(Collection<String> computeIds,
                                                                                                  long startTime, long endTime, String siteId);
}
