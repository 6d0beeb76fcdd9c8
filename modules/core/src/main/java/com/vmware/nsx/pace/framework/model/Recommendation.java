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
 * This is a JSON data model for one recommendation. Each property has a field, a fluent setter
 * that returns this for chaining, a getter that carries the snake_case JSON name and Swagger text,
 * and a plain setter. It is Serializable, so every field type must also be Serializable for Java
 * serialization to succeed.
 */
public class Recommendation extends ManagedResource implements Serializable {

    @Valid
    private RecommendationType recommendationType = null;

    @Valid
    private SiteEntity siteInformation = null;

    @Valid
    private String description;

    /**
     * There is no initializer, so this stays null until set. Unboxing it to boolean without a
     * check throws NullPointerException.
     */
    @Valid
    private Boolean manuallyRevised;

    /**
     * The list fields start as empty ArrayLists, so getters on a new instance return an empty list
     * rather than null. The setters and fluent setters accept null and replace the default, so
     * readers cannot assume non-null after deserialization or a set call.
     */
    @Valid
    private List<ResourceInfo> contextVms = new ArrayList<>();

    @Valid
    private List<ResourceInfo> contextPhysicalServers = new ArrayList<>();

    @Valid
    private List<ResourceInfo> contextGroups = new ArrayList<>();

    @Valid
    private List<String> contextIps = new ArrayList<>();

    @Valid
    private List<ResourceInfo> contextSecurityPolicies = new ArrayList<>();

    @Valid
    private List<ResourceInfo> contextEffectiveVms = new ArrayList<>();

    @Valid
    private List<ResourceInfo> contextEffectivePhysicalServers = new ArrayList<>();

    @Valid
    private TimeInterval timeInterval = null;

    @Valid
    private RecommendationStatus recommendationStatus = null;

    /**
     * The Boolean defaults below apply only when nothing sets the field. A JSON null passed
     * through the setter replaces them with null, and unboxing that null throws.
     */
    @Valid
    private Boolean monitoringEnabled = false;

    @Valid
    private Boolean rerunRecommended = false;

    /**
     * A recommendation can carry several reasons at once in rerunRecommendedReasons, and each one
     * is serialized as its exact string.
     */
    public enum RerunRecommendedReasonsEnum {
        NONE(String.valueOf("NONE")),

        EFFECTIVE_MEMBERS_CHANGED(String.valueOf("EFFECTIVE_MEMBERS_CHANGED")),

        PERMISSIVE_MODE_CHANGED(String.valueOf("PERMISSIVE_MODE_CHANGED")),

        POLICY_APPLIED_TO_SCOPE_CHANGED(String.valueOf("POLICY_APPLIED_TO_SCOPE_CHANGED")),

        NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED(String.valueOf("NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED"));

        private String value;

