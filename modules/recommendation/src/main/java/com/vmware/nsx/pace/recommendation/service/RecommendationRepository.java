/*
 * Repository for Recommendation keyed by String id, adding nothing to PaceBaseRepository.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.dao.jpa.PaceBaseRepository;
import com.vmware.nsx.pace.framework.model.Recommendation;

public interface RecommendationRepository extends PaceBaseRepository<Recommendation, String> {

}
