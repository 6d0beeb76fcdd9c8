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
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Properties specific to the establishment of a user session for a recommendation job.
 */
public class RecommendationSession extends Session  implements Serializable {

    /**
     * No constructor is declared, so the implicit no-arg one runs these initializers. A
     * deserialized object keeps an initializer's value for every property missing from the input,
     * while an explicit JSON null goes through the setter and stores null.
     */
    @Valid
    private String recommendationId;
    /**
     * Starts as an empty list rather than null, so a new object serializes context_vms as an empty
     * array. Setters below store the caller's list itself, not a copy.
     */
    @Valid
    private List<String> contextVms = new ArrayList<>();
    @Valid
    private List<String> contextPhysicalServers = new ArrayList<>();
    @Valid
    private List<String> contextGroups = new ArrayList<>();

    @Valid
    private List<String> contextSecurityPolicies = new ArrayList<>();
    @Valid
    private Long startTime;
    /**
     * Defaults differ across the flags: monitoring and both flow exclusions start true,
     * connectivity logging starts false.
     */
    @Valid
    private Boolean monitoringEnabled = true;

    public enum GroupTypeEnum {
        IP_BASED(String.valueOf("IP_BASED")),
        OBJECT_BASED(String.valueOf("OBJECT_BASED"));
        private String value;

        GroupTypeEnum(String v) {
            this.value = v;
        }

        public String value() {
            return this.value;
        }

