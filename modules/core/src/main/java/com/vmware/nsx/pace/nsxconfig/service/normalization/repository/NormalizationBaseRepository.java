package com.vmware.nsx.pace.nsxconfig.service.normalization.repository;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;

import java.io.Serializable;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * Keeps Spring from creating a repository bean for this generic base; only concrete subinterfaces
 * are instantiated.
 */
@NoRepositoryBean
public interface NormalizationBaseRepository<T, ID extends Serializable> extends PaceBaseRepository<T, ID> {

    List<T> findAllBySiteId(String siteId);

    /**
     * Implementations must order by version descending, since findByIdAndSiteIdLatest takes the
     * first element.
     */
    List<T> findListByIdAndSiteId(ID id, String siteId);

    void deleteBySiteId(String siteId);

    /** Finds a single normalized entity with the given id. If there are multiple entities with the
     * same id, the one with the latest version from input site will be returned. If there is none
     * with the input id, return null.
     */
    @Nullable
    default T findByIdAndSiteIdLatest(ID id, String siteId) {
        // the list is sorted by version, so just return the first one
        final List<T> res = findListByIdAndSiteId(id, siteId);
        // Covers both a null and an empty result.
        if (CollectionUtils.isNotEmpty(res)) {
            return res.get(0);
        }
        // returns null if none is found
        return null;
    }
}