        RerunRecommendedReasonsEnum(String v) {
            this.value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Jackson calls this to turn a JSON string into a constant. The match is exact and
         * case-sensitive against the wire value, so "none" or an unlisted reason makes
         * deserialization of the whole Recommendation fail. A null argument also ends in the
         * exception, because equals(null) is false for every constant.
         */
        @JsonCreator
        public static RerunRecommendedReasonsEnum fromValue(String v) {
            for (RerunRecommendedReasonsEnum b : RerunRecommendedReasonsEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    @Valid
    private List<RerunRecommendedReasonsEnum> rerunRecommendedReasons = new ArrayList<>();

    @Valid
    private Long lastMonitoringStartTime;

    public enum GroupTypeEnum {
        IP_BASED(String.valueOf("IP_BASED")),

        OBJECT_BASED(String.valueOf("OBJECT_BASED"));

        private String value;

        GroupTypeEnum(String v) {
            this.value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * The match is exact and case-sensitive, so a group_type other than IP_BASED or
         * OBJECT_BASED fails deserialization. A null argument throws too.
         */
        @JsonCreator
        public static GroupTypeEnum fromValue(String v) {
            for (GroupTypeEnum b : GroupTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    /**
     * OBJECT_BASED is used when group_type is absent from the input.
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
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Only "L4" and "L7" are accepted, in that exact case. Anything else, including null,
         * throws.
         */
        @JsonCreator
        public static PolicyTypeEnum fromValue(String v) {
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
     * L4 is used when policy_type is absent from the input.
     */
    @Valid
    private PolicyTypeEnum policyType = PolicyTypeEnum.L4;

    @Valid
    private List<ResourceInfo> latestEffectiveVms = new ArrayList<>();

    @Valid
    private List<ResourceInfo> latestEffectivePhysicalServers = new ArrayList<>();

    /**
     * The alert list may hold several of these reasons. NONE is documented as meaning that no
     * alert is set.
     */
    public enum AlertReasonsEnum {
        NONE(String.valueOf("NONE")),

        NON_SUPPORTED_MEMBER_TYPE(String.valueOf("NON_SUPPORTED_MEMBER_TYPE")),

        EFFECTIVE_VM_LIMIT_EXCEEDED(String.valueOf("EFFECTIVE_VM_LIMIT_EXCEEDED")),

        EFFECTIVE_COMPUTE_LIMIT_EXCEEDED(String.valueOf("EFFECTIVE_COMPUTE_LIMIT_EXCEEDED")),

        RULE_LIMIT_EXCEEDED(String.valueOf("RULE_LIMIT_EXCEEDED")),

        SECTION_LIMIT_EXCEEDED(String.valueOf("SECTION_LIMIT_EXCEEDED")),

        IPSET_MACSET_GROUP_REUSED(String.valueOf("IPSET_MACSET_GROUP_REUSED"));

        private String value;

        AlertReasonsEnum(String v) {
            this.value = v;
        }

        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * The match is exact. A stored alert list holding a reason this enum no longer lists
         * cannot be read back, so removing a constant breaks old data.
         */
        @JsonCreator
        public static AlertReasonsEnum fromValue(String v) {
            for (AlertReasonsEnum b : AlertReasonsEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    }

    ;

    @Valid
    private List<AlertReasonsEnum> alertReasons = new ArrayList<>();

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
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * The match is exact and case-sensitive. Unknown values and null throw.
         */
        @JsonCreator
        public static PermissiveModeEnum fromValue(String v) {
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
     * COMPREHENSIVE is used when permissive_mode is absent. It is the mode that yields rules for
     * ingress, egress and traffic inside the application.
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
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * The match is exact and case-sensitive. Unknown values and null throw.
         */
        @JsonCreator
        public static ConnectivityPreferenceEnum fromValue(String v) {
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
     * NONE is the default, meaning no default allow or drop rule is added.
     */
    @Valid
    private ConnectivityPreferenceEnum connectivityPreference = ConnectivityPreferenceEnum.NONE;

    @Valid
    private Boolean connectivityPreferenceLoggingEnabled = false;

    @Valid
    private String statusMessage;

    @Valid
    private RecommendationPermissiveMode latestPermissiveMode = null;

    /**
     * There is no default, so this is null until set. The documented range is 10 to 100 percent,
     * and no annotation in this class checks it.
     */
    @Valid
    private Integer groupReuseThreshold;

    @Valid
    private Long jobRunTime;

    @Valid
    private Boolean infraGenerated = false;

    @Valid
    private Boolean diffDocumentGenerated = false;

    @Valid
    private List<ComputeTrait> computeExclusionCriteria = new ArrayList<>();

    @Valid
    private List<ExcludedComputesCount> excludedContextComputeCounts = new ArrayList<>();

    /**
     * Multicast and broadcast flows are left out of the analysis unless a caller sets these to
     * false.
     */
    @Valid
    private Boolean excludeMulticastFlows = true;

    @Valid
    private Boolean excludeBroadcastFlows = true;

    @Valid
    private ServiceFilter serviceFilter = null;

    @Valid
    private Boolean enforceAppTiering = false;

    /**
     * IP group reuse is on by default. When it is on, the two exponent thresholds below bound
     * which groups qualify.
     */
    @Valid
    private Boolean ipGroupReuseEnabled = true;

    /**
     * This is a power-of-two exponent, not a count. The default 7 allows reused groups covering up
     * to 2^7 = 128 IPv4 addresses; 8 raises that to 256 and 6 lowers it to 64.
     */
    @Valid
    private Integer ipv4GroupReuseThreshold = 7;

    /**
     * This follows the same exponent rule for IPv6. The default 7 means at most 2^7 = 128
     * addresses in a reused group.
     */
    @Valid
    private Integer ipv6GroupReuseThreshold = 7;

    @Valid
    private Boolean considerSourceAnyRulesAsDefault = false;

    @Valid
    private Boolean considerDestinationAnyRulesAsDefault = false;

    @Valid
    private Boolean considerServiceAnyRulesAsDefault = false;

    @Valid
    private List<String> additionalUnmicrosegmentedRuleIds = new ArrayList<>();

    @Valid
    private List<Checkpoint> checkpoints = new ArrayList<>();

    public Recommendation recommendationType(RecommendationType recommendationType) {
        this.recommendationType = recommendationType;
        return this;

    }

    @ApiModelProperty(value = "")
    @JsonProperty("recommendation_type")
    public RecommendationType getRecommendationType() {
        return recommendationType;
    }

    public void setRecommendationType(RecommendationType recommendationType) {
        this.recommendationType = recommendationType;
    }

    public Recommendation siteInformation(SiteEntity siteInformation) {
        this.siteInformation = siteInformation;
        return this;

    }

    @ApiModelProperty(value = "")
    @JsonProperty("site_information")
    public SiteEntity getSiteInformation() {
        return siteInformation;
    }

    public void setSiteInformation(SiteEntity siteInformation) {
        this.siteInformation = siteInformation;
    }

    /**
     * A description of the recommendation.
     **/
    @Override
    public Recommendation description(String description) {
        // This overrides the superclass fluent setter so that chained calls keep the
        // Recommendation type. It writes the description field declared in this class, which is
        // the one getDescription returns and equals compares.
        this.description = description;
        return this;

    }

    @ApiModelProperty(value = "A description of the recommendation.")
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Whether the recommendation has been manually revised by the user after generated by system. This is used to track whther the user accepted the system provided recommendation or customized it further.
     **/
    public Recommendation manuallyRevised(Boolean manuallyRevised) {
        this.manuallyRevised = manuallyRevised;
        return this;

    }

    @ApiModelProperty(value = "Whether the recommendation has been manually revised by the user after generated by system. This is used to track whther the user accepted the system provided recommendation or customized it further.")
    @JsonProperty("manually_revised")
    public Boolean getManuallyRevised() {
        return manuallyRevised;
    }

    public void setManuallyRevised(Boolean manuallyRevised) {
        this.manuallyRevised = manuallyRevised;
    }

    /**
     * The VM's provided by user that will be used to generate recommendations. This set is considered user provided and is immutable.
     **/
    public Recommendation contextVms(List<ResourceInfo> contextVms) {
        // This stores the caller's list itself, not a copy. Later changes made through either
        // reference are shared, and they also change equals and hashCode.
        this.contextVms = contextVms;
        return this;

    }

    @ApiModelProperty(value = "The VM's provided by user that will be used to generate recommendations. This set is considered user provided and is immutable.")
    @JsonProperty("context_vms")
    public List<ResourceInfo> getContextVms() {
        return contextVms;
    }

    public void setContextVms(List<ResourceInfo> contextVms) {
        this.contextVms = contextVms;
    }

    /**
     * The Physical Servers provided by user that will be used to generate recommendations. This set is considered user provided and is immutable. When a recommendation is rerun or generated, any deleted physical servers in the system from this set will be filtered out generate the recommendation.
     **/
    public Recommendation contextPhysicalServers(List<ResourceInfo> contextPhysicalServers) {
        this.contextPhysicalServers = contextPhysicalServers;
        return this;

    }

    @ApiModelProperty(value = "The Physical Servers provided by user that will be used to generate recommendations. This set is considered user provided and is immutable. When a recommendation is rerun or generated, any deleted physical servers in the system from this set will be filtered out generate the recommendation.")
    @JsonProperty("context_physical_servers")
    public List<ResourceInfo> getContextPhysicalServers() {
        return contextPhysicalServers;
    }

    public void setContextPhysicalServers(List<ResourceInfo> contextPhysicalServers) {
        this.contextPhysicalServers = contextPhysicalServers;
    }

    /**
     * The Groups provided by user that will be used to generate recommendations. if context_security_policies are provided then this field will be filled with the applied-to members of the policy.
     **/
    public Recommendation contextGroups(List<ResourceInfo> contextGroups) {
        this.contextGroups = contextGroups;
        return this;

    }

    @ApiModelProperty(value = "The Groups provided by user that will be used to generate recommendations. if context_security_policies are provided then this field will be filled with the applied-to members of the policy.")
    @JsonProperty("context_groups")
    public List<ResourceInfo> getContextGroups() {
        return contextGroups;
    }

    public void setContextGroups(List<ResourceInfo> contextGroups) {
        this.contextGroups = contextGroups;
    }

    /**
     * The ips provided by user that will be used to generate recommendation, the ips as context will only be accepted for VDS recommendation, DFW recommendation will not accept context ips.
     **/
    public Recommendation contextIps(List<String> contextIps) {
        this.contextIps = contextIps;
        return this;

    }

    @ApiModelProperty(value = "The ips provided by user that will be used to generate recommendation, the ips as context will only be accepted for VDS recommendation, DFW recommendation will not accept context ips.")
    @JsonProperty("context_ips")
    public List<String> getContextIps() {
        return contextIps;
    }

    public void setContextIps(List<String> contextIps) {
        this.contextIps = contextIps;
    }

    /**
     * The Security policies provided by user that will be used to generate recommendations.
     **/
    public Recommendation contextSecurityPolicies(List<ResourceInfo> contextSecurityPolicies) {
        this.contextSecurityPolicies = contextSecurityPolicies;
        return this;

    }

    @ApiModelProperty(value = "The Security policies provided by user that will be used to generate recommendations.")
    @JsonProperty("context_security_policies")
    public List<ResourceInfo> getContextSecurityPolicies() {
        return contextSecurityPolicies;
    }

    public void setContextSecurityPolicies(List<ResourceInfo> contextSecurityPolicies) {
        this.contextSecurityPolicies = contextSecurityPolicies;
    }

    /**
     * The effective vm's that were used to generate the recommendation. This is a function of user provided context_groups and/or context_vms. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of vms in the system. Any deleted vms will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.
     **/
    public Recommendation contextEffectiveVms(List<ResourceInfo> contextEffectiveVms) {
        this.contextEffectiveVms = contextEffectiveVms;
        return this;

    }

    @ApiModelProperty(value = "The effective vm's that were used to generate the recommendation. This is a function of user provided context_groups and/or context_vms. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of vms in the system. Any deleted vms will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.")
    @JsonProperty("context_effective_vms")
    public List<ResourceInfo> getContextEffectiveVms() {
        return contextEffectiveVms;
    }

    public void setContextEffectiveVms(List<ResourceInfo> contextEffectiveVms) {
        this.contextEffectiveVms = contextEffectiveVms;
    }

    /**
     * The effective physical servers that were used to generate the recommendation. This is a function of the physical servers that resolve from user provided context_groups and/or context_physical_servers. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of physical servers in the system. Any deleted servers will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.
     **/
    public Recommendation contextEffectivePhysicalServers(List<ResourceInfo> contextEffectivePhysicalServers) {
        this.contextEffectivePhysicalServers = contextEffectivePhysicalServers;
        return this;

    }

    @ApiModelProperty(value = "The effective physical servers that were used to generate the recommendation. This is a function of the physical servers that resolve from user provided context_groups and/or context_physical_servers. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of physical servers in the system. Any deleted servers will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.")
    @JsonProperty("context_effective_physical_servers")
    public List<ResourceInfo> getContextEffectivePhysicalServers() {
        return contextEffectivePhysicalServers;
    }

    public void setContextEffectivePhysicalServers(List<ResourceInfo> contextEffectivePhysicalServers) {
        this.contextEffectivePhysicalServers = contextEffectivePhysicalServers;
    }

    public Recommendation timeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
        return this;

    }

    /**
     * time_interval is the only property marked required. The field starts null, so a freshly
     * built instance fails bean validation until a TimeInterval is set.
     */
    @ApiModelProperty(required = true, value = "")
    @JsonProperty("time_interval")
    @NotNull
    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    public Recommendation recommendationStatus(RecommendationStatus recommendationStatus) {
        this.recommendationStatus = recommendationStatus;
        return this;

    }

    @ApiModelProperty(value = "")
    @JsonProperty("recommendation_status")
    public RecommendationStatus getRecommendationStatus() {
        return recommendationStatus;
    }

    public void setRecommendationStatus(RecommendationStatus recommendationStatus) {
        this.recommendationStatus = recommendationStatus;
    }

    /**
     * Whether the recommendation has to be periodically monitored for effective vm changes. When set, this recommendation is monitored for change in effective vm's. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration and updated via a properties file.
     **/
    public Recommendation monitoringEnabled(Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
        return this;

    }

    @ApiModelProperty(value = "Whether the recommendation has to be periodically monitored for effective vm changes. When set, this recommendation is monitored for change in effective vm's. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration and updated via a properties file.")
    @JsonProperty("monitoring_enabled")
    public Boolean getMonitoringEnabled() {
        return monitoringEnabled;
    }

    public void setMonitoringEnabled(Boolean monitoringEnabled) {
        this.monitoringEnabled = monitoringEnabled;
    }

    /**
     * A flag that indicates whether the recommendation has to be rerun possibly because effective vm's have changed. It is recommended that the user rerun this recommendation when this flag is set.
     **/
    public Recommendation rerunRecommended(Boolean rerunRecommended) {
        this.rerunRecommended = rerunRecommended;
        return this;

    }

    @ApiModelProperty(value = "A flag that indicates whether the recommendation has to be rerun possibly because effective vm's have changed. It is recommended that the user rerun this recommendation when this flag is set.")
    @JsonProperty("rerun_recommended")
    public Boolean getRerunRecommended() {
        return rerunRecommended;
    }

    public void setRerunRecommended(Boolean rerunRecommended) {
        this.rerunRecommended = rerunRecommended;
    }

    /**
     * A further explanation of why the rerun_recommended was set to true. EFFECTIVE_MEMBERS_CHANGED means that new members may have been added/removed from the original context members for whom the recommendation was generated for. Or infrastructure classification of members of the original context got changed. PERMISSIVE_MODE_CHANGED alert can be set when the security policy's application connectivity preference value was changed from what it was configured with during start of recommendation session. POLICY_APPLIED_TO_SCOPE_CHANGED alert can be set when the security policy's applied to scope was changed from what it was configured with during start of recommendation session. NONE means that no reason could be given for why the rerun_recommended to be set or there may have been multiple reasons. NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED Non context effective members refers to the computes that are communicating with the context boundary provided as input. If any of the non-context workloads changed their Infrastructure classification or got deleted after analysis was run then this rerun alert reason will be set.
     **/
    public Recommendation rerunRecommendedReasons(List<RerunRecommendedReasonsEnum> rerunRecommendedReasons) {
        this.rerunRecommendedReasons = rerunRecommendedReasons;
        return this;

    }

    @ApiModelProperty(value = "A further explanation of why the rerun_recommended was set to true. EFFECTIVE_MEMBERS_CHANGED means that new members may have been added/removed from the original context members for whom the recommendation was generated for. Or infrastructure classification of members of the original context got changed. PERMISSIVE_MODE_CHANGED alert can be set when the security policy's application connectivity preference value was changed from what it was configured with during start of recommendation session. POLICY_APPLIED_TO_SCOPE_CHANGED alert can be set when the security policy's applied to scope was changed from what it was configured with during start of recommendation session. NONE means that no reason could be given for why the rerun_recommended to be set or there may have been multiple reasons. NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED Non context effective members refers to the computes that are communicating with the context boundary provided as input. If any of the non-context workloads changed their Infrastructure classification or got deleted after analysis was run then this rerun alert reason will be set.")
    @JsonProperty("rerun_recommended_reasons")
    public List<RerunRecommendedReasonsEnum> getRerunRecommendedReasons() {
        return rerunRecommendedReasons;
    }

    public void setRerunRecommendedReasons(List<RerunRecommendedReasonsEnum> rerunRecommendedReasons) {
        this.rerunRecommendedReasons = rerunRecommendedReasons;
    }

    /**
     * The begin time of the last monitoring run for this recommendation.
     **/
    public Recommendation lastMonitoringStartTime(Long lastMonitoringStartTime) {
        this.lastMonitoringStartTime = lastMonitoringStartTime;
        return this;

    }

    @ApiModelProperty(value = "The begin time of the last monitoring run for this recommendation.")
    @JsonProperty("last_monitoring_start_time")
    public Long getLastMonitoringStartTime() {
        return lastMonitoringStartTime;
    }

    public void setLastMonitoringStartTime(Long lastMonitoringStartTime) {
        this.lastMonitoringStartTime = lastMonitoringStartTime;
    }

    /**
     * Recommendation can be either IPAddress based or VM based VM. Default being OBJECT_BASED
     **/
    public Recommendation groupType(GroupTypeEnum groupType) {
        this.groupType = groupType;
        return this;

    }

    @ApiModelProperty(value = "Recommendation can be either IPAddress based or VM based VM. Default being OBJECT_BASED")
    @JsonProperty("group_type")
    public GroupTypeEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupTypeEnum groupType) {
        this.groupType = groupType;
    }

    /**
     * Recommendation can be either L4 based or L7 based with default being L4 based
     **/
    public Recommendation policyType(PolicyTypeEnum policyType) {
        this.policyType = policyType;
        return this;

    }

    @ApiModelProperty(value = "Recommendation can be either L4 based or L7 based with default being L4 based")
    @JsonProperty("policy_type")
    public PolicyTypeEnum getPolicyType() {
        return policyType;
    }

    public void setPolicyType(PolicyTypeEnum policyType) {
        this.policyType = policyType;
    }

    /**
     * If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective vms at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_vms at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted vms will be removed when this value is set. Comparing this value with context_effective_vms can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further boundary changes happened after the last monitoring run, this is the boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.
     **/
    public Recommendation latestEffectiveVms(List<ResourceInfo> latestEffectiveVms) {
        this.latestEffectiveVms = latestEffectiveVms;
        return this;

    }

    @ApiModelProperty(value = "If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective vms at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_vms at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted vms will be removed when this value is set. Comparing this value with context_effective_vms can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further boundary changes happened after the last monitoring run, this is the boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.")
    @JsonProperty("latest_effective_vms")
    public List<ResourceInfo> getLatestEffectiveVms() {
        return latestEffectiveVms;
    }

    public void setLatestEffectiveVms(List<ResourceInfo> latestEffectiveVms) {
        this.latestEffectiveVms = latestEffectiveVms;
    }

    /**
     * If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective physical servers at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_physical_servers at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted physical servers will be removed when this value is set. Comparing this value with context_effective_physical_servers can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further physical server boundary changes happened after the last monitoring run, this is the physical server boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.
     **/
    public Recommendation latestEffectivePhysicalServers(List<ResourceInfo> latestEffectivePhysicalServers) {
        this.latestEffectivePhysicalServers = latestEffectivePhysicalServers;
        return this;

    }

    @ApiModelProperty(value = "If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective physical servers at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_physical_servers at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted physical servers will be removed when this value is set. Comparing this value with context_effective_physical_servers can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further physical server boundary changes happened after the last monitoring run, this is the physical server boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.")
    @JsonProperty("latest_effective_physical_servers")
    public List<ResourceInfo> getLatestEffectivePhysicalServers() {
        return latestEffectivePhysicalServers;
    }

    public void setLatestEffectivePhysicalServers(List<ResourceInfo> latestEffectivePhysicalServers) {
        this.latestEffectivePhysicalServers = latestEffectivePhysicalServers;
    }

    /**
     * Alert reasons is set when recommendation has a alert for user. This does not inhibit the recommendation job. NON_SUPPORTED_MEMBER_TYPE means that context_groups provided as input to recommendation contains unsupported membership types. Supported membership types are: 1) VirtualMachine 2) Logical Switch 3) Logical Switch Port 4) Virtual Network Interface(VNIC/VIF) NONE is the default value and no alerts were set. EFFECTIVE_VM_LIMIT_EXCEEDED . This is deprecated. This is superseded by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED. This alert means that either the Recommendation generation or periodic monitoring have found that the number of effective vms exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. This alert will be replaced by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED EFFECTIVE_COMPUTE_LIMIT_EXCEEDED means that either the Recommendation generation or periodic monitoring have found that the number of effective compute members exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms/context_effective_physical_servers/latest_effective_physical_servers is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. RULE_LIMIT_EXCEEDED means that the number of rules related to a section would exceed the limit(1000). This is triggered when the number of pre-existing rules plus new rules suggested by RecDiffJob would exceed the limit. In such cases, the recommendation will fail and alert messages will be set. SECTION_LIMIT_EXCEEDED means that the number of MAX_SECTION_COUNT limit for this Recommendation has reached. MAX_SECTION_COUNT is a property suggesting maximum allowed section per recommendation. IPSET_MACSET_GROUP_REUSED means that an existing group from NSX Inventory containing either IPAddress or MacSet member type has been re-used in source or destination fields of recommended rules. IP group Re-use has been supported since 4.0.1, so this alert won't be set. Keeping it as a part of the enums to ensure backward compatibility.
     **/
    public Recommendation alertReasons(List<AlertReasonsEnum> alertReasons) {
        this.alertReasons = alertReasons;
        return this;

    }

    @ApiModelProperty(value = "Alert reasons is set when recommendation has a alert for user. This does not inhibit the recommendation job. NON_SUPPORTED_MEMBER_TYPE means that context_groups provided as input to recommendation contains unsupported membership types. Supported membership types are: 1) VirtualMachine 2) Logical Switch 3) Logical Switch Port 4) Virtual Network Interface(VNIC/VIF) NONE is the default value and no alerts were set. EFFECTIVE_VM_LIMIT_EXCEEDED . This is deprecated. This is superseded by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED. This alert means that either the Recommendation generation or periodic monitoring have found that the number of effective vms exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. This alert will be replaced by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED EFFECTIVE_COMPUTE_LIMIT_EXCEEDED means that either the Recommendation generation or periodic monitoring have found that the number of effective compute members exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms/context_effective_physical_servers/latest_effective_physical_servers is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. RULE_LIMIT_EXCEEDED means that the number of rules related to a section would exceed the limit(1000). This is triggered when the number of pre-existing rules plus new rules suggested by RecDiffJob would exceed the limit. In such cases, the recommendation will fail and alert messages will be set. SECTION_LIMIT_EXCEEDED means that the number of MAX_SECTION_COUNT limit for this Recommendation has reached. MAX_SECTION_COUNT is a property suggesting maximum allowed section per recommendation. IPSET_MACSET_GROUP_REUSED means that an existing group from NSX Inventory containing either IPAddress or MacSet member type has been re-used in source or destination fields of recommended rules. IP group Re-use has been supported since 4.0.1, so this alert won't be set. Keeping it as a part of the enums to ensure backward compatibility.")
    @JsonProperty("alert_reasons")
    public List<AlertReasonsEnum> getAlertReasons() {
        return alertReasons;
    }

    public void setAlertReasons(List<AlertReasonsEnum> alertReasons) {
        this.alertReasons = alertReasons;
    }

    /**
     * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
     **/
    public Recommendation permissiveMode(PermissiveModeEnum permissiveMode) {
        this.permissiveMode = permissiveMode;
        return this;

    }

    @ApiModelProperty(value = "Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.")
    @JsonProperty("permissive_mode")
    public PermissiveModeEnum getPermissiveMode() {
        return permissiveMode;
    }

    public void setPermissiveMode(PermissiveModeEnum permissiveMode) {
        this.permissiveMode = permissiveMode;
    }

    /**
     * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting
     **/
    public Recommendation connectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
        return this;

    }

    @ApiModelProperty(value = "This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting")
    @JsonProperty("connectivity_preference")
    public ConnectivityPreferenceEnum getConnectivityPreference() {
        return connectivityPreference;
    }

    public void setConnectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
        this.connectivityPreference = connectivityPreference;
    }

    /**
     * Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode
     **/
    public Recommendation connectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
        return this;

    }

    @ApiModelProperty(value = "Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode")
    @JsonProperty("connectivity_preference_logging_enabled")
    public Boolean getConnectivityPreferenceLoggingEnabled() {
        return connectivityPreferenceLoggingEnabled;
    }

    public void setConnectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
        this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
    }

    /**
     * Used to communicate any information back to the user while or after processing. Examples of these are any errors/exceptions so far encountered during processing( which should be cleared if processing completes successfully). May be empty.
     **/
    public Recommendation statusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
        return this;

    }

    @ApiModelProperty(value = "Used to communicate any information back to the user while or after processing. Examples of these are any errors/exceptions so far encountered during processing( which should be cleared if processing completes successfully). May be empty.")
    @JsonProperty("status_message")
    @Size(max = 2048)
    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public Recommendation latestPermissiveMode(RecommendationPermissiveMode latestPermissiveMode) {
        this.latestPermissiveMode = latestPermissiveMode;
        return this;

    }

    @ApiModelProperty(value = "")
    @JsonProperty("latest_permissive_mode")
    public RecommendationPermissiveMode getLatestPermissiveMode() {
        return latestPermissiveMode;
    }

    public void setLatestPermissiveMode(RecommendationPermissiveMode latestPermissiveMode) {
        this.latestPermissiveMode = latestPermissiveMode;
    }

    /**
     * A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.
     **/
    public Recommendation groupReuseThreshold(Integer groupReuseThreshold) {
        this.groupReuseThreshold = groupReuseThreshold;
        return this;

    }

    @ApiModelProperty(value = "A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.")
    @JsonProperty("group_reuse_threshold")
    public Integer getGroupReuseThreshold() {
        return groupReuseThreshold;
    }

    public void setGroupReuseThreshold(Integer groupReuseThreshold) {
        this.groupReuseThreshold = groupReuseThreshold;
    }

    /**
     * Time in seconds that it took to analyze the flows and generate the recommendations
     **/
    public Recommendation jobRunTime(Long jobRunTime) {
        this.jobRunTime = jobRunTime;
        return this;

    }

    @ApiModelProperty(value = "Time in seconds that it took to analyze the flows and generate the recommendations")
    @JsonProperty("job_run_time")
    public Long getJobRunTime() {
        return jobRunTime;
    }

    public void setJobRunTime(Long jobRunTime) {
        this.jobRunTime = jobRunTime;
    }

    /**
     * Boolean flag to reflect if recommendation has already generated Infra. Infra object is the payload that is used to publish the recommended policies and rules to NSX Policy Manage. Default value is false.
     **/
    public Recommendation infraGenerated(Boolean infraGenerated) {
        this.infraGenerated = infraGenerated;
        return this;

    }

    @ApiModelProperty(value = "Boolean flag to reflect if recommendation has already generated Infra. Infra object is the payload that is used to publish the recommended policies and rules to NSX Policy Manage. Default value is false.")
    @JsonProperty("infra_generated")
    public Boolean getInfraGenerated() {
        return infraGenerated;
    }

    public void setInfraGenerated(Boolean infraGenerated) {
        this.infraGenerated = infraGenerated;
    }

    /**
     * Boolean flag to reflect if recommendation has already generated Diff document. Diff document is a object recommended, uses for updates to existing section to segment unsegmented flows for this application. Default value is false.
     **/
    public Recommendation diffDocumentGenerated(Boolean diffDocumentGenerated) {
        this.diffDocumentGenerated = diffDocumentGenerated;
        return this;

    }

    @ApiModelProperty(value = "Boolean flag to reflect if recommendation has already generated Diff document. Diff document is a object recommended, uses for updates to existing section to segment unsegmented flows for this application. Default value is false.")
    @JsonProperty("diff_document_generated")
    public Boolean getDiffDocumentGenerated() {
        return diffDocumentGenerated;
    }

    public void setDiffDocumentGenerated(Boolean diffDocumentGenerated) {
        this.diffDocumentGenerated = diffDocumentGenerated;
    }

    /**
     * The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse. For now it will only contains INFRA as ComputeTrait.
     **/
    public Recommendation computeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
        this.computeExclusionCriteria = computeExclusionCriteria;
        return this;

    }

    @ApiModelProperty(value = "The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse. For now it will only contains INFRA as ComputeTrait.")
    @JsonProperty("compute_exclusion_criteria")
    public List<ComputeTrait> getComputeExclusionCriteria() {
        return computeExclusionCriteria;
    }

    public void setComputeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
        this.computeExclusionCriteria = computeExclusionCriteria;
    }

    /**
     * The number of context computes that were excluded during recommendation analysis. The excluded context computes will include the context computes provided directly as inputs and the members of the context groups.
     **/
    public Recommendation excludedContextComputeCounts(List<ExcludedComputesCount> excludedContextComputeCounts) {
        this.excludedContextComputeCounts = excludedContextComputeCounts;
        return this;

    }

    @ApiModelProperty(value = "The number of context computes that were excluded during recommendation analysis. The excluded context computes will include the context computes provided directly as inputs and the members of the context groups.")
    @JsonProperty("excluded_context_compute_counts")
    public List<ExcludedComputesCount> getExcludedContextComputeCounts() {
        return excludedContextComputeCounts;
    }

    public void setExcludedContextComputeCounts(List<ExcludedComputesCount> excludedContextComputeCounts) {
        this.excludedContextComputeCounts = excludedContextComputeCounts;
    }

    /**
     * If enabled, multicast flows will not be considered in the analysis
     **/
    public Recommendation excludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
        return this;

    }

    @ApiModelProperty(value = "If enabled, multicast flows will not be considered in the analysis")
    @JsonProperty("exclude_multicast_flows")
    public Boolean getExcludeMulticastFlows() {
        return excludeMulticastFlows;
    }

    public void setExcludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
    }

    /**
     * If enabled, broadcast flows will not be considered in the analysis
     **/
    public Recommendation excludeBroadcastFlows(Boolean excludeBroadcastFlows) {
        this.excludeBroadcastFlows = excludeBroadcastFlows;
        return this;

    }

    @ApiModelProperty(value = "If enabled, broadcast flows will not be considered in the analysis")
    @JsonProperty("exclude_broadcast_flows")
    public Boolean getExcludeBroadcastFlows() {
        return excludeBroadcastFlows;
    }

    public void setExcludeBroadcastFlows(Boolean excludeBroadcastFlows) {
        this.excludeBroadcastFlows = excludeBroadcastFlows;
    }

    public Recommendation serviceFilter(ServiceFilter serviceFilter) {
        this.serviceFilter = serviceFilter;
        return this;

    }

    @ApiModelProperty(value = "")
    @JsonProperty("service_filter")
    public ServiceFilter getServiceFilter() {
        return serviceFilter;
    }

    public void setServiceFilter(ServiceFilter serviceFilter) {
        this.serviceFilter = serviceFilter;
    }

    /**
     * If enabled, more granular rules will be created based on the directions of unmicrosegmented flows. Rule source and destination fields will consist purely of workloads within the input boundary or outside, not mixed. e.g. vm1 is a context compute and there are 2 unmicrosegmented flows, which are vm1 -> vm3 SSH, vm2 -> vm3 SSH. G12 is an existing group containing vm1 and vm2. If this option is enabled, G12 won't be re-used to cover vm1 and vm2 because it consists of both context and non-context computes.
     **/
    public Recommendation enforceAppTiering(Boolean enforceAppTiering) {
        this.enforceAppTiering = enforceAppTiering;
        return this;

    }

    @ApiModelProperty(value = "If enabled, more granular rules will be created based on the directions of unmicrosegmented flows. Rule source and destination fields will consist purely of workloads within the input boundary or outside, not mixed. e.g. vm1 is a context compute and there are 2 unmicrosegmented flows, which are vm1 -> vm3 SSH, vm2 -> vm3 SSH. G12 is an existing group containing vm1 and vm2. If this option is enabled, G12 won't be re-used to cover vm1 and vm2 because it consists of both context and non-context computes.")
    @JsonProperty("enforce_app_tiering")
    public Boolean getEnforceAppTiering() {
        return enforceAppTiering;
    }

    public void setEnforceAppTiering(Boolean enforceAppTiering) {
        this.enforceAppTiering = enforceAppTiering;
    }

    /**
     * If set to false, the existing groups won't be picked to cover the IPs in flows. New groups will always be recommended for these IPs.
     **/
    public Recommendation ipGroupReuseEnabled(Boolean ipGroupReuseEnabled) {
        this.ipGroupReuseEnabled = ipGroupReuseEnabled;
        return this;

    }

    @ApiModelProperty(value = "If set to false, the existing groups won't be picked to cover the IPs in flows. New groups will always be recommended for these IPs.")
    @JsonProperty("ip_group_reuse_enabled")
    public Boolean getIpGroupReuseEnabled() {
        return ipGroupReuseEnabled;
    }

    public void setIpGroupReuseEnabled(Boolean ipGroupReuseEnabled) {
        this.ipGroupReuseEnabled = ipGroupReuseEnabled;
    }

    /**
     * This integer is the N-th power of 2, which is used to set the threshold of the number of IPv4 IPs a group can cover. All groups that can cover more IPv4 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv4 IPs will not be re-used.
     **/
    public Recommendation ipv4GroupReuseThreshold(Integer ipv4GroupReuseThreshold) {
        this.ipv4GroupReuseThreshold = ipv4GroupReuseThreshold;
        return this;

    }

    @ApiModelProperty(value = "This integer is the N-th power of 2, which is used to set the threshold of the number of IPv4 IPs a group can cover. All groups that can cover more IPv4 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv4 IPs will not be re-used.")
    @JsonProperty("ipv4_group_reuse_threshold")
    public Integer getIpv4GroupReuseThreshold() {
        return ipv4GroupReuseThreshold;
    }

    public void setIpv4GroupReuseThreshold(Integer ipv4GroupReuseThreshold) {
        this.ipv4GroupReuseThreshold = ipv4GroupReuseThreshold;
    }

    /**
     * This integer is the N-th power of 2, which is used to set the threshold of the number of IPv6 IPs a group can cover. All groups that can cover more IPv6 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv6 IPs will not be re-used.
     **/
    public Recommendation ipv6GroupReuseThreshold(Integer ipv6GroupReuseThreshold) {
        this.ipv6GroupReuseThreshold = ipv6GroupReuseThreshold;
        return this;

    }

    @ApiModelProperty(value = "This integer is the N-th power of 2, which is used to set the threshold of the number of IPv6 IPs a group can cover. All groups that can cover more IPv6 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv6 IPs will not be re-used.")
    @JsonProperty("ipv6_group_reuse_threshold")
    public Integer getIpv6GroupReuseThreshold() {
        return ipv6GroupReuseThreshold;
    }

    public void setIpv6GroupReuseThreshold(Integer ipv6GroupReuseThreshold) {
        this.ipv6GroupReuseThreshold = ipv6GroupReuseThreshold;
    }

    /**
     * If set to true, non-default rules where source is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
     **/
    public Recommendation considerSourceAnyRulesAsDefault(Boolean considerSourceAnyRulesAsDefault) {
        this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
        return this;

    }

    @ApiModelProperty(value = "If set to true, non-default rules where source is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
    @JsonProperty("consider_source_any_rules_as_default")
    public Boolean getConsiderSourceAnyRulesAsDefault() {
        return considerSourceAnyRulesAsDefault;
    }

    public void setConsiderSourceAnyRulesAsDefault(Boolean considerSourceAnyRulesAsDefault) {
        this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
    }

    /**
     * If set to true, non-default rules where destination is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
     **/
    public Recommendation considerDestinationAnyRulesAsDefault(Boolean considerDestinationAnyRulesAsDefault) {
        this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
        return this;

    }

    @ApiModelProperty(value = "If set to true, non-default rules where destination is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
    @JsonProperty("consider_destination_any_rules_as_default")
    public Boolean getConsiderDestinationAnyRulesAsDefault() {
        return considerDestinationAnyRulesAsDefault;
    }

    public void setConsiderDestinationAnyRulesAsDefault(Boolean considerDestinationAnyRulesAsDefault) {
        this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
    }

    /**
     * If set to true, non-default rules where service is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
     **/
    public Recommendation considerServiceAnyRulesAsDefault(Boolean considerServiceAnyRulesAsDefault) {
        this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
        return this;

    }

    @ApiModelProperty(value = "If set to true, non-default rules where service is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
    @JsonProperty("consider_service_any_rules_as_default")
    public Boolean getConsiderServiceAnyRulesAsDefault() {
        return considerServiceAnyRulesAsDefault;
    }

    public void setConsiderServiceAnyRulesAsDefault(Boolean considerServiceAnyRulesAsDefault) {
        this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
    }

    /**
     * This list should contain up to 5 rule ids, which are considered as additional default rules. Flows that hit default rules and these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
     **/
    public Recommendation additionalUnmicrosegmentedRuleIds(List<String> additionalUnmicrosegmentedRuleIds) {
        this.additionalUnmicrosegmentedRuleIds = additionalUnmicrosegmentedRuleIds;
        return this;

    }

    @ApiModelProperty(value = "This list should contain up to 5 rule ids, which are considered as additional default rules. Flows that hit default rules and these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
    @JsonProperty("additional_unmicrosegmented_rule_ids")
    @Size(max = 5)
    public List<String> getAdditionalUnmicrosegmentedRuleIds() {
        return additionalUnmicrosegmentedRuleIds;
    }

    public void setAdditionalUnmicrosegmentedRuleIds(List<String> additionalUnmicrosegmentedRuleIds) {
        this.additionalUnmicrosegmentedRuleIds = additionalUnmicrosegmentedRuleIds;
    }

    /**
     * The list of checkpoints the recommendations job has passed/failed when rec status is NOTHING_TO_PUBLISH
     **/
    public Recommendation checkpoints(List<Checkpoint> checkpoints) {
        this.checkpoints = checkpoints;
        return this;

    }

    @ApiModelProperty(value = "The list of checkpoints the recommendations job has passed/failed when rec status is NOTHING_TO_PUBLISH")
    @JsonProperty("checkpoints")
    public List<Checkpoint> getCheckpoints() {
        return checkpoints;
    }

    public void setCheckpoints(List<Checkpoint> checkpoints) {
        this.checkpoints = checkpoints;
    }


    /**
     * Equality covers only the fields declared in this class, each compared with Objects.equals,
     * so two nulls match. Lists match only with equal elements in the same order, and duplicates
     * count. Inherited state from ManagedResource is not compared. A field added to this class has
     * to be added here, to hashCode and to toString together, or the three drift apart.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The test is on the exact runtime class rather than instanceof. An instance of a subclass
        // therefore never equals a plain Recommendation, even with identical fields, and equals
        // stays symmetric in both directions.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Recommendation recommendation = (Recommendation) o;
        return Objects.equals(this.recommendationType, recommendation.recommendationType) &&
                Objects.equals(this.siteInformation, recommendation.siteInformation) &&
                Objects.equals(this.description, recommendation.description) &&
                Objects.equals(this.manuallyRevised, recommendation.manuallyRevised) &&
                Objects.equals(this.contextVms, recommendation.contextVms) &&
                Objects.equals(this.contextPhysicalServers, recommendation.contextPhysicalServers) &&
                Objects.equals(this.contextGroups, recommendation.contextGroups) &&
                Objects.equals(this.contextIps, recommendation.contextIps) &&
                Objects.equals(this.contextSecurityPolicies, recommendation.contextSecurityPolicies) &&
                Objects.equals(this.contextEffectiveVms, recommendation.contextEffectiveVms) &&
                Objects.equals(this.contextEffectivePhysicalServers, recommendation.contextEffectivePhysicalServers) &&
                Objects.equals(this.timeInterval, recommendation.timeInterval) &&
                Objects.equals(this.recommendationStatus, recommendation.recommendationStatus) &&
                Objects.equals(this.monitoringEnabled, recommendation.monitoringEnabled) &&
                Objects.equals(this.rerunRecommended, recommendation.rerunRecommended) &&
                Objects.equals(this.rerunRecommendedReasons, recommendation.rerunRecommendedReasons) &&
                Objects.equals(this.lastMonitoringStartTime, recommendation.lastMonitoringStartTime) &&
                Objects.equals(this.groupType, recommendation.groupType) &&
                Objects.equals(this.policyType, recommendation.policyType) &&
                Objects.equals(this.latestEffectiveVms, recommendation.latestEffectiveVms) &&
                Objects.equals(this.latestEffectivePhysicalServers, recommendation.latestEffectivePhysicalServers) &&
                Objects.equals(this.alertReasons, recommendation.alertReasons) &&
                Objects.equals(this.permissiveMode, recommendation.permissiveMode) &&
                Objects.equals(this.connectivityPreference, recommendation.connectivityPreference) &&
                Objects.equals(this.connectivityPreferenceLoggingEnabled, recommendation.connectivityPreferenceLoggingEnabled) &&
                Objects.equals(this.statusMessage, recommendation.statusMessage) &&
                Objects.equals(this.latestPermissiveMode, recommendation.latestPermissiveMode) &&
                Objects.equals(this.groupReuseThreshold, recommendation.groupReuseThreshold) &&
                Objects.equals(this.jobRunTime, recommendation.jobRunTime) &&
                Objects.equals(this.infraGenerated, recommendation.infraGenerated) &&
                Objects.equals(this.diffDocumentGenerated, recommendation.diffDocumentGenerated) &&
                Objects.equals(this.computeExclusionCriteria, recommendation.computeExclusionCriteria) &&
                Objects.equals(this.excludedContextComputeCounts, recommendation.excludedContextComputeCounts) &&
                Objects.equals(this.excludeMulticastFlows, recommendation.excludeMulticastFlows) &&
                Objects.equals(this.excludeBroadcastFlows, recommendation.excludeBroadcastFlows) &&
                Objects.equals(this.serviceFilter, recommendation.serviceFilter) &&
                Objects.equals(this.enforceAppTiering, recommendation.enforceAppTiering) &&
                Objects.equals(this.ipGroupReuseEnabled, recommendation.ipGroupReuseEnabled) &&
                Objects.equals(this.ipv4GroupReuseThreshold, recommendation.ipv4GroupReuseThreshold) &&
                Objects.equals(this.ipv6GroupReuseThreshold, recommendation.ipv6GroupReuseThreshold) &&
                Objects.equals(this.considerSourceAnyRulesAsDefault, recommendation.considerSourceAnyRulesAsDefault) &&
                Objects.equals(this.considerDestinationAnyRulesAsDefault, recommendation.considerDestinationAnyRulesAsDefault) &&
                Objects.equals(this.considerServiceAnyRulesAsDefault, recommendation.considerServiceAnyRulesAsDefault) &&
                Objects.equals(this.additionalUnmicrosegmentedRuleIds, recommendation.additionalUnmicrosegmentedRuleIds) &&
                Objects.equals(this.checkpoints, recommendation.checkpoints);
    }

    @Override
    public int hashCode() {
        // This hashes the same fields equals compares, in the same set, so equal objects get equal
        // hashes. Every field is mutable and lists are held by reference. Changing an instance, or
        // a list it holds, after it is stored in a HashSet or used as a HashMap key leaves it
        // under the wrong hash.
        return Objects.hash(recommendationType, siteInformation, description, manuallyRevised, contextVms, contextPhysicalServers, contextGroups, contextIps, contextSecurityPolicies, contextEffectiveVms, contextEffectivePhysicalServers, timeInterval, recommendationStatus, monitoringEnabled, rerunRecommended, rerunRecommendedReasons, lastMonitoringStartTime, groupType, policyType, latestEffectiveVms, latestEffectivePhysicalServers, alertReasons, permissiveMode, connectivityPreference, connectivityPreferenceLoggingEnabled, statusMessage, latestPermissiveMode, groupReuseThreshold, jobRunTime, infraGenerated, diffDocumentGenerated, computeExclusionCriteria, excludedContextComputeCounts, excludeMulticastFlows, excludeBroadcastFlows, serviceFilter, enforceAppTiering, ipGroupReuseEnabled, ipv4GroupReuseThreshold, ipv6GroupReuseThreshold, considerSourceAnyRulesAsDefault, considerDestinationAnyRulesAsDefault, considerServiceAnyRulesAsDefault, additionalUnmicrosegmentedRuleIds, checkpoints);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class Recommendation {\n");

        // The inherited toString comes first, so ManagedResource state appears in the output. Its
        // continuation lines are indented like any nested value.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    recommendationType: ").append(toIndentedString(recommendationType)).append("\n");
        sb.append("    siteInformation: ").append(toIndentedString(siteInformation)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
        sb.append("    manuallyRevised: ").append(toIndentedString(manuallyRevised)).append("\n");
        sb.append("    contextVms: ").append(toIndentedString(contextVms)).append("\n");
        sb.append("    contextPhysicalServers: ").append(toIndentedString(contextPhysicalServers)).append("\n");
        sb.append("    contextGroups: ").append(toIndentedString(contextGroups)).append("\n");
        sb.append("    contextIps: ").append(toIndentedString(contextIps)).append("\n");
        sb.append("    contextSecurityPolicies: ").append(toIndentedString(contextSecurityPolicies)).append("\n");
        sb.append("    contextEffectiveVms: ").append(toIndentedString(contextEffectiveVms)).append("\n");
        sb.append("    contextEffectivePhysicalServers: ").append(toIndentedString(contextEffectivePhysicalServers)).append("\n");
        sb.append("    timeInterval: ").append(toIndentedString(timeInterval)).append("\n");
        sb.append("    recommendationStatus: ").append(toIndentedString(recommendationStatus)).append("\n");
        sb.append("    monitoringEnabled: ").append(toIndentedString(monitoringEnabled)).append("\n");
        sb.append("    rerunRecommended: ").append(toIndentedString(rerunRecommended)).append("\n");
        sb.append("    rerunRecommendedReasons: ").append(toIndentedString(rerunRecommendedReasons)).append("\n");
        sb.append("    lastMonitoringStartTime: ").append(toIndentedString(lastMonitoringStartTime)).append("\n");
        sb.append("    groupType: ").append(toIndentedString(groupType)).append("\n");
        sb.append("    policyType: ").append(toIndentedString(policyType)).append("\n");
        sb.append("    latestEffectiveVms: ").append(toIndentedString(latestEffectiveVms)).append("\n");
        sb.append("    latestEffectivePhysicalServers: ").append(toIndentedString(latestEffectivePhysicalServers)).append("\n");
        sb.append("    alertReasons: ").append(toIndentedString(alertReasons)).append("\n");
        sb.append("    permissiveMode: ").append(toIndentedString(permissiveMode)).append("\n");
        sb.append("    connectivityPreference: ").append(toIndentedString(connectivityPreference)).append("\n");
        sb.append("    connectivityPreferenceLoggingEnabled: ").append(toIndentedString(connectivityPreferenceLoggingEnabled)).append("\n");
        sb.append("    statusMessage: ").append(toIndentedString(statusMessage)).append("\n");
        sb.append("    latestPermissiveMode: ").append(toIndentedString(latestPermissiveMode)).append("\n");
        sb.append("    groupReuseThreshold: ").append(toIndentedString(groupReuseThreshold)).append("\n");
        sb.append("    jobRunTime: ").append(toIndentedString(jobRunTime)).append("\n");
        sb.append("    infraGenerated: ").append(toIndentedString(infraGenerated)).append("\n");
        sb.append("    diffDocumentGenerated: ").append(toIndentedString(diffDocumentGenerated)).append("\n");
        sb.append("    computeExclusionCriteria: ").append(toIndentedString(computeExclusionCriteria)).append("\n");
        sb.append("    excludedContextComputeCounts: ").append(toIndentedString(excludedContextComputeCounts)).append("\n");
        sb.append("    excludeMulticastFlows: ").append(toIndentedString(excludeMulticastFlows)).append("\n");
        sb.append("    excludeBroadcastFlows: ").append(toIndentedString(excludeBroadcastFlows)).append("\n");
        sb.append("    serviceFilter: ").append(toIndentedString(serviceFilter)).append("\n");
        sb.append("    enforceAppTiering: ").append(toIndentedString(enforceAppTiering)).append("\n");
        sb.append("    ipGroupReuseEnabled: ").append(toIndentedString(ipGroupReuseEnabled)).append("\n");
        sb.append("    ipv4GroupReuseThreshold: ").append(toIndentedString(ipv4GroupReuseThreshold)).append("\n");
        sb.append("    ipv6GroupReuseThreshold: ").append(toIndentedString(ipv6GroupReuseThreshold)).append("\n");
        sb.append("    considerSourceAnyRulesAsDefault: ").append(toIndentedString(considerSourceAnyRulesAsDefault)).append("\n");
        sb.append("    considerDestinationAnyRulesAsDefault: ").append(toIndentedString(considerDestinationAnyRulesAsDefault)).append("\n");
        sb.append("    considerServiceAnyRulesAsDefault: ").append(toIndentedString(considerServiceAnyRulesAsDefault)).append("\n");
        sb.append("    additionalUnmicrosegmentedRuleIds: ").append(toIndentedString(additionalUnmicrosegmentedRuleIds)).append("\n");
        sb.append("    checkpoints: ").append(toIndentedString(checkpoints)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null prints as "null", matching what StringBuilder.append prints for null and avoiding a
        // NullPointerException on o.toString().
        if (o == null) {
            return "null";
        }
        // Every newline gains four spaces, so nested output lines up under its label. For example,
        // "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }".
        return o.toString().replace("\n", "\n    ");
    }
}
