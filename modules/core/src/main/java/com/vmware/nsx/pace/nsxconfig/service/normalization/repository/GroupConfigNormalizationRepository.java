/*
 * Spring Data JPA repository for NormalizedGroupConfig rows, which are keyed by a composite id of
 * id, site id and version. Queries filter by site, manager id, policy path or the groupId inside
 * the metainfo JSON column. Queries that can return several versions of one group sort newest
 * version first, so callers such as findLatestByManagerIdAndSiteId can treat element 0 as the
 * latest. createGroupIdIndex builds a btree expression index on the same metainfo->>'groupId'
 * expression that the two native lookups filter on.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedGroupConfig;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Normalization
 */
@Repository
public interface GroupConfigNormalizationRepository extends NormalizationBaseRepository<NormalizedGroupConfig, String> {

    /**
     * Returns every version for the site with no deletionTime filter, so deleted rows are
     * included.
     */
    @Override
    @Query("SELECT r FROM NormalizedGroupConfig r where r.compositeId.siteId = :siteId")
    List<NormalizedGroupConfig> findAllBySiteId(String siteId);

    /**
     * Sorting by version descending lets findByIdAndSiteIdLatest in the base interface take the
     * first element as the latest version.
     */
    @Override
    @Query("SELECT r FROM NormalizedGroupConfig r where r.compositeId.id = :id and r.compositeId.siteId = :siteId ORDER BY r.compositeId.version DESC")
    List<NormalizedGroupConfig> findListByIdAndSiteId(String id, String siteId);

    /**
     * A deletionTime of 0 marks a row as still active, and any other value excludes it.
     */
    @Query("SELECT r FROM NormalizedGroupConfig r WHERE r.deletionTime = 0 and r.compositeId.siteId = :siteId")
    List<NormalizedGroupConfig> findAllActiveBySiteId(String siteId);

    /**
     * JPQL bulk delete runs straight against the table, so entities already loaded in the
     * persistence context are not updated.
     */
    @Override
    @Modifying
    @Query("DELETE FROM NormalizedGroupConfig r where r.compositeId.siteId = :siteId")
    void deleteBySiteId(String siteId);

    /**
     * Rows for different manager ids come back interleaved by version, not grouped per id.
     */
    @Query("SELECT r FROM NormalizedGroupConfig r WHERE r.managerId IN (:ids) and r.compositeId.siteId = :siteId ORDER BY r.compositeId.version DESC")
    List<NormalizedGroupConfig> findByManagerIdInAndSiteId(Collection<String> ids, String siteId);

    /**
     * There is no site filter, so matches from every site are returned.
     */
    @Query("SELECT r FROM NormalizedGroupConfig r WHERE r.managerId IN (:ids) ORDER BY r.compositeId.version DESC")
    List<NormalizedGroupConfig> findByManagerIdIn(Collection<String> ids);

    /**
     * Newest version comes first; findLatestByManagerIdAndSiteId relies on this order.
     */
    @Query("SELECT r FROM NormalizedGroupConfig r where r.managerId = :id and r.compositeId.siteId = :siteId ORDER BY r.compositeId.version DESC")
    List<NormalizedGroupConfig> findByManagerIdAndSiteId(String id, String siteId);

    // TODO Performance ?
    @Query(value = "SELECT * from NormalizedGroupConfig WHERE metainfo->>'groupId' IN (:ids) AND siteId = :siteId", nativeQuery = true)
    List<NormalizedGroupConfig> findByIdInAndSiteId(Collection<String> ids, String siteId);

    // TODO Performance ?
    @Query(value = "SELECT * from NormalizedGroupConfig WHERE metainfo->>'groupId' IN (:ids) AND siteId = 'default'", nativeQuery = true)
    List<NormalizedGroupConfig> findByIdIn(Collection<String> ids);

    /**
     * Policy paths are matched against compositeId.id. There is no version order or deletion
     * filter, so one path can yield several rows in any order.
     */
    @Query("SELECT r FROM NormalizedGroupConfig r WHERE r.compositeId.id IN (:paths) AND r.compositeId.siteId = :siteId")
    List<NormalizedGroupConfig> findByPolicyPathInAndSiteId(Collection<String> paths, String siteId);

    /** Find the latest {@link NormalizedGroupConfig} by its manager id and site id */
    default NormalizedGroupConfig findLatestByManagerIdAndSiteId(String id, String siteId) {
        // For example, if versions 3, 2 and 1 come back in that order, element 0 is version 3.
        final List<NormalizedGroupConfig> res = findByManagerIdAndSiteId(id, siteId);
        if (res != null && !res.isEmpty()) {
            return res.get(0);
        }

        // Null signals that no row exists for this manager id and site.
        return null;
    }

    /**
     * Create group id index on metainfo column.
     * This index will improve the performance of select query on metainfo of NormalizedGroupConfig table
     */

    @Transactional
    @Modifying
    @Query(value = "CREATE INDEX IF NOT EXISTS metainfo_groupid_idx ON NormalizedGroupConfig "
            + "USING BTREE ((metainfo->>'groupId'))", nativeQuery = true)
    void createGroupIdIndex();
}
