/*
 * Spring Data JPA repository for per-site NormalizedSiteConfig rows. It supports name search,
 * partition lookup, offboarding status updates and reads of each site's active IDS signature
 * version.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedSiteConfig;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Normalization
 */
@Repository
public interface SiteConfigNormalizationRepository extends PaceBaseRepository<NormalizedSiteConfig, String> {

    /**
     * Both sides are lowercased, so matching ignores case. The caller supplies the wildcards; for
     * example, "%east%" matches "US-East-1".
     */
    @Query("SELECT r from NormalizedSiteConfig r WHERE lower(r.siteDisplayName) LIKE lower(:namePattern)")
    List<NormalizedSiteConfig> searchByNamePattern(@Param("namePattern") String namePattern);

    /**
     * Returns every site assigned to the given partition number.
     */
    @Query("SELECT r from NormalizedSiteConfig r WHERE partition = :partition")
    List<NormalizedSiteConfig> getSiteByPartition(@Param("partition") int partition);

    /**
     * Returns one entry per matching site, so sites that share a version produce duplicates.
     */
    @Query("SELECT idsActiveSignatureVersion from NormalizedSiteConfig WHERE siteId IN (:siteIds)")
    List<String> getIdsVersionBySiteIds(@Param("siteIds") List<String> siteIds);

    /**
     * Spring Data returns null when no site matches.
     */
    @Query("SELECT idsActiveSignatureVersion from NormalizedSiteConfig WHERE siteId = :siteId")
    String getIdsVersionBySiteId(@Param("siteId") String siteId);

    /**
     * Counts how many sites currently have the given version as their active IDS signature
     * version.
     */
    @Query("SELECT COUNT(*) from NormalizedSiteConfig WHERE idsActiveSignatureVersion = :version")
    Integer getIdsSignatureVersionCount(@Param("version") String version);

    /**
     * This is a bulk JPQL update, so already-loaded entities keep their old deleteSiteStatus.
     */
    @Query("UPDATE NormalizedSiteConfig r SET r.deleteSiteStatus = :status where r.siteId = :siteId")
    @Modifying
    void updateOffboardingStatus(String status, String siteId);
}
