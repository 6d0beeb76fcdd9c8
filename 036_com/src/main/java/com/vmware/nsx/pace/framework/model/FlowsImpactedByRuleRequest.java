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
 * Request to get flows impacted by the recommendation rule selected by user
 */
@ApiModel(description = "Request to get flows impacted by the recommendation rule selected by user")

public class FlowsImpactedByRuleRequest extends TimeIntervalListSiteConnectionRequest implements Serializable {
    /**
     * The rule to check against; null until set, and the setters allow setting it back to null.
     */
    @Valid
    private NormalizedRecommendationRule normalizedRule = null;

    /**
     * Starts as an empty list, but both setters store whatever list they are given, null included.
     */
    @Valid
    private List<String> overshadowedSectionPolicyPaths = new ArrayList<String>();

    public FlowsImpactedByRuleRequest normalizedRule(NormalizedRecommendationRule normalizedRule) {
        this.normalizedRule = normalizedRule;
        return this;
    }

    /**
     * Get normalizedRule
     * @return normalizedRule
    **/
    @ApiModelProperty(value = "")
    @JsonProperty("normalized_rule")
    public NormalizedRecommendationRule getNormalizedRule() {
        return normalizedRule;
    }

    public void setNormalizedRule(NormalizedRecommendationRule normalizedRule) {
        this.normalizedRule = normalizedRule;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up in this request.
     */
    public FlowsImpactedByRuleRequest overshadowedSectionPolicyPaths(List<String> overshadowedSectionPolicyPaths) {
        this.overshadowedSectionPolicyPaths = overshadowedSectionPolicyPaths;
        return this;
    }

    /**
     * object that contains a list of section policy paths that shadow the current publishing section
     * @return overshadowedSectionPolicyPaths
    **/
    @ApiModelProperty(value = "object that contains a list of section policy paths that shadow the current publishing section")
    @JsonProperty("overshadowed_section_policy_paths")
    public List<String> getOvershadowedSectionPolicyPaths() {
        return overshadowedSectionPolicyPaths;
    }

    public void setOvershadowedSectionPolicyPaths(List<String> overshadowedSectionPolicyPaths) {
        this.overshadowedSectionPolicyPaths = overshadowedSectionPolicyPaths;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FlowsImpactedByRuleRequest flowsImpactedByRuleRequest = (FlowsImpactedByRuleRequest) o;
        // The two fields declared here are compared, along with the inherited fields.
        return super.equals(o) &&
            Objects.equals(this.normalizedRule, flowsImpactedByRuleRequest.normalizedRule) &&
            Objects.equals(this.overshadowedSectionPolicyPaths, flowsImpactedByRuleRequest.overshadowedSectionPolicyPaths);
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal requests always hash the same.
        return Objects.hash(normalizedRule, overshadowedSectionPolicyPaths, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class FlowsImpactedByRuleRequest {\n");
        // Inherited fields are printed as a nested block, with each line pushed in one more level.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    normalizedRule: ").append(toIndentedString(normalizedRule)).append("\n");
        sb.append("    overshadowedSectionPolicyPaths: ").append(toIndentedString(overshadowedSectionPolicyPaths)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null fields print as the text "null" instead of throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
