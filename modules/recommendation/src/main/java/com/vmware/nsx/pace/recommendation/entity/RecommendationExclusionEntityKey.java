/*
 * Composite primary key for RecommendationExclusionEntity, built from a path and an exclusion
 * reason. Equality and hashing both use the pair, so Hibernate treats two keys with the same path
 * but different reasons as separate rows.
 */
package com.vmware.nsx.pace.recommendation.entity;

import java.io.Serializable;
import java.util.Objects;

public class RecommendationExclusionEntityKey implements Serializable {

    private String path;
    private String exclusionReason;

    public RecommendationExclusionEntityKey() {

    }

    public RecommendationExclusionEntityKey(String path, String exclusionReason) {
        this.path = path;
        this.exclusionReason = exclusionReason;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecommendationExclusionEntityKey that = (RecommendationExclusionEntityKey) o;
        // Objects.equals treats two null fields as equal, and the getClass check above means an
        // instance of a subclass never equals this class.
        return Objects.equals(path, that.path) && Objects.equals(exclusionReason, that.exclusionReason);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, exclusionReason);
    }
}
