/*
 * Spring Data JPA repository for rows linking a group to an ipset content within a site, keyed by
 * relId (site, group, ipSetContentId). Each row has a createTime and a deleteTime, and a
 * deleteTime of 0 means the relation is still in place. The queries return active relations,
 * deleted relations or relations overlapping a time window. In the window query, for the window
 * [100, 200], a row created at 50 and deleted at 150 matches through deleteTime. A row created at
 * 50 with deleteTime 0 or 300 matches because it spans the window. A row created at 50 and deleted
 * at 90 is excluded.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.GroupIpSetRelationShipConfig;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Table storing the relation mapping between a group and an ipset
 *
 */
@Repository
public interface GroupIpsetRelationShipConfigRepository extends PaceBaseRepository<GroupIpSetRelationShipConfig, String> {

    /**
     * Active means deleteTime is 0. Relations that were removed keep their row with a nonzero
     * deleteTime and are skipped.
     */
    @Query("SELECT r FROM GroupIpSetRelationShipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND " +
           "r.deleteTime = 0")
    List<GroupIpSetRelationShipConfig> findCurrentlyActiveIpSetsInGroupAndSiteId(@Param("groupId") String groupId,
                                                                                 @Param("siteId") String siteId);

    /**
     * Bulk JPQL delete of every relation in the site, whether active or deleted.
     */
    @Query("DELETE FROM GroupIpSetRelationShipConfig r WHERE r.relId.siteId = :siteId")
    @Modifying
    void deleteBySiteId(@Param("siteId") String siteId);

    /**
     * This api will return the deleted relations between the group and the given ipset contents.
     */
    @Query("SELECT r FROM GroupIpSetRelationShipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND " +
           "r.deleteTime <> 0 AND r.relId.ipSetContentId IN (:ipSetContentIds)")
    List<GroupIpSetRelationShipConfig> findDeletedGroupIpSetRelationsByIpSetIdsAndSiteId(@Param("groupId") String groupId,
                                                                                         @Param("ipSetContentIds") Collection<String> ipSetContentIds,
                                                                                         @Param("siteId") String siteId);

    /**
     * Get all the associated ipset information for a group
     * between a particular time range
     */
    @Query("SELECT r from GroupIpSetRelationShipConfig r WHERE r.relId.siteId = :siteId and r.relId.groupId = :groupId AND " +
           "( (r.createTime BETWEEN :startTime AND :endTime OR r.deleteTime BETWEEN :startTime AND :endTime) OR ((r.deleteTime = 0 OR " +
           "r.deleteTime > :endTime) AND r.createTime <= :startTime ) )")
    List<GroupIpSetRelationShipConfig> findAssociatedIpSetByTimeIntervalAndSiteId(@Param("groupId") String groupId,
                                                                                  @Param("startTime") long startTime,
                                                                                  @Param("endTime") long endTime,
                                                                                  @Param("siteId") String siteId);

}
