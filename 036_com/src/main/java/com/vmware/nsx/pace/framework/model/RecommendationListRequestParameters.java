/*
 * Carries the optional filters for a recommendation list request on top of the inherited list
 * parameters: ID lists, statuses, creator, name, group and policy type, boolean flags and
 * permissive or connectivity modes. Each field has a chaining setter that returns this, a plain
 * setter and a getter whose @JsonProperty fixes the snake_case JSON key. The two nested enums go
 * to and from JSON as their stored string value. equals, hashCode and toString all walk the same
 * nineteen fields declared here, so any field added must be added to all three.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * List filters start as empty ArrayLists and scalar filters start as null, so an unset list reads
 * as empty while an unset scalar reads as null. Both setter styles accept null, so code reading a
 * list filter may still see null after a caller or the JSON input sets it that way.
 */
public class RecommendationListRequestParameters extends ListRequestParameters implements Serializable {

    @Valid
    private List<String> contextVmIds = new ArrayList<>();

    @Valid
    private List<String> contextGroupIds = new ArrayList<>();

    @Valid
    private List<String> effectiveVmIds = new ArrayList<>();

    /**
     * Holds RecommendationStatus values rather than strings, so an unknown status in the JSON
     * fails during deserialization, not later.
     */
    @Valid
    private List<RecommendationStatus> recommendationStatus = new ArrayList<>();

    /**
     * Null until set; toString prints it as the word null through toIndentedString.
     */
    @Valid
    private String createdUser;

    @Valid
    private String name;

    /**
     * Keeps a separate string value beside each constant so that the JSON form is driven by
     * value() and toString() rather than by name().
     */
    public enum GroupTypeEnum {

        /**
         * String.valueOf on a literal yields the same text, so each value equals its constant
         * name, for example IP_BASED holds "IP_BASED".
         */
        IP_BASED(String.valueOf("IP_BASED")), OBJECT_BASED(
                String.valueOf("OBJECT_BASED"));

        private String value;

        GroupTypeEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            // Being the @JsonValue method, this is what Jackson writes, so groupType OBJECT_BASED
            // is serialized as "OBJECT_BASED"; String.valueOf would turn a null value into "null".
            return String.valueOf(value);
        }

