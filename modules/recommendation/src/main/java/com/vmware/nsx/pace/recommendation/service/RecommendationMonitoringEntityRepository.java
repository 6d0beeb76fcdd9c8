/*
 * Repository for RecommendationMonitoringEntity keyed by String id, with no operations beyond
 * those of PaceBaseRepository.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.recommendation.entity.RecommendationMonitoringEntity;

public interface RecommendationMonitoringEntityRepository
      extends PaceBaseRepository<RecommendationMonitoringEntity, String> {

}
