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
 * This represents the properties of a user input to generate a recommendation.
 */
public class RecommendationSession  extends Session  implements Serializable {

    @Valid
    private String recommendationId;

    /**
     * The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled
     */
    @Valid
    private List<String> contextVms = new ArrayList<>();

    /**
     * The Physical Servers provided by user that will be used to generate recommendations.
     */
    @Valid
    private List<String> contextPhysicalServers = new ArrayList<>();

    /**
     * The Groups provided by user that will be used to generate recommendations.
     */
    @Valid
    private List<String> contextGroups = new ArrayList<>();

    /**
     * The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.
     */
    @Valid
    private List<String> contextSecurityPolicies = new ArrayList<>();

    @Valid
    private Long startTime;

    /**
     * Whether the recommendation has to be periodically monitored for new effective context compute boundary changes. When set, this recommendation is monitored to check if the recommendation is to be rerun. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration.
     */
    @Valid
    private Boolean monitoringEnabled = true;

    /**
     * If OBJECT_BASED then groups will consist of VM members otherwise it will consist of IPAddresses.
     */
    public enum GroupTypeEnum {
        /**
         * Each constant's wire string equals its name. Both fromValue and toString go by this
         * string, so the JSON form does not depend on declaration order or ordinal.
         */
        IP_BASED(String.valueOf("IP_BASED")),
        
        OBJECT_BASED(String.valueOf("OBJECT_BASED"));

        private String value;

        GroupTypeEnum(String v) {
            value = v;
        }

        /**
         * Returns the same string as toString.
         */
        public String value() {
            return value;
        }

        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Jackson calls this when reading group_type. Matching is exact and case-sensitive:
         * "object_based" does not match. A null argument matches no constant and also ends in the
         * exception.
         */
        @JsonCreator
        public static GroupTypeEnum fromValue(String v) {
            // Linear scan over the constants, which is enough for two values.
            for (GroupTypeEnum b : GroupTypeEnum.values()) {
                if (String.valueOf(b.value).equals(v)) {
                    return b;
                }
            }
            // An unknown value throws instead of falling back to the field default. When Jackson
            // is reading, the whole payload then fails to deserialize.
            throw new IllegalArgumentException("Unexpected value '" + v + "'");
        }
    } 

    /**
     * Field initializers give the defaults when JSON omits a property. An explicit null, from JSON
     * or from a setter, replaces the default with null, and nothing here restores it.
     */
    @Valid
    private GroupTypeEnum groupType = GroupTypeEnum.OBJECT_BASED;

    /**
     * If L7 policy type is selected and L7 context data is available for analysis, then, L7 rules will be recommended otherwise L4 rules will be re commended
     */
    public enum PolicyTypeEnum {
        L4(String.valueOf("L4")),
        
        L7(String.valueOf("L7"));

        private String value;

