/*
 * Reads and maintains normalized compute configs. It mixes JPQL on the compositeId fields (id,
 * siteId, version) with native PostgreSQL on the table's deletionTime, siteId and metainfo JSON
 * columns. The native queries treat deletionTime 0 as not deleted, and they read computeId and
 * computeType out of metainfo as text with the ->> operator. Two methods build BTREE expression
 * indexes on metainfo->>'computeId', the expression that the computeId lookups filter on.
 */
package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.nsxconfig.model.normalization.NormalizedComputeConfig;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ComputeConfigNormalizationRepository extends NormalizationBaseRepository<NormalizedComputeConfig, String> {
    /**
     * Native query across every site that returns only rows whose deletionTime is 0.
     */
    @Query(value = "SELECT * FROM NormalizedComputeConfig WHERE deletionTime = 0", nativeQuery = true)
    List<NormalizedComputeConfig> findAllActive();

    @Override
    @Query("SELECT r FROM NormalizedComputeConfig r where r.compositeId.siteId = :siteId")
    List<NormalizedComputeConfig> findAllBySiteId(String siteId);

    /**
     * Bulk JPQL delete: one statement removes the whole site without running entity lifecycle
     * callbacks, and entities already loaded in the persistence context stay as they were.
     */
    @Override
    @Modifying
    @Query("DELETE FROM NormalizedComputeConfig r where r.compositeId.siteId = :siteId")
    void deleteBySiteId(String siteId);

    @Query(value = "SELECT * FROM NormalizedComputeConfig WHERE deletionTime = 0 and siteId = :siteId", nativeQuery = true)
    List<NormalizedComputeConfig> findAllActiveBySiteId(String siteId);

    /**
     * Returns computeId strings rather than entities; because the result is a Set, an id shared by
     * several active rows appears once.
     */
    @Query(value = "SELECT metainfo->>'computeId' FROM NormalizedComputeConfig WHERE deletionTime = 0 AND  " +
            "metainfo->>'computeId' IN (:ids) AND siteId = :siteId", nativeQuery = true)
    Set<String> findAllActiveByIdInAndSiteId(Collection<String> ids, String siteId);

    /**
     * Returns every version of one id in a site, newest first, so element 0 is the highest
     * version; the list is empty when nothing matches.
     */
    @Override
    @Query("SELECT r FROM NormalizedComputeConfig r where r.compositeId.id = :id and r.compositeId.siteId = :siteId ORDER BY r.compositeId.version DESC")
    List<NormalizedComputeConfig> findListByIdAndSiteId(String id, String siteId);

    /**
     * Matches the id column, not metainfo computeId, across every site and whatever the
     * deletionTime.
     */
    @Query(value = "SELECT * from NormalizedComputeConfig WHERE id IN (:ids) ", nativeQuery = true)
    List<NormalizedComputeConfig> findByIdIn(Collection<String> ids);

    /**
     * Here ids are matched against metainfo computeId, and deleted rows are returned too because
     * deletionTime is not filtered.
     */
    @Query(value = "SELECT * from NormalizedComputeConfig WHERE metainfo->>'computeId' IN (:ids) and siteId = :siteId", nativeQuery = true)
    List<NormalizedComputeConfig> findListByIdInAndSiteId(Collection<String> ids, String siteId);

    /**
     * Adds an exact match of metainfo computeType against cType to the computeId and site filter;
     * deleted rows are included.
     */
    @Query(value = "SELECT * from NormalizedComputeConfig WHERE metainfo->>'computeId' IN (:ids) AND metainfo->>'computeType' = :cType AND siteId = :siteId", nativeQuery = true)
    List<NormalizedComputeConfig> findListByIdInAndComputeTypeAndSiteId(Collection<String> ids, String cType, String siteId);

    /**
     * BETWEEN includes both ends. With 100 and 200, ids deleted at 100 or at 200 are kept, and so
     * are undeleted ones and ones deleted after 200. An id can appear more than once.
     */
    @Query(value = "SELECT metainfo->>'computeId' FROM NormalizedComputeConfig WHERE ((deletionTime BETWEEN :startTime AND :endTime) OR deletionTime = 0 OR deletionTime > :endTime) AND siteId = :siteId ", nativeQuery = true)
    List<String> findEffectiveComputesInTimeIntervalBySiteId(long startTime, long endTime, String siteId);

    /**
     * IF NOT EXISTS checks by index name, so a repeat call does nothing once
     * metainfo_computeid_idx exists.
     */
    @Transactional
    @Modifying
    @Query(value = "CREATE INDEX IF NOT EXISTS metainfo_computeid_idx ON NormalizedComputeConfig USING BTREE ((metainfo->>'computeId'))",
        nativeQuery = true)
    void createMetaInfoComputeIdIndex();

    /**
     * Applies the same time filter as the site-scoped variant but across all sites: with 100 and
     * 200, only ids deleted before 100, for example at 50, drop out.
     */
    @Query(value = "SELECT metainfo->>'computeId' FROM NormalizedComputeConfig WHERE " +
        "(deletionTime BETWEEN :startTime AND :endTime) OR deletionTime = 0 OR deletionTime > :endTime",
        nativeQuery = true)
    List<String> findEffectiveComputesInTimeInterval(long startTime, long endTime);

    /**
     * Indexes the same metainfo->>'computeId' expression under the name metainfo_idx; IF NOT
     * EXISTS compares index names only.
     */
    @Transactional
    @Modifying
    @Query(value = "CREATE INDEX IF NOT EXISTS metainfo_idx ON NormalizedComputeConfig USING BTREE ((metainfo->>'computeId'))",
            nativeQuery = true)
    void createMetaInfoIndex();
}
