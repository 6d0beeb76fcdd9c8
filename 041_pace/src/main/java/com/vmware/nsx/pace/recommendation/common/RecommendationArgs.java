/*
 * Serializable holder for a recommendation id, start time and policy epoch time, all nullable.
 * RecommendationCommandLineParser writes and reads it. equals and hashCode both use all three
 * fields through Objects, so two instances whose fields are all null are equal and hash alike.
 */
package com.vmware.nsx.pace.recommendation.common;

import java.io.Serializable;
import java.util.Objects;

public class RecommendationArgs implements Serializable {

  private String recommendationId;
  private Long startTime;
  private Long policyEpochTime;

  public String getRecommendationId() {
    return recommendationId;
  }

  public void setRecommendationId(String recommendationId) {
    this.recommendationId = recommendationId;
  }

  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Long getPolicyEpochTime() {
    return policyEpochTime;
  }

  public void setPolicyEpochTime(Long policyEpochTime) {
    this.policyEpochTime = policyEpochTime;
  }

  @Override
  public String toString() {
    return "RecommendationArgs{" +
        "recommendationId='" + recommendationId + '\'' +
        ", startTime=" + startTime +
        ", policyEpochTime=" + policyEpochTime +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison means an instance never equals an instance of a subclass, even when
    // the fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecommendationArgs that = (RecommendationArgs) o;
    return Objects.equals(recommendationId, that.recommendationId) &&
        Objects.equals(startTime, that.startTime) &&
        Objects.equals(policyEpochTime, that.policyEpochTime);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects always share a hash.
    return Objects.hash(recommendationId, startTime, policyEpochTime);
  }
}
