/*
 * Wraps a shared status constant as an enum so callers pass a typed value and read the underlying
 * string back with getName.
 */
package com.vmware.nsx.pace.recommendation.service.spark.model;

import com.vmware.nsx.pace.recommendation.common.RecommendationConstants;

public enum RecommendationJobStatus {
    READY_TO_PUBLISH(RecommendationConstants.READY_TO_PUBLISH);

    private String status;

    RecommendationJobStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return status;
    }
}
