/*
 * Reads normalized DFW policy configs with JPQL by composite id, site and policyPath, and
 * bulk-deletes them by site. Results are ordered either by version or by policyPath.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedDfwPolicyConfig;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DfwPolicyConfigNormalizationRepository extends NormalizationBaseRepository<NormalizedDfwPolicyConfig, String> {

    /**
     * Searches all sites and orders by version alone, so rows of different ids interleave, for
     * example id a v3, then id b v2, then id a v1.
     */
    @Query("SELECT r FROM NormalizedDfwPolicyConfig r WHERE r.compositeId.id IN (:ids) " +
        "ORDER BY r.compositeId.version DESC")
    List<NormalizedDfwPolicyConfig> findListById(Collection<String> ids);

    @Override
    @Modifying
    @Query("DELETE FROM NormalizedDfwPolicyConfig r where r.compositeId.siteId = :siteId")
    void deleteBySiteId(String siteId);

    /**
     * Sorts by policyPath in descending lexical order across all sites; rows with the same path
     * come next to each other in no fixed order.
     */
    @Query("SELECT r FROM NormalizedDfwPolicyConfig r WHERE r.policyPath IN (:policyPaths) " +
        "ORDER BY r.policyPath DESC")
    List<NormalizedDfwPolicyConfig> findByPolicyPathIn(Collection<String> policyPaths);

    @Override
    @Query("SELECT r FROM NormalizedDfwPolicyConfig r where r.compositeId.siteId = :siteId")
    List<NormalizedDfwPolicyConfig> findAllBySiteId(String siteId);

    @Override
    @Query("SELECT r FROM NormalizedDfwPolicyConfig r where r.compositeId.id = :id and r.compositeId.siteId = :siteId " +
        "ORDER BY r.compositeId.version DESC")
    List<NormalizedDfwPolicyConfig> findListByIdAndSiteId(String id, String siteId);

    /**
     * Site-scoped form of findByPolicyPathIn, with the same descending policyPath order.
     */
    @Query("SELECT r FROM NormalizedDfwPolicyConfig r WHERE r.policyPath IN (:policyPaths) and r.compositeId.siteId = :siteId " +
        "ORDER BY r.policyPath DESC")
    List<NormalizedDfwPolicyConfig> findListByPolicyPathInAndSiteId(Collection<String> policyPaths, String siteId);
}
