package com.vmware.nsx.pace.recommendation.common;

/**
 * What the ids collected from recommendations stand for: context groups, or computes.
 */
public enum RecommendationScope {
   GROUPS,
   COMPUTES
}