        @JsonCreator
        public static GroupTypeEnum fromValue(String v) {
            for (GroupTypeEnum b : GroupTypeEnum.values()) {
                // The comparison is exact and case sensitive: "IP_BASED" matches, while "ip_based"
                // or "IP_BASED " with a trailing space does not.
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            // Reached for any text that matches no constant, including a null argument, which
            // yields the message "Unexpected value 'null'"; the exception surfaces as a failed
            // deserialization of the whole request.
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    /**
     * Null means no group type was given; there is no default constant.
     */
    @Valid
    private GroupTypeEnum groupType;

    public enum PolicyTypeEnum {

        /**
         * Each value equals its constant name, so the JSON text is "L4" or "L7".
         */
        L4(String.valueOf("L4")), L7(String.valueOf("L7"));

        private String value;

        PolicyTypeEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static PolicyTypeEnum fromValue(String v) {
            for (PolicyTypeEnum b : PolicyTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            // Lowercase "l7", unknown text or null all end here with IllegalArgumentException.
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    @Valid
    private PolicyTypeEnum policyType;

    /**
     * Boxed Boolean gives three states: null when the filter was not given, and TRUE or FALSE when
     * it was.
     */
    @Valid
    private Boolean monitoringEnabled;

    /**
     * Same three-state Boolean as monitoringEnabled; null leaves this filter unset.
     */
    @Valid
    private Boolean rerunRecommended;

    /**
     * Kept apart from effectiveVmIds; each list has its own JSON key and is compared separately in
     * equals.
     */
    @Valid
    private List<String> latestEffectiveVmIds = new ArrayList<>();

    /**
     * Holds RecommendationPermissiveMode values; the same type is used by latestPermissiveMode,
     * but the two lists are stored and compared independently.
     */
    @Valid
    private List<RecommendationPermissiveMode> permissiveMode = new ArrayList<>();

    @Valid
    private List<RecommendationConnectivityPreference> connectivityPreference = new ArrayList<>();

    /**
     * Three-state Boolean like the other flags; null means not given.
     */
    @Valid
    private Boolean connectivityPreferenceLoggingEnabled;

    @Valid
    private List<String> latestEffectivePhysicalServerIds = new ArrayList<>();

    @Valid
    private List<String> effectivePhysicalServerIds = new ArrayList<>();

    @Valid
    private List<String> contextPhysicalServerIds = new ArrayList<>();

    /**
     * Empty by default like every other list filter here.
     */
    @Valid
    private List<String> contextSecurityPolicyIds = new ArrayList<>();

    @Valid
    private List<RecommendationPermissiveMode> latestPermissiveMode = new ArrayList<>();

    /**
     * Chaining setter: stores the given list reference itself and returns this, so calls like new
     * RecommendationListRequestParameters().contextVmIds(a).name(n) build a request in one
     * expression.
     */
    public RecommendationListRequestParameters contextVmIds(
            List<String> contextVmIds) {
        // A null argument replaces the default empty list, after which getContextVmIds returns
        // null.
        this.contextVmIds = contextVmIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have context VM's matching the ID's provided.")
    @JsonProperty("context_vm_ids")
    public List<String> getContextVmIds() {
        // Returns the stored list itself, so adding to the result changes this object's filter and
        // its hashCode.
        return contextVmIds;
    }

    /**
     * The plain setter Jackson pairs with the annotated getter when reading context_vm_ids; it
     * assigns without copying.
     */
    public void setContextVmIds(List<String> contextVmIds) {
        this.contextVmIds = contextVmIds;
    }

    public RecommendationListRequestParameters contextGroupIds(
            List<String> contextGroupIds) {
        this.contextGroupIds = contextGroupIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have context Groups's matching the ID's provided.")
    @JsonProperty("context_group_ids")
    public List<String> getContextGroupIds() {
        return contextGroupIds;
    }

    public void setContextGroupIds(List<String> contextGroupIds) {
        this.contextGroupIds = contextGroupIds;
    }

    public RecommendationListRequestParameters effectiveVmIds(
            List<String> effectiveVmIds) {
        this.effectiveVmIds = effectiveVmIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have effective VM's matching the ID's provided.")
    @JsonProperty("effective_vm_ids")
    public List<String> getEffectiveVmIds() {
        return effectiveVmIds;
    }

    public void setEffectiveVmIds(List<String> effectiveVmIds) {
        this.effectiveVmIds = effectiveVmIds;
    }

    /**
     * Same reference-storing chaining pattern as contextVmIds, for the status list.
     */
    public RecommendationListRequestParameters recommendationStatus(
            List<RecommendationStatus> recommendationStatus) {
        this.recommendationStatus = recommendationStatus;
        return this;
    }

    @ApiModelProperty("Filter the recommendations to those with the provided status.")
    @JsonProperty("recommendation_status")
    public List<RecommendationStatus> getRecommendationStatus() {
        return recommendationStatus;
    }

    public void setRecommendationStatus(
            List<RecommendationStatus> recommendationStatus) {
        this.recommendationStatus = recommendationStatus;
    }

    /**
     * Stores the string as given; an empty string is kept as-is and is not the same as null in
     * equals.
     */
    public RecommendationListRequestParameters createdUser(String createdUser) {
        this.createdUser = createdUser;
        return this;
    }

    @ApiModelProperty("Filter the recommendations with those created by this user.")
    @JsonProperty("created_user")
    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public RecommendationListRequestParameters name(String name) {
        this.name = name;
        return this;
    }

    @ApiModelProperty("Filter the recommendations to those with provided name.")
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Filter for IPAddress based or VM based VM
     **/
    public RecommendationListRequestParameters groupType(
            GroupTypeEnum groupType) {
        this.groupType = groupType;
        return this;
    }

    @ApiModelProperty("Filter for IPAddress based or VM based VM")
    @JsonProperty("group_type")
    public GroupTypeEnum getGroupType() {
        return groupType;
    }

    /**
     * Takes an enum constant, so no string checks apply here; only JSON input goes through
     * fromValue.
     */
    public void setGroupType(GroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    /**
     * Filter for L4 based or L7 based
     **/
    public RecommendationListRequestParameters policyType(
            PolicyTypeEnum policyType) {
        this.policyType = policyType;
        return this;
    }

    @ApiModelProperty("Filter for L4 based or L7 based")
    @JsonProperty("policy_type")
    public PolicyTypeEnum getPolicyType() {
        return policyType;
    }

    public void setPolicyType(PolicyTypeEnum policyType) {
        this.policyType = policyType;
    }

    /**
     * Filter for whether monitoring is enabled or not
     **/
    public RecommendationListRequestParameters monitoringEnabled(
            Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
        return this;
    }

    @ApiModelProperty("Filter for whether monitoring is enabled or not")
    @JsonProperty("monitoring_enabled")
    public Boolean getMonitoringEnabled() {
        return monitoringEnabled;
    }

    /**
     * Accepts null, which returns the flag to the unset state.
     */
    public void setMonitoringEnabled(Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    /**
     * Filter for whether rerun is recommened for this recommendation
     **/
    public RecommendationListRequestParameters rerunRecommended(
            Boolean rerunRecommended) {
        this.rerunRecommended = rerunRecommended;
        return this;
    }

    @ApiModelProperty("Filter for whether rerun is recommened for this recommendation")
    @JsonProperty("rerun_recommended")
    public Boolean getRerunRecommended() {
        return rerunRecommended;
    }

    public void setRerunRecommended(Boolean rerunRecommended) {
        this.rerunRecommended = rerunRecommended;
    }

    /**
     * Same reference-storing pattern as the other list setters.
     */
    public RecommendationListRequestParameters latestEffectiveVmIds(
            List<String> latestEffectiveVmIds) {
        this.latestEffectiveVmIds = latestEffectiveVmIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have latest effective VM's matching the ID's provided.")
    @JsonProperty("latest_effective_vm_ids")
    public List<String> getLatestEffectiveVmIds() {
        return latestEffectiveVmIds;
    }

    public void setLatestEffectiveVmIds(List<String> latestEffectiveVmIds) {
        this.latestEffectiveVmIds = latestEffectiveVmIds;
    }

    /**
     * Flag to determine selection of flows for Application Micro Segmentation
     * Recommendation. Application boundary is formed by the selected context
     * vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all
     * communication between application sub-components and communication
     * initiated by the application i.e. rule recommendations will be made only
     * for ingress traffic to the application   b) ALLOW_INTRA allows all
     * communication between application sub-components i.e. rule
     * recommendations will be made for ingress and egress traffic to the
     * application   c) COMPREHENSIVE Microsegmentation (default) gives the most
     * granular microsegmentation. Rule recommendations will be made for ingress
     * and egress traffic to the application as well as between application
     * sub-components.
     **/
    public RecommendationListRequestParameters permissiveMode(
            List<RecommendationPermissiveMode> permissiveMode) {
        this.permissiveMode = permissiveMode;
        return this;
    }

    /**
     * Flag to determine selection of flows for Application Micro Segmentation
     * Recommendation. Application boundary is formed by the selected context
     * vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all
     * communication between application sub-components and communication
     * initiated by the application i.e. rule recommendations will be made only
     * for ingress traffic to the application   b) ALLOW_INTRA allows all
     * communication between application sub-components i.e. rule
     * recommendations will be made for ingress and egress traffic to the
     * application   c) COMPREHENSIVE Microsegmentation (default) gives the most
     * granular microsegmentation. Rule recommendations will be made for ingress
     * and egress traffic to the application as well as between application
     * sub-components.
     **/
    @ApiModelProperty("Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application   b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.")
    @JsonProperty("permissive_mode")
    public List<RecommendationPermissiveMode> getPermissiveMode() {
        return permissiveMode;
    }

    /**
     * Stores the given list itself, like the other plain setters.
     */
    public void setPermissiveMode(
            List<RecommendationPermissiveMode> permissiveMode) {
        this.permissiveMode = permissiveMode;
    }

    /**
     * This field indicates the default connectivity policy for the application
     * ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow
     * rule. NONE - No default rules are added This is the default setting
     **/
    public RecommendationListRequestParameters connectivityPreference(
            List<RecommendationConnectivityPreference> connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
        return this;
    }

    /**
     * This field indicates the default connectivity policy for the application
     * ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow
     * rule. NONE - No default rules are added This is the default setting
     **/
    @ApiModelProperty("This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting")
    @JsonProperty("connectivity_preference")
    public List<RecommendationConnectivityPreference> getConnectivityPreference() {
        return connectivityPreference;
    }

    public void setConnectivityPreference(
            List<RecommendationConnectivityPreference> connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
    }

    /**
     * Enables logging to be turned on for the default rules added by
     * connectivity preference and permissive_mode
     **/
    public RecommendationListRequestParameters connectivityPreferenceLoggingEnabled(
            Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
        return this;
    }

    @ApiModelProperty("Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode")
    @JsonProperty("connectivity_preference_logging_enabled")
    public Boolean getConnectivityPreferenceLoggingEnabled() {
        return connectivityPreferenceLoggingEnabled;
    }

    public void setConnectivityPreferenceLoggingEnabled(
            Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
    }

    /**
     * Chaining setter for the latest_effective_physical_server_ids list; same no-copy rule.
     */
    public RecommendationListRequestParameters latestEffectivePhysicalServerIds(
            List<String> latestEffectivePhysicalServerIds) {
        this.latestEffectivePhysicalServerIds = latestEffectivePhysicalServerIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have latest effective physical Servers matching the ID's provided.")
    @JsonProperty("latest_effective_physical_server_ids")
    public List<String> getLatestEffectivePhysicalServerIds() {
        return latestEffectivePhysicalServerIds;
    }

    public void setLatestEffectivePhysicalServerIds(
            List<String> latestEffectivePhysicalServerIds) {
        this.latestEffectivePhysicalServerIds = latestEffectivePhysicalServerIds;
    }

    public RecommendationListRequestParameters effectivePhysicalServerIds(
            List<String> effectivePhysicalServerIds) {
        this.effectivePhysicalServerIds = effectivePhysicalServerIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have effective physical servers matching the ID's provided.")
    @JsonProperty("effective_physical_server_ids")
    public List<String> getEffectivePhysicalServerIds() {
        return effectivePhysicalServerIds;
    }

    public void setEffectivePhysicalServerIds(
            List<String> effectivePhysicalServerIds) {
        this.effectivePhysicalServerIds = effectivePhysicalServerIds;
    }

    public RecommendationListRequestParameters contextPhysicalServerIds(
            List<String> contextPhysicalServerIds) {
        this.contextPhysicalServerIds = contextPhysicalServerIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have context physical servers matching the ID's provided.")
    @JsonProperty("context_physical_server_ids")
    public List<String> getContextPhysicalServerIds() {
        return contextPhysicalServerIds;
    }

    public void setContextPhysicalServerIds(
            List<String> contextPhysicalServerIds) {
        this.contextPhysicalServerIds = contextPhysicalServerIds;
    }

    public RecommendationListRequestParameters contextSecurityPolicyIds(
            List<String> contextSecurityPolicyIds) {
        this.contextSecurityPolicyIds = contextSecurityPolicyIds;
        return this;
    }

    @ApiModelProperty("Filter the recommendations which have context security policies matching the ID's provided.")
    @JsonProperty("context_security_policy_ids")
    public List<String> getContextSecurityPolicyIds() {
        return contextSecurityPolicyIds;
    }

    public void setContextSecurityPolicyIds(
            List<String> contextSecurityPolicyIds) {
        this.contextSecurityPolicyIds = contextSecurityPolicyIds;
    }

    /**
     * Chaining setter for the latest_permissive_mode list, kept apart from permissiveMode.
     */
    public RecommendationListRequestParameters latestPermissiveMode(
            List<RecommendationPermissiveMode> latestPermissiveMode) {
        this.latestPermissiveMode = latestPermissiveMode;
        return this;
    }

    @ApiModelProperty("Filter the recommendations based on latest permissive modes provided.")
    @JsonProperty("latest_permissive_mode")
    public List<RecommendationPermissiveMode> getLatestPermissiveMode() {
        return latestPermissiveMode;
    }

    public void setLatestPermissiveMode(
            List<RecommendationPermissiveMode> latestPermissiveMode) {
        this.latestPermissiveMode = latestPermissiveMode;
    }

    /**
     * Equality covers only the fields declared in this class; whatever ListRequestParameters holds
     * is not compared, so two requests that differ only in inherited values are equal here.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        // Identity shortcut: the same instance is equal without comparing fields.
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // instance even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail because the class check above already passed.
        RecommendationListRequestParameters recommendationListRequestParameters = (RecommendationListRequestParameters) o;
        // Objects.equals treats two nulls as equal and calls equals otherwise; lists compare
        // element by element in order, so [a, b] and [b, a] differ, and an empty list differs from
        // null.
        return Objects.equals(this.contextVmIds,
                recommendationListRequestParameters.contextVmIds)
                && Objects.equals(this.contextGroupIds,
                        recommendationListRequestParameters.contextGroupIds)
                && Objects.equals(this.effectiveVmIds,
                        recommendationListRequestParameters.effectiveVmIds)
                && Objects.equals(this.recommendationStatus,
                        recommendationListRequestParameters.recommendationStatus)
                && Objects.equals(this.createdUser,
                        recommendationListRequestParameters.createdUser)
                && Objects.equals(this.name,
                        recommendationListRequestParameters.name)
                && Objects.equals(this.groupType,
                        recommendationListRequestParameters.groupType)
                && Objects.equals(this.policyType,
                        recommendationListRequestParameters.policyType)
                && Objects.equals(this.monitoringEnabled,
                        recommendationListRequestParameters.monitoringEnabled)
                && Objects.equals(this.rerunRecommended,
                        recommendationListRequestParameters.rerunRecommended)
                && Objects.equals(this.latestEffectiveVmIds,
                        recommendationListRequestParameters.latestEffectiveVmIds)
                && Objects.equals(this.permissiveMode,
                        recommendationListRequestParameters.permissiveMode)
                && Objects.equals(this.connectivityPreference,
                        recommendationListRequestParameters.connectivityPreference)
                && Objects.equals(this.connectivityPreferenceLoggingEnabled,
                        recommendationListRequestParameters.connectivityPreferenceLoggingEnabled)
                && Objects.equals(this.latestEffectivePhysicalServerIds,
                        recommendationListRequestParameters.latestEffectivePhysicalServerIds)
                && Objects.equals(this.effectivePhysicalServerIds,
                        recommendationListRequestParameters.effectivePhysicalServerIds)
                && Objects.equals(this.contextPhysicalServerIds,
                        recommendationListRequestParameters.contextPhysicalServerIds)
                && Objects.equals(this.contextSecurityPolicyIds,
                        recommendationListRequestParameters.contextSecurityPolicyIds)
                && Objects.equals(this.latestPermissiveMode,
                        recommendationListRequestParameters.latestPermissiveMode);
    }

    @Override
    public int hashCode() {
        // Hashes the same nineteen fields that equals compares, keeping equal objects at equal
        // hashes; since the lists are mutable and shared, changing one after the object is placed
        // in a hash-based collection changes its hash.
        return Objects.hash(contextVmIds, contextGroupIds, effectiveVmIds,
                recommendationStatus, createdUser, name, groupType, policyType,
                monitoringEnabled, rerunRecommended, latestEffectiveVmIds,
                permissiveMode, connectivityPreference,
                connectivityPreferenceLoggingEnabled,
                latestEffectivePhysicalServerIds, effectivePhysicalServerIds,
                contextPhysicalServerIds, contextSecurityPolicyIds,
                latestPermissiveMode);
    }

    /**
     * Builds a multi-line dump: a header line, the parent's text, one "name: value" line per field
     * in declaration order, then a closing brace.
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class RecommendationListRequestParameters {\n");

        // The parent's toString is passed through toIndentedString so that its own line breaks are
        // indented under this class's header.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        // Lists print through their own toString, so a two-element list shows as "
        // contextVmIds: [vm-1, vm-2]".
        sb.append("    contextVmIds: ").append(toIndentedString(contextVmIds))
                .append("\n");
        sb.append("    contextGroupIds: ")
                .append(toIndentedString(contextGroupIds)).append("\n");
        sb.append("    effectiveVmIds: ").append(toIndentedString(effectiveVmIds))
                .append("\n");
        sb.append("    recommendationStatus: ")
                .append(toIndentedString(recommendationStatus)).append("\n");
        sb.append("    createdUser: ").append(toIndentedString(createdUser))
                .append("\n");
        sb.append("    name: ").append(toIndentedString(name)).append("\n");
        sb.append("    groupType: ").append(toIndentedString(groupType))
                .append("\n");
        sb.append("    policyType: ").append(toIndentedString(policyType))
                .append("\n");
        sb.append("    monitoringEnabled: ")
                .append(toIndentedString(monitoringEnabled)).append("\n");
        sb.append("    rerunRecommended: ")
                .append(toIndentedString(rerunRecommended)).append("\n");
        sb.append("    latestEffectiveVmIds: ")
                .append(toIndentedString(latestEffectiveVmIds)).append("\n");
        sb.append("    permissiveMode: ")
                .append(toIndentedString(permissiveMode)).append("\n");
        sb.append("    connectivityPreference: ")
                .append(toIndentedString(connectivityPreference)).append("\n");
        // A null Boolean prints as null, which tells it apart from true or false in the dump.
        sb.append("    connectivityPreferenceLoggingEnabled: ")
                .append(toIndentedString(
                        connectivityPreferenceLoggingEnabled))
                .append("\n");
        sb.append("    latestEffectivePhysicalServerIds: ")
                .append(toIndentedString(latestEffectivePhysicalServerIds))
                .append("\n");
        sb.append("    effectivePhysicalServerIds: ")
                .append(toIndentedString(effectivePhysicalServerIds))
                .append("\n");
        sb.append("    contextPhysicalServerIds: ")
                .append(toIndentedString(contextPhysicalServerIds))
                .append("\n");
        sb.append("    contextSecurityPolicyIds: ")
                .append(toIndentedString(contextSecurityPolicyIds))
                .append("\n");
        sb.append("    latestPermissiveMode: ")
                .append(toIndentedString(latestPermissiveMode)).append("\n");
        // Closes the block opened by the header line; there is no trailing newline after it.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Guards the null case so fields that were never set, or were set to null, print without
        // throwing a NullPointerException.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b"; text
        // with no line break is returned unchanged.
        return o.toString().replace("\n", "\n    ");
    }
}
