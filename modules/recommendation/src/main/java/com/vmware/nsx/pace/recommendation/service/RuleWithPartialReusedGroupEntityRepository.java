/*
 * Repository for RuleWithPartialReusedGroupEntity with String ids, extending PaceBaseRepository
 * with one finder that takes a recommendation entity path and returns a list.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.recommendation.entity.RuleWithPartialReusedGroupEntity;

import java.util.List;

public interface RuleWithPartialReusedGroupEntityRepository
        extends PaceBaseRepository<RuleWithPartialReusedGroupEntity, String> {
    List<RuleWithPartialReusedGroupEntity> findByRecommendationEntity_Path(final String recommendationEntityPath);
}