        @JsonValue
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Matching is exact and case-sensitive, so "object_based" is rejected. A null argument
         * matches nothing, because equals(null) is false, and reaches the throw with the text
         * 'null'.
         */
        @JsonCreator
        public static GroupTypeEnum fromValue(String v) {
            for (GroupTypeEnum b : GroupTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            // Jackson reports an exception thrown from a @JsonCreator as a mapping failure for the
            // enclosing input.
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    /**
     * A lone semicolon is an empty member declaration and has no effect; the same holds after each
     * enum below.
     */
    ;

    /**
     * OBJECT_BASED is kept when group_type is omitted from the input.
     */
    @Valid
    private GroupTypeEnum groupType = GroupTypeEnum.OBJECT_BASED;

    public enum PolicyTypeEnum {
        L4(String.valueOf("L4")),
        L7(String.valueOf("L7"));
        private String value;

        PolicyTypeEnum(String v) {
            this.value = v;
        }

        public String value() {
            return this.value;
        }

        @JsonValue
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }

        @JsonCreator
        public static PolicyTypeEnum fromValue(String v) {
            // Same exact-match rule as GroupTypeEnum.fromValue: "l7" or null end in the exception.
            for (PolicyTypeEnum b : PolicyTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    /**
     * L4 is kept when policy_type is omitted.
     */
    @Valid
    private PolicyTypeEnum policyType = PolicyTypeEnum.L4;

    public enum PermissiveModeEnum {
        ALLOW_INTRA_AND_EGRESS(String.valueOf("ALLOW_INTRA_AND_EGRESS")),
        ALLOW_INTRA(String.valueOf("ALLOW_INTRA")),
        COMPREHENSIVE(String.valueOf("COMPREHENSIVE")),
        ALLOW_EGRESS(String.valueOf("ALLOW_EGRESS"));
        private String value;

        PermissiveModeEnum(String v) {
            this.value = v;
        }

        public String value() {
            return this.value;
        }

        @JsonValue
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }

        @JsonCreator
        public static PermissiveModeEnum fromValue(String v) {
            // Same exact-match rule as the other enums; any spelling other than the four constant
            // names throws.
            for (PermissiveModeEnum b : PermissiveModeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    /**
     * COMPREHENSIVE is kept when permissive_mode is omitted, matching the "(default)" noted in the
     * property description.
     */
    @Valid
    private PermissiveModeEnum permissiveMode = PermissiveModeEnum.COMPREHENSIVE;

    public enum ConnectivityPreferenceEnum {
        ALLOWLIST(String.valueOf("ALLOWLIST")),
        DENYLIST(String.valueOf("DENYLIST")),
        NONE(String.valueOf("NONE"));
        private String value;

        ConnectivityPreferenceEnum(String v) {
            this.value = v;
        }

        public String value() {
            return this.value;
        }

        @JsonValue
        @Override
        public String toString() {
            return String.valueOf(this.value);
        }

        @JsonCreator
        public static ConnectivityPreferenceEnum fromValue(String v) {
            // Same exact-match rule as the other enums.
            for (ConnectivityPreferenceEnum b : ConnectivityPreferenceEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    /**
     * NONE is kept when connectivity_preference is omitted, so by the description no default rule
     * is added.
     */
    @Valid
    private ConnectivityPreferenceEnum connectivityPreference = ConnectivityPreferenceEnum.NONE;
    @Valid
    private Boolean connectivityPreferenceLoggingEnabled = false;
    /**
     * Default 80 lies inside the documented percentage range of 10 to 100. Lower values favour
     * reuse of existing groups; 100 requires every member of a picked group to be among the
     * unmatched computes.
     */
    @Valid
    private Integer groupReuseThreshold = 80;
    @Valid
    private Boolean excludeMulticastFlows = true;
    @Valid
    private Boolean excludeBroadcastFlows = true;

    /**
     * Fluent setters like this one assign and return this so calls can be chained. They accept
     * null, and the list variants keep the passed list by reference.
     */
    public RecommendationSession recommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
        return this;
    }

    /**
     * The user provided recommendation id of the recommendation to be created/already created. ID conflict with an existing recommendation will result in the failure to create a recommendation.
     *
     * @return recommendationId
     **/
    @ApiModelProperty(required = true, value = "The user provided recommendation id of the recommendation to be created/already created. ID conflict with an existing recommendation will result in the failure to create a recommendation.")
    @JsonProperty("recommendation_id")
    @NotNull
    public String getRecommendationId() {
        return recommendationId;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    /**
     * The list passed here is stored as is, so later changes by the caller alter this object's
     * equals, hashCode and serialized form. Passing null replaces the empty default.
     */
    public RecommendationSession contextVms(List<String> contextVms) {
        this.contextVms = contextVms;
        return this;
    }

    /**
     * The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled
     *
     * @return contextVms
     **/
    @ApiModelProperty(value = "The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled")
    @JsonProperty("context_vms")
    public List<String> getContextVms() {
        // Returns the stored list itself, so edits made through it change this object.
        return contextVms;
    }

    public void setContextVms(List<String> contextVms) {
        this.contextVms = contextVms;
    }

    public RecommendationSession contextPhysicalServers(List<String> contextPhysicalServers) {
        this.contextPhysicalServers = contextPhysicalServers;
        return this;
    }

    /**
     * The Physical Servers provided by user that will be used to generate recommendations.
     *
     * @return contextPhysicalServers
     **/
    @ApiModelProperty(value = "The Physical Servers provided by user that will be used to generate recommendations.")
    @JsonProperty("context_physical_servers")
    public List<String> getContextPhysicalServers() {
        return contextPhysicalServers;
    }

    public void setContextPhysicalServers(List<String> contextPhysicalServers) {
        this.contextPhysicalServers = contextPhysicalServers;
    }

    public RecommendationSession contextGroups(List<String> contextGroups) {
        this.contextGroups = contextGroups;
        return this;
    }

    /**
     * The Groups provided by user that will be used to generate recommendations.
     *
     * @return contextGroups
     **/
    @ApiModelProperty(value = "The Groups provided by user that will be used to generate recommendations.")
    @JsonProperty("context_groups")
    public List<String> getContextGroups() {
        return contextGroups;
    }

    public void setContextGroups(List<String> contextGroups) {
        this.contextGroups = contextGroups;
    }

    public RecommendationSession contextSecurityPolicies(List<String> contextSecurityPolicies) {
        this.contextSecurityPolicies = contextSecurityPolicies;
        return this;
    }

    /**
     * The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.
     *
     * @return contextSecurityPolicies
     **/
    @ApiModelProperty(value = "The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.")
    @JsonProperty("context_security_policies")
    @Size(max = 1)
    public List<String> getContextSecurityPolicies() {
        // Returns the stored list; adding a second entry through it is only caught when the object
        // is validated again.
        return contextSecurityPolicies;
    }

    public void setContextSecurityPolicies(List<String> contextSecurityPolicies) {
        this.contextSecurityPolicies = contextSecurityPolicies;
    }

    public RecommendationSession startTime(Long startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * The backwards time span that should be examined to provide a recommendation. Corresponds to interval (start_time,now)
     *
     * @return startTime
     **/
    @ApiModelProperty(required = true, value = "The backwards time span that should be examined to provide a recommendation. Corresponds to interval (start_time,now)")
    @JsonProperty("start_time")
    @NotNull
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public RecommendationSession monitoringEnabled(Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
        return this;
    }

    /**
     * Whether the recommendation has to be periodically monitored for new effective context compute boundary changes. When set, this recommendation is monitored to check if the recommendation is to be rerun. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration.
     *
     * @return monitoringEnabled
     **/
    @ApiModelProperty(value = "Whether the recommendation has to be periodically monitored for new effective context compute boundary changes. When set, this recommendation is monitored to check if the recommendation is to be rerun. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration.")
    @JsonProperty("monitoring_enabled")
    public Boolean getMonitoringEnabled() {
        return monitoringEnabled;
    }

    public void setMonitoringEnabled(Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    public RecommendationSession groupType(GroupTypeEnum groupType) {
        this.groupType = groupType;
        return this;
    }

    /**
     * If OBJECT_BASED then groups will consist of VM members otherwise it will consist of IPAddresses.
     *
     * @return groupType
     **/
    @ApiModelProperty(value = "If OBJECT_BASED then groups will consist of VM members otherwise it will consist of IPAddresses.")
    @JsonProperty("group_type")
    public GroupTypeEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    public RecommendationSession policyType(PolicyTypeEnum policyType) {
        this.policyType = policyType;
        return this;
    }

    /**
     * If L7 policy type is selected and L7 context data is available for analysis, then, L7 rules will be recommended otherwise L4 rules will be re commended
     *
     * @return policyType
     **/
    @ApiModelProperty(value = "If L7 policy type is selected and L7 context data is available for analysis, then, L7 rules will be recommended otherwise L4 rules will be re commended")
    @JsonProperty("policy_type")
    public PolicyTypeEnum getPolicyType() {
        return policyType;
    }

    public void setPolicyType(PolicyTypeEnum policyType) {
        this.policyType = policyType;
    }

    public RecommendationSession permissiveMode(PermissiveModeEnum permissiveMode) {
        this.permissiveMode = permissiveMode;
        return this;
    }

    /**
     * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application   b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
     *
     * @return permissiveMode
     **/
    @ApiModelProperty(value = "Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application   b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.")
    @JsonProperty("permissive_mode")
    public PermissiveModeEnum getPermissiveMode() {
        return permissiveMode;
    }

    public void setPermissiveMode(PermissiveModeEnum permissiveMode) {
        this.permissiveMode = permissiveMode;
    }

    public RecommendationSession connectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
        return this;
    }

    /**
     * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added. This is the default setting
     *
     * @return connectivityPreference
     **/
    @ApiModelProperty(value = "This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added. This is the default setting")
    @JsonProperty("connectivity_preference")
    public ConnectivityPreferenceEnum getConnectivityPreference() {
        return connectivityPreference;
    }

    public void setConnectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
    }

    public RecommendationSession connectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
        return this;
    }

    /**
     * Enables logging to be turned on for the default rule added by connectivity strategy
     *
     * @return connectivityPreferenceLoggingEnabled
     **/
    @ApiModelProperty(value = "Enables logging to be turned on for the default rule added by connectivity strategy")
    @JsonProperty("connectivity_preference_logging_enabled")
    public Boolean getConnectivityPreferenceLoggingEnabled() {
        return connectivityPreferenceLoggingEnabled;
    }

    public void setConnectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
    }

    public RecommendationSession groupReuseThreshold(Integer groupReuseThreshold) {
        this.groupReuseThreshold = groupReuseThreshold;
        return this;
    }

    /**
     * A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.
     *
     * @return groupReuseThreshold
     **/
    @ApiModelProperty(value = "A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.")
    @JsonProperty("group_reuse_threshold")
    public Integer getGroupReuseThreshold() {
        return groupReuseThreshold;
    }

    public void setGroupReuseThreshold(Integer groupReuseThreshold) {
        this.groupReuseThreshold = groupReuseThreshold;
    }

    public RecommendationSession excludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
        return this;
    }

    /**
     * If enabled, multicast flows will not be considered in the analysis
     *
     * @return excludeMulticastFlows
     **/
    @ApiModelProperty(value = "If enabled, multicast flows will not be considered in the analysis")
    @JsonProperty("exclude_multicast_flows")
    public Boolean getExcludeMulticastFlows() {
        return excludeMulticastFlows;
    }

    public void setExcludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
    }

    public RecommendationSession excludeBroadcastFlows(Boolean excludeBroadcastFlows) {
        this.excludeBroadcastFlows = excludeBroadcastFlows;
        return this;
    }

    /**
     * If enabled, broadcast flows will not be considered in the analysis
     *
     * @return excludeBroadcastFlows
     **/
    @ApiModelProperty(value = "If enabled, broadcast flows will not be considered in the analysis")
    @JsonProperty("exclude_broadcast_flows")
    public Boolean getExcludeBroadcastFlows() {
        return excludeBroadcastFlows;
    }

    public void setExcludeBroadcastFlows(Boolean excludeBroadcastFlows) {
        this.excludeBroadcastFlows = excludeBroadcastFlows;
    }


    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * RecommendationSession even with matching fields. Only the fields declared in this class are
     * compared.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecommendationSession recommendationSession = (RecommendationSession) o;
        // Lists compare element by element in order, so [a, b] and [b, a] differ. A null list and
        // an empty list also differ.
        return Objects.equals(this.recommendationId, recommendationSession.recommendationId) &&
                Objects.equals(this.contextVms, recommendationSession.contextVms) &&
                Objects.equals(this.contextPhysicalServers, recommendationSession.contextPhysicalServers) &&
                Objects.equals(this.contextGroups, recommendationSession.contextGroups) &&
                Objects.equals(this.contextSecurityPolicies, recommendationSession.contextSecurityPolicies) &&
                Objects.equals(this.startTime, recommendationSession.startTime) &&
                Objects.equals(this.monitoringEnabled, recommendationSession.monitoringEnabled) &&
                Objects.equals(this.groupType, recommendationSession.groupType) &&
                Objects.equals(this.policyType, recommendationSession.policyType) &&
                Objects.equals(this.permissiveMode, recommendationSession.permissiveMode) &&
                Objects.equals(this.connectivityPreference, recommendationSession.connectivityPreference) &&
                Objects.equals(this.connectivityPreferenceLoggingEnabled, recommendationSession.connectivityPreferenceLoggingEnabled) &&
                Objects.equals(this.groupReuseThreshold, recommendationSession.groupReuseThreshold) &&
                Objects.equals(this.excludeMulticastFlows, recommendationSession.excludeMulticastFlows) &&
                Objects.equals(this.excludeBroadcastFlows, recommendationSession.excludeBroadcastFlows);
    }

    /**
     * Must hash exactly the fields equals compares; a new field goes into both or equal objects
     * could hash differently. Every field is mutable, so changing one after the object is placed
     * in a HashSet or used as a HashMap key makes it unfindable there.
     */
    @Override
    public int hashCode() {

        return Objects.hash(recommendationId, contextVms, contextPhysicalServers, contextGroups, contextSecurityPolicies, startTime, monitoringEnabled, groupType, policyType, permissiveMode, connectivityPreference, connectivityPreferenceLoggingEnabled, groupReuseThreshold, excludeMulticastFlows, excludeBroadcastFlows);
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class RecommendationSession {\n");
        // The inherited Session text goes through toIndentedString too, so its own line breaks
        // stay inside this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    recommendationId: ").append(toIndentedString(recommendationId)).append("\n");
        sb.append("    contextVms: ").append(toIndentedString(contextVms)).append("\n");
        sb.append("    contextPhysicalServers: ").append(toIndentedString(contextPhysicalServers)).append("\n");
        sb.append("    contextGroups: ").append(toIndentedString(contextGroups)).append("\n");
        sb.append("    contextSecurityPolicies: ").append(toIndentedString(contextSecurityPolicies)).append("\n");
        sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
        sb.append("    monitoringEnabled: ").append(toIndentedString(monitoringEnabled)).append("\n");
        sb.append("    groupType: ").append(toIndentedString(groupType)).append("\n");
        sb.append("    policyType: ").append(toIndentedString(policyType)).append("\n");
        sb.append("    permissiveMode: ").append(toIndentedString(permissiveMode)).append("\n");
        sb.append("    connectivityPreference: ").append(toIndentedString(connectivityPreference)).append("\n");
        sb.append("    connectivityPreferenceLoggingEnabled: ").append(toIndentedString(connectivityPreferenceLoggingEnabled)).append("\n");
        sb.append("    groupReuseThreshold: ").append(toIndentedString(groupReuseThreshold)).append("\n");
        sb.append("    excludeMulticastFlows: ").append(toIndentedString(excludeMulticastFlows)).append("\n");
        sb.append("    excludeBroadcastFlows: ").append(toIndentedString(excludeBroadcastFlows)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // Null fields print as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Example: a nested value rendering as "x {\n  y\n}" becomes "x {\n      y\n    }",
        // keeping every continuation line within this object's four-space indent.
        return o.toString().replace("\n", "\n    ");
    }

}
