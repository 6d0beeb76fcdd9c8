package com.vmware.nsx.pace.recommendation.entity;

import java.io.Serializable;

public class RecommendationExclusionEntityKey implements Serializable {

    private String path;
    private String exclusionReason;

    public RecommendationExclusionEntityKey() {

    }

    public RecommendationExclusionEntityKey(String path, String exclusionReason) {
        this.path = path;
        this.exclusionReason = exclusionReason;
    }
}
