/*
 * Spring Data repository for RecommendationEntity rows keyed by a String id, adding no queries of
 * its own.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.recommendation.entity.RecommendationEntity;

public interface RecommendationEntityRepository extends PaceBaseRepository<RecommendationEntity, String> {

}
