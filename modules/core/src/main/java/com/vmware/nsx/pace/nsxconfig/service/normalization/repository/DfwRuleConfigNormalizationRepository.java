/*
 * Looks up normalized DFW rules mainly by the policy paths in their appliedTo array, using
 * PostgreSQL array operators in native SQL. A GIN index on appliedTo backs these lookups. A rule
 * whose appliedTo is empty matches every path query, so it is returned along with the rules tied
 * to the given paths. JPQL methods on the composite id handle listing by site, version history and
 * bulk delete.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedDfwRuleConfig;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface DfwRuleConfigNormalizationRepository extends NormalizationBaseRepository<NormalizedDfwRuleConfig, String> {
    /**
     * policyPath is split on commas, and @> keeps rules whose appliedTo holds every part: "a,b"
     * matches appliedTo {a,b,c} but not {a}.
     */
    @Query(value = "SELECT * FROM NormalizedDfwRuleConfig WHERE siteId = :siteId AND deletionTime = 0 AND " +
        "(appliedTo @> cast(string_to_array(:policyPath, ',') AS varchar[]) or appliedTo = '{}')", nativeQuery = true)
    List<NormalizedDfwRuleConfig> findActiveByAppliedTo(String siteId, String policyPath);

    /**
     * && needs only one shared element: "a,b" matches appliedTo {b} and {a,c} but not {c}, and an
     * empty appliedTo matches as well.
     */
    @Query(value = "SELECT * FROM NormalizedDfwRuleConfig WHERE siteId = :siteId AND deletionTime = 0 AND " +
        "(appliedTo && cast(string_to_array(:policyPaths, ',') AS varchar[]) or appliedTo = '{}')", nativeQuery = true)
    List<NormalizedDfwRuleConfig> findActiveByAppliedToIntersect(String siteId, String policyPaths);

    @Override
    @Query("SELECT r FROM NormalizedDfwRuleConfig r where r.compositeId.siteId = :siteId")
    List<NormalizedDfwRuleConfig> findAllBySiteId(String siteId);

    @Override
    @Query("SELECT r FROM NormalizedDfwRuleConfig r where r.compositeId.id = :id and r.compositeId.siteId = :siteId " +
        "ORDER BY r.compositeId.version DESC")
    List<NormalizedDfwRuleConfig> findListByIdAndSiteId(String id, String siteId);

    @Override
    @Modifying
    @Query("Delete FROM NormalizedDfwRuleConfig r where r.compositeId.siteId = :siteId")
    void deleteBySiteId(String siteId);

    /**
     * Returns every stored version of each id in the site, in no set order and including deleted
     * rules.
     */
    @Query("SELECT r FROM NormalizedDfwRuleConfig r WHERE r.compositeId.id IN (:ids) AND r.compositeId.siteId = :siteId")
    List<NormalizedDfwRuleConfig> findRulesByIds(Collection<String> ids, String siteId);

    /**
     * Uses the same containment test as findActiveByAppliedTo, but deleted rules are kept.
     */
    @Query(value = "SELECT * FROM NormalizedDfwRuleConfig WHERE " +
        "(appliedTo @> cast(string_to_array(:policyPath, ',') AS varchar[]) or appliedTo = '{}') " +
        "and siteId = :siteId", nativeQuery = true)
    List<NormalizedDfwRuleConfig> findByAppliedToAndSiteId(String policyPath, String siteId);

    /**
     * Searches every site; the site filter is the only difference from the two-argument overload.
     */
    @Query(value = "SELECT * FROM NormalizedDfwRuleConfig WHERE deletionTime = 0 AND " +
            "(appliedTo @> cast(string_to_array(:policyPath, ',') AS varchar[]) or appliedTo = '{}')", nativeQuery = true)
    List<NormalizedDfwRuleConfig> findActiveByAppliedTo(String policyPath);

    @Query(value = "SELECT * FROM NormalizedDfwRuleConfig WHERE deletionTime = 0 AND " +
            "(appliedTo && cast(string_to_array(:policyPaths, ',') AS varchar[]) or appliedTo = '{}')", nativeQuery = true)
    List<NormalizedDfwRuleConfig> findActiveByAppliedToIntersect(String policyPaths);

    /**
     * A GIN index serves the @> and && array operators used above; IF NOT EXISTS makes a repeat
     * call do nothing.
     */
    @Transactional
    @Modifying
    @Query(value = "CREATE INDEX IF NOT EXISTS applied_to_idx ON NormalizedDfwRuleConfig USING GIN (appliedTo)",
            nativeQuery = true)
    void createAppliedToGINIndex();
}
