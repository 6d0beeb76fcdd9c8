/*
 * Binds the normalization base repository's site listing, site bulk delete and per-id version
 * lookup to NormalizedDomainConfig through JPQL.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedDomainConfig;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface DomainConfigNormalizationRepository extends NormalizationBaseRepository<NormalizedDomainConfig, String> {
    @Override
    @Query("SELECT r FROM NormalizedDomainConfig r where r.compositeId.siteId = :siteId")
    List<NormalizedDomainConfig> findAllBySiteId(String siteId);

    @Override
    @Modifying
    @Query("DELETE FROM NormalizedDomainConfig r where r.compositeId.siteId = :siteId")
    void deleteBySiteId(String siteId);

    /**
     * Returns the versions of one domain in a site, highest version first, or an empty list when
     * the id is unknown.
     */
    @Override
    @Query("SELECT r FROM NormalizedDomainConfig r where r.compositeId.id = :id and r.compositeId.siteId = :siteId " +
        "ORDER BY r.compositeId.version DESC")
    List<NormalizedDomainConfig> findListByIdAndSiteId(String id, String siteId);
}
