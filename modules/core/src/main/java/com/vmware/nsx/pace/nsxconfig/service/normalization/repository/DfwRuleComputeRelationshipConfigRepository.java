/*
 * Queries the links between DFW rules and computes, keyed by a relId that holds ruleId, computeId
 * and siteId. Lookups filter on one or many rule or compute ids. The interval variants keep only
 * links whose lastUpdatedTime falls inside startTime..endTime, both ends included. Only the two
 * site-based methods filter on siteId; every other lookup spans all sites. The interface is marked
 * deprecated and extends PaceBaseRepository, not the normalization base.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.DfwRuleComputeRelationshipConfig;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
@Deprecated
public interface DfwRuleComputeRelationshipConfigRepository extends PaceBaseRepository<DfwRuleComputeRelationshipConfig, String> {
    /**
     * Returns the rule's links in every site.
     */
    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.ruleId = :ruleId")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByRuleId(String ruleId);

    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId = :computeId")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeId(String computeId);

    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId IN (:computeIds)")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeIds(Collection<String> computeIds);

    /**
     * Fixes ruleId and computeId but not siteId, so rows from several sites can come back.
     */
    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.ruleId = :ruleId AND r.relId.computeId = :computeId")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByRuleIdAndComputeId(String ruleId, String computeId);

    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.ruleId = :ruleId AND r.relId.computeId IN (:computeIds)")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByRuleIdAndComputeIds(String ruleId, Collection<String> computeIds);

    /**
     * BETWEEN includes both ends: with 100 and 200, links last updated at 100 or at 200 match, and
     * one updated at 201 does not.
     */
    @Query("SELECT r from DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId= :computeId " +
        "AND( r.lastUpdatedTime BETWEEN :startTime AND :endTime )")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeIdAndInterval(String computeId, long startTime, long endTime);

    @Query("SELECT r from DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId IN (:computeIds) AND " +
        "( r.lastUpdatedTime BETWEEN :startTime AND :endTime )")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeIdsAndInterval(Collection<String> computeIds,
                                                                                    long startTime, long endTime);

    /**
     * Narrows the interval search to links whose computeId and ruleId both appear in the given
     * collections.
     */
    @Query("SELECT r from DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId IN (:computeIds) AND " +
        "r.relId.ruleId IN (:ruleIds) AND( r.lastUpdatedTime BETWEEN :startTime AND :endTime )")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeIdsAndRuleIdsAndInterval(
        Collection<String> computeIds, Collection<String> ruleIds, long startTime, long endTime);

    /**
     * Site-scoped form of findRelationshipsByRuleId.
     */
    @Query("SELECT r FROM DfwRuleComputeRelationshipConfig r WHERE r.relId.ruleId = :ruleId AND r.relId.siteId = :siteId")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByRuleIdAndSiteId(String ruleId, String siteId);

    /**
     * Site-scoped form of findRelationshipsByComputeIdsAndInterval, with the same inclusive
     * lastUpdatedTime bounds.
     */
    @Query("SELECT r from DfwRuleComputeRelationshipConfig r WHERE r.relId.computeId IN (:computeIds) AND r.relId.siteId = :siteId AND " +
            "(r.lastUpdatedTime BETWEEN :startTime AND :endTime)")
    List<DfwRuleComputeRelationshipConfig> findRelationshipsByComputeIdInAndIntervalAndSiteId(Collection<String> computeIds,
                                                                                              long startTime, long endTime,
                                                                                              String siteId);
}