        PolicyTypeEnum(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        /**
         * The JSON form of policy_type comes from here and must stay readable by fromValue.
         */
        @Override
        @JsonValue
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Same contract as GroupTypeEnum.fromValue: exact, case-sensitive match, and null or
         * unknown text throws.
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

    /**
     * L4 by default, so L7 rules are only produced when a caller asks for L7.
     */
    @Valid
    private PolicyTypeEnum policyType = PolicyTypeEnum.L4;

    /**
     * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group  <br> a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application <br> b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application <br> c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components. 
     */
    public enum PermissiveModeEnum {
        /**
         * Declaration order fixes only ordinal() and the order of values(). Reading and writing
         * JSON go by the string, so reordering constants leaves the wire format unchanged.
         */
        ALLOW_INTRA_AND_EGRESS(String.valueOf("ALLOW_INTRA_AND_EGRESS")),
        
        ALLOW_INTRA(String.valueOf("ALLOW_INTRA")),

        COMPREHENSIVE(String.valueOf("COMPREHENSIVE")),

        ALLOW_EGRESS(String.valueOf("ALLOW_EGRESS"));

        private String value;

        PermissiveModeEnum(String v) {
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

        /**
         * Same contract as the other fromValue methods; each of the four constants, ALLOW_EGRESS
         * included, is accepted by its exact string.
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

    /**
     * COMPREHENSIVE by default, matching the "(default)" in the description above.
     */
    @Valid
    private PermissiveModeEnum permissiveMode = PermissiveModeEnum.COMPREHENSIVE;

    /**
     * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added. This is the default setting
     */
    public enum ConnectivityPreferenceEnum {
        ALLOWLIST(String.valueOf("ALLOWLIST")),
        
        DENYLIST(String.valueOf("DENYLIST")),
        
        NONE(String.valueOf("NONE"));

        private String value;

        ConnectivityPreferenceEnum(String v) {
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

        /**
         * Exact, case-sensitive match on ALLOWLIST, DENYLIST or NONE; anything else, null
         * included, throws.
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

    /**
     * NONE by default, so no default rule is added unless a caller picks ALLOWLIST or DENYLIST.
     * The logging flag below applies to that default rule.
     */
    @Valid
    private ConnectivityPreferenceEnum connectivityPreference = ConnectivityPreferenceEnum.NONE;

    /**
     * Enables logging to be turned on for the default rule added by connectivity strategy
     */
    @Valid
    private Boolean connectivityPreferenceLoggingEnabled = false;

    /**
     * A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.<br/>Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.<br/>Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.<br/>Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.
     */
    @Valid
    private Integer groupReuseThreshold = 80;

    /**
     * Starts empty, so by default no exclusion criteria are sent. The list is stored and compared
     * by reference like the other lists.
     */
    @Valid
    private List<ComputeTrait> computeExclusionCriteria = new ArrayList<>();

    /**
     * If enabled, multicast flows will not be considered in the analysis
     */
    @Valid
    private Boolean excludeMulticastFlows = true;

    /**
     * If enabled, broadcast flows will not be considered in the analysis
     */
    @Valid
    private Boolean excludeBroadcastFlows = true;

    /**
     * Fluent setters return this so calls chain, for example new
     * RecommendationSession().recommendationId("r1").startTime(t). Each one stores exactly its
     * argument, so a null overwrites the default.
     */
    public RecommendationSession recommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
        return this;
    }

    /**
     * The user provided recommendation id of the recommendation to be created/already created. ID conflict with an existing recommendation will result in the failure to create a recommendation.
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
     * The list reference is stored as given, not copied. Later changes the caller makes to that
     * list show up in this session and in its equals and hashCode. Passing null replaces the empty
     * default with null.
     */
    public RecommendationSession contextVms(List<String> contextVms) {
        this.contextVms = contextVms;
        return this;
    }

    /**
     * The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled
     * @return contextVms
     **/
    @ApiModelProperty(value = "The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled")
    @JsonProperty("context_vms")
    public List<String> getContextVms() {
        // Returns the live list, so adding to the result changes this session.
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
     * @return contextSecurityPolicies
     **/
    @ApiModelProperty(value = "The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.")
    @JsonProperty("context_security_policies")
    @Size(max=1)
    public List<String> getContextSecurityPolicies() {
        // With @Size(max=1) a validator accepts at most one policy id. An empty list and a null
        // list both pass @Size, so this does not make the field required.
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
     * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group  <br> a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application <br> b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application <br> c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components. 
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
     * A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.<br/>Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.<br/>Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.<br/>Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.
     * @return groupReuseThreshold
     **/
    @ApiModelProperty(value = "A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  " +
            "Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  " +
            "Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  " +
            "Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.")
    @JsonProperty("group_reuse_threshold")
    public Integer getGroupReuseThreshold() {
        // Nothing in this class checks the [10,100] range; any Integer, including null, is stored
        // and returned as given.
        return groupReuseThreshold;
    }

    public void setGroupReuseThreshold(Integer groupReuseThreshold) {
        this.groupReuseThreshold = groupReuseThreshold;
    }

    public RecommendationSession computeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
        this.computeExclusionCriteria = computeExclusionCriteria;
        return this;
    }

    /**
     * The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse.
     * @return computeExclusionCriteria
     **/
    @ApiModelProperty(value = "The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse.")
    @JsonProperty("compute_exclusion_criteria")
    public List<ComputeTrait> getComputeExclusionCriteria() {
        return computeExclusionCriteria;
    }

    public void setComputeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
        this.computeExclusionCriteria = computeExclusionCriteria;
    }

    public RecommendationSession excludeMulticastFlows(Boolean excludeMulticastFlows) {
        this.excludeMulticastFlows = excludeMulticastFlows;
        return this;
    }

    /**
     * If enabled, multicast flows will not be considered in the analysis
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
     * Return true if this recommendation object is equal to o.
     */
    @Override
    public boolean equals(Object o) {
        // Same instance, so it is equal without comparing fields.
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // RecommendationSession even with identical fields, and the comparison stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The cast cannot fail, because the class check above has passed.
        RecommendationSession recommendationSession = (RecommendationSession) o;
        // Only the fields declared in this class are compared; state inherited from Session plays
        // no part here, although toString prints it. A field added to this class has to be added
        // to this chain, to hashCode and to toString together. Lists compare element by element in
        // order, so the same ids in another order make two sessions unequal. Objects.equals treats
        // two nulls as equal.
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
                Objects.equals(this.computeExclusionCriteria, recommendationSession.computeExclusionCriteria) &&
                Objects.equals(this.excludeMulticastFlows, recommendationSession.excludeMulticastFlows) &&
                Objects.equals(this.excludeBroadcastFlows, recommendationSession.excludeBroadcastFlows);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal sessions always hash
        // alike. Keep the two lists in step. Because the lists are hashed by content, a session
        // held in a hash-based collection is lost there if one of its lists is changed afterwards.
        return Objects.hash(recommendationId, contextVms, contextPhysicalServers, contextGroups, contextSecurityPolicies, startTime, monitoringEnabled, groupType, policyType, permissiveMode, connectivityPreference, connectivityPreferenceLoggingEnabled, groupReuseThreshold, computeExclusionCriteria, excludeMulticastFlows, excludeBroadcastFlows);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The output is a block such as "class RecommendationSession {\n    recommendationId: r1\n
        // ... }", one field per line.
        sb.append("class RecommendationSession {\n");
        // The superclass text comes first and is indented like the fields, so a multi-line Session
        // dump nests inside this block.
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
        sb.append("    computeExclusionCriteria: ").append(toIndentedString(computeExclusionCriteria)).append("\n");
        sb.append("    excludeMulticastFlows: ").append(toIndentedString(excludeMulticastFlows)).append("\n");
        sb.append("    excludeBroadcastFlows: ").append(toIndentedString(excludeBroadcastFlows)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as "null" instead of making toString throw.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so a nested multi-line value lines up
        // under its label. For example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
