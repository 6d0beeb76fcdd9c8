package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * Request to get flows impacted by the recommendation rule selected by user.
 */
@ApiModel(description = "Request to get flows impacted by the recommendation rule selected by "
    + "user")

public class FlowsImpactedByRuleRequest extends TimeIntervalListSiteConnectionRequest
    implements Serializable {
  @Valid
  private NormalizedRecommendationRule normalizedRule = null;

  /**
   * Starts as an empty list, so a body without this property yields an empty list; an explicit
   * JSON null or a setter call with null stores null instead.
   */
  @Valid
  private List<String> overshadowedSectionPolicyPaths = new ArrayList<>();

  /**
   * Normalized rule for the current recommendation.
   * 
   * @param normalizedRule normalized_rule
   * @return FlowsImpactedByRuleRequest
   */
  public FlowsImpactedByRuleRequest normalizedRule(
      NormalizedRecommendationRule normalizedRule) {
    this.normalizedRule = normalizedRule;
    return this;
  }

  /**
   * Normalized rule for the current recommendation.
   * 
   * @return normalizedRule
   */
  @ApiModelProperty(value = "")
  @JsonProperty("normalized_rule")
  public NormalizedRecommendationRule getNormalizedRule() {
    return normalizedRule;
  }

  public void setNormalizedRule(NormalizedRecommendationRule normalizedRule) {
    this.normalizedRule = normalizedRule;
  }

  /**
   * object that contains a list of section policy paths that shadow the current publishing section.
   * 
   * @param overshadowedSectionPolicyPaths overshadowed_section_policy_paths
   * @return FlowsImpactedByRuleRequest
   */
  public FlowsImpactedByRuleRequest overshadowedSectionPolicyPaths(
      List<String> overshadowedSectionPolicyPaths) {
    // Stores the caller's list itself, not a copy, so later changes to that list show through
    // getOvershadowedSectionPolicyPaths().
    this.overshadowedSectionPolicyPaths = overshadowedSectionPolicyPaths;
    return this;
  }

  /**
   * object that contains a list of section policy paths that shadow the current publishing section.
   * 
   * @return overshadowedSectionPolicyPaths
   */
  @ApiModelProperty(value = "object that contains a list of section policy paths that shadow the "
      + "current publishing section")
  @JsonProperty("overshadowed_section_policy_paths")
  public List<String> getOvershadowedSectionPolicyPaths() {
    return overshadowedSectionPolicyPaths;
  }

  public void setOvershadowedSectionPolicyPaths(List<String> overshadowedSectionPolicyPaths) {
    this.overshadowedSectionPolicyPaths = overshadowedSectionPolicyPaths;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FlowsImpactedByRuleRequest flowsImpactedByRuleRequest = (FlowsImpactedByRuleRequest) o;
    // List equality is element by element in order, so ["a","b"] and ["b","a"] differ, and null
    // differs from an empty list.
    return Objects.equals(this.normalizedRule, flowsImpactedByRuleRequest.normalizedRule)
        && Objects.equals(this.overshadowedSectionPolicyPaths,
        flowsImpactedByRuleRequest.overshadowedSectionPolicyPaths)
        && super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(normalizedRule, overshadowedSectionPolicyPaths, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FlowsImpactedByRuleRequest {\n");
    // Inherited fields print first.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");

    sb.append("    normalizedRule: ").append(toIndentedString(normalizedRule)).append("\n");
    sb.append("    overshadowedSectionPolicyPaths: ")
        .append(toIndentedString(overshadowedSectionPolicyPaths)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
