/*
 * Extends FlowInfo with two facts about a flow: whether other rules overshadow it and the ids of
 * those rules. Fluent methods and plain setters fill the two fields, and the getters expose them
 * to Jackson under snake_case names. toString nests the parent's text above the two fields, while
 * equality and hashing use only the two fields declared here.
 */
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
 * Child object of FlowInfo that also tells whether the flow is overshadowed by other rules.
 */

@ApiModel(description = "Child object of FlowInfo to represent the flow info for rule->flow feature, the diff here is to show info about whether the flow get overshadowed.")
public class OvershadowedFlowInfo extends FlowInfo implements Serializable {
    @Valid
    private Boolean isOvershadowed;
    /**
     * Starts as an empty list; the setters store whatever list is passed in, not a copy, and may
     * set it to null.
     */
    @Valid
    private List<String> overshadowedRuleIds = new ArrayList<>();

    /**
     * Returns this so it chains with the other fluent method, e.g. new
     * OvershadowedFlowInfo().isOvershadowed(true).overshadowedRuleIds(ids).
     */
    public OvershadowedFlowInfo isOvershadowed(Boolean isOvershadowed) {
        this.isOvershadowed = isOvershadowed;
        return this;
    }

    /**
     * Whether this flow gets overshadowed by other rule
     * @return isOvershadowed
     **/
    @ApiModelProperty(value = "Whether this flow gets overshadowed by other rule")
    @JsonProperty("is_overshadowed")
    public Boolean getIsOvershadowed() {
        return isOvershadowed;
    }

    public void setIsOvershadowed(Boolean isOvershadowed) {
        this.isOvershadowed = isOvershadowed;
    }

    public OvershadowedFlowInfo overshadowedRuleIds(java.util.List<String> overshadowedRuleIds) {
        this.overshadowedRuleIds = overshadowedRuleIds;
        return this;
    }

    /**
     * the list of rule ids that already hit this overshadowed flow
     * @return overshadowedRuleIds
     **/
    @ApiModelProperty(value = "the list of rule ids that already hit this overshadowed flow")
    @JsonProperty("overshadowed_rule_ids")
    public java.util.List<String> getOvershadowedRuleIds() {
        return overshadowedRuleIds;
    }

    public void setOvershadowedRuleIds(java.util.List<String> overshadowedRuleIds) {
        this.overshadowedRuleIds = overshadowedRuleIds;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means a plain FlowInfo is never equal to an OvershadowedFlowInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        com.vmware.nsx.pace.framework.model.OvershadowedFlowInfo overshadowedFlowInfo = (OvershadowedFlowInfo) o;
        // Only isOvershadowed and overshadowedRuleIds are compared, so two instances whose
        // inherited FlowInfo fields differ but whose two fields here match are equal.
        return Objects.equals(this.isOvershadowed, overshadowedFlowInfo.isOvershadowed) &&
                Objects.equals(this.overshadowedRuleIds, overshadowedFlowInfo.overshadowedRuleIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals and nothing from FlowInfo, keeping the two methods
        // consistent.
        return Objects.hash(isOvershadowed, overshadowedRuleIds);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class OvershadowedFlowInfo {\n");

        // The parent's own toString is indented as one block so its lines sit inside this object's
        // braces, above the two fields added here.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    isOvershadowed: ").append(toIndentedString(isOvershadowed)).append("\n");
        sb.append("    overshadowedRuleIds: ").append(toIndentedString(overshadowedRuleIds)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every line break, so the nested parent text and any multi-line
        // value stay one level in.
        return o.toString().replace("\n", "\n    ");
    }
}
