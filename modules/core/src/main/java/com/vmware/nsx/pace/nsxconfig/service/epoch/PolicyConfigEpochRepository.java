/*
 * Spring Data repository for PolicyNsxConfigEpoch rows with Long ids, adding JPQL reads of epochs
 * by site and of unpublished epochs.
 */
package com.vmware.nsx.pace.nsxconfig.service.epoch;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;

import java.util.List;

import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface PolicyConfigEpochRepository extends PaceBaseRepository<PolicyNsxConfigEpoch, Long> {

    /**
     * Newest epoch comes first because rows are sorted by epoch descending; an unknown site yields
     * an empty list.
     */
    @Query("SELECT r FROM PolicyNsxConfigEpoch r where " +
            "r.epoch.site_id = :site_id ORDER BY r.epoch.epoch DESC")
    List<PolicyNsxConfigEpoch> findAllBySiteId(String site_id);

    /**
     * Rows from all listed sites are merged and sorted only by epoch, so sites interleave.
     */
    @Query("SELECT r FROM PolicyNsxConfigEpoch r where " +
            "r.epoch.site_id in :site_ids ORDER BY r.epoch.epoch DESC")
    List<PolicyNsxConfigEpoch> findAllBySiteIdList(List<String> site_ids);

    /**
     * No ORDER BY here, so the row order is not fixed.
     */
    @Query("SELECT r FROM PolicyNsxConfigEpoch r where r.published = false")
    List<PolicyNsxConfigEpoch> findAllSitesPublishedSetToFalse();
}
