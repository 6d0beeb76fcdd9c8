package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Detailed representation of a recommendation
 **/
public class RecommendationDetails extends Recommendation implements Serializable {
  
  @Valid
  private NsxInfra infra = null;

  @Valid
  private RecommendationDiffDocument recommendationDiffs = null;

  /**
   * Starts empty rather than null, so an analysis with no excluded computes serializes as an empty
   * array.
   */
  @Valid
  private List<ExcludedComputeResourceInfo> excludedContextComputes = new ArrayList<>();

  public RecommendationDetails infra(NsxInfra infra) {
    this.infra = infra;
    return this;
  }

  @ApiModelProperty(value = "")
  @JsonProperty("infra")
  public NsxInfra getInfra() {
    return infra;
  }
  public void setInfra(NsxInfra infra) {
    this.infra = infra;
  }

  public RecommendationDetails recommendationDiffs(RecommendationDiffDocument recommendationDiffs) {
    this.recommendationDiffs = recommendationDiffs;
    return this;
  }

  /**
   * Get recommendationDiffs
   * @return recommendationDiffs
   **/
  @ApiModelProperty(value = "")
  @JsonProperty("recommendation_diffs")
  public RecommendationDiffDocument getRecommendationDiffs() {
    return recommendationDiffs;
  }

  public void setRecommendationDiffs(RecommendationDiffDocument recommendationDiffs) {
    this.recommendationDiffs = recommendationDiffs;
  }

  public RecommendationDetails excludedContextComputes(List<ExcludedComputeResourceInfo> excludedContextComputes) {
    // Keeps the caller's list reference, so later edits to that list show here.
    this.excludedContextComputes = excludedContextComputes;
    return this;
  }

  /**
   * the array of context computes that are excluded from recommendation analysis. each excluded context compute entity contains the exclusion reason (such as INFRA), compute type, compute id and compute name.
   * @return excludedContextComputes
   **/
  @ApiModelProperty(value = "the array of context computes that are excluded from recommendation analysis. each excluded context compute entity contains the exclusion reason (such as INFRA), compute type, compute id and compute name.")
  @JsonProperty("excluded_context_computes")
  public List<ExcludedComputeResourceInfo> getExcludedContextComputes() {
    return excludedContextComputes;
  }

  public void setExcludedContextComputes(List<ExcludedComputeResourceInfo> excludedContextComputes) {
    this.excludedContextComputes = excludedContextComputes;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecommendationDetails recommendationDetails = (RecommendationDetails) o;
    // Compares the three fields declared here and the state inherited from Recommendation.
    return Objects.equals(this.infra, recommendationDetails.infra) &&
    Objects.equals(this.recommendationDiffs, recommendationDetails.recommendationDiffs) &&
    Objects.equals(this.excludedContextComputes, recommendationDetails.excludedContextComputes) &&
    super.equals(o);
  }

  @Override
  public int hashCode() {
    // Covers the same three fields as equals, plus the inherited state.
    return Objects.hash(infra, recommendationDiffs, excludedContextComputes, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("class RecommendationDetails {\n");
    // The parent's toString is nested as one indented block, so each of its lines gains four more
    // spaces before this class's own fields follow.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    
    sb.append("    infra: ").append(toIndentedString(infra)).append("\n");
    sb.append("    recommendationDiffs: ").append(toIndentedString(recommendationDiffs)).append("\n");
    sb.append("    excludedContextComputes: ").append(toIndentedString(excludedContextComputes)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Null fields such as an unset infra print as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
