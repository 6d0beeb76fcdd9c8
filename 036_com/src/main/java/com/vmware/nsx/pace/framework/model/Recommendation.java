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

public class Recommendation extends ManagedResource implements Serializable {

    @Valid private String description;
    @Valid private Boolean manuallyRevised;
    /**
     * The lists start empty, so a new object's getters return an empty list and it serialises []
     * rather than null. A setter or fluent call given null replaces the list with null, and from
     * then on code that iterates these lists has to check for null.
     */
    @Valid private List<ResourceInfo> contextVms = new ArrayList<>();
    @Valid private List<ResourceInfo> contextPhysicalServers = new ArrayList<>();
    @Valid private List<ResourceInfo> contextGroups = new ArrayList<>();
    @Valid private List<ResourceInfo> contextSecurityPolicies = new ArrayList<>();
    @Valid private List<ResourceInfo> contextEffectiveVms = new ArrayList<>();
    @Valid private List<ResourceInfo> contextEffectivePhysicalServers = new ArrayList<>();
    @Valid private TimeInterval timeInterval = null;
    @Valid private RecommendationStatus recommendationStatus = null;
    /**
     * These are wrapper Booleans with non-null defaults, but a setter or fluent call given null
     * stores null. Code that unboxes them, for example in an if condition, has to handle null
     * first.
     */
    @Valid private Boolean monitoringEnabled = false;
    @Valid private Boolean rerunRecommended = false;
    /**
     * Reasons why a rerun of the recommendation is recommended.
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
       * The lookup is exact and case sensitive. "NONE" matches, but "none" or " NONE" throws. A
       * null argument matches no constant and throws with the message Unexpected value 'null'.
       * Because Jackson uses this as the creator, an unrecognised string in incoming JSON makes
       * the whole read fail rather than leaving the field null.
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

    /**
     * This starts empty rather than holding NONE. An empty list and [NONE] are different values
     * for equals and hashCode, and they serialise differently.
     */
    @Valid private List<RerunRecommendedReasonsEnum> rerunRecommendedReasons = new ArrayList<>();
    @Valid private Long lastMonitoringStartTime;
    /**
     * Recommendation can be either IPAddress based or VM based VM. Default being OBJECT_BASED
     */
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
       * This uses the same exact, case-sensitive lookup as RerunRecommendedReasonsEnum.fromValue.
       * An unknown or null string throws IllegalArgumentException, and a JSON read that reaches
       * this fails.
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

    /**
     * OBJECT_BASED is the value only when group_type is absent from the JSON. An explicit JSON
     * null goes through the setter and leaves the field null.
     */
    @Valid private GroupTypeEnum groupType = GroupTypeEnum.OBJECT_BASED;
    /**
     * Recommendation can be either L4 based or L7 based with default being L4 based
     */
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
       * This is the same exact-match lookup. Any spelling other than "L4" or "L7", including lower
       * case, throws.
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
     * L4 is the value only when policy_type is absent from the JSON. An explicit null replaces it.
     */
    @Valid private PolicyTypeEnum policyType = PolicyTypeEnum.L4;
    @Valid private List<ResourceInfo> latestEffectiveVms = new ArrayList<>();
    @Valid private List<ResourceInfo> latestEffectivePhysicalServers = new ArrayList<>();
    /**
     * Alert reasons is set when recommendation has a alert for user. This does not inhibit the recommendation job. NON_SUPPORTED_MEMBER_TYPE means that context_groups provided as input to recommendation contains unsupported membership types. Supported membership types are: 1) VirtualMachine 2) Logical Switch 3) Logical Switch Port 4) Virtual Network Interface(VNIC/VIF) NONE is the default value and no alerts were set. EFFECTIVE_VM_LIMIT_EXCEEDED . This is deprecated. This is superseded by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED. This alert means that either the Recommendation generation or periodic monitoring have found that the number of effective vms exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. This alert will be replaced by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED EFFECTIVE_COMPUTE_LIMIT_EXCEEDED means that either the Recommendation generation or periodic monitoring have found that the number of effective compute members exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms/context_effective_physical_servers/latest_effective_physical_servers is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. RULE_LIMIT_EXCEEDED means that the number of rules related to a section would exceed the limit(1000). This is triggered when the number of pre-existing rules plus new rules suggested by RecDiffJob would exceed the limit. In such cases, the recommendation will fail and alert messages will be set. SECTION_LIMIT_EXCEEDED means that the number of MAX_SECTION_COUNT limit for this Recommendation has reached. MAX_SECTION_COUNT is a property suggesting maximum allowed section per recommendation. IPSET_MACSET_GROUP_REUSED means that an existing group from NSX Inventory containing either IPAddress or MacSet member type has been re-used in source or destination fields of recommended rules. IP group Re-use has been supported since 4.0.1, so this alert won't be set. Keeping it as a part of the enums to ensure backward compatibility.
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
       * This is the same exact-match lookup. Constants kept only so that older documents still
       * parse must stay in the enum, or those documents fail here.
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

    /**
     * This also starts empty, not [NONE]. A caller that tests for NONE will not find it on a fresh
     * object.
     */
    @Valid private List<AlertReasonsEnum> alertReasons = new ArrayList<>();
    /**
     * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
     */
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
       * This is the same exact-match lookup. All four constants, ALLOW_EGRESS included, are
       * accepted from JSON.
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
     * COMPREHENSIVE is used when permissive_mode is not supplied. This matches the default named
     * in the enum's documentation.
     */
    @Valid private PermissiveModeEnum permissiveMode = PermissiveModeEnum.COMPREHENSIVE;
    /**
     * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting
     */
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
       * This is the same exact-match lookup. An unknown or null string throws instead of falling
       * back to NONE.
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
     * NONE is used when connectivity_preference is not supplied, which per the enum's
     * documentation means no default rules are added. Logging for such rules, controlled by the
     * next field, is off by default.
     */
    @Valid private ConnectivityPreferenceEnum connectivityPreference = ConnectivityPreferenceEnum.NONE;
    @Valid private Boolean connectivityPreferenceLoggingEnabled = false;
    @Valid private String statusMessage;
    @Valid private RecommendationPermissiveMode latestPermissiveMode = null;
    /**
     * This has no default and stays null until it is set. The value is a percentage of a group's
     * members that must fall among the unmatched computes. For example, a group of 10 members with
     * 5 matching scores 50, so it can be reused at a threshold of 50 or below but not at 60. A
     * threshold of 100 requires all 10 members to match. No range check is applied in this class.
     */
    @Valid private Integer groupReuseThreshold;
    /**
     * The unit is seconds. A run of one and a half minutes is stored as 90, not 90000.
     */
    @Valid private Long jobRunTime;
    /**
     * Both generation flags start false and are stored as given. Nothing in this class sets them
     * to true.
     */
    @Valid private Boolean infraGenerated = false;
    @Valid private Boolean diffDocumentGenerated = false;
    @Valid private List<ComputeTrait> computeExclusionCriteria = new ArrayList<>();
    @Valid private List<ExcludedComputesCount> excludedContextComputeCounts = new ArrayList<>();
    /**
     * Both exclusion flags default to true, so multicast and broadcast flows are left out of the
     * analysis unless a caller sets them to false.
     */
    @Valid private Boolean excludeMulticastFlows = true;
    @Valid private Boolean excludeBroadcastFlows = true;
 /**
   * A description of the recommendation.
   * @return description
  */
  @Override
  @ApiModelProperty(value = "A description of the recommendation.")
  @JsonProperty("description")

  public String getDescription() {
    return description;
  }

  @Override
  public void setDescription(String description) {
    this.description = description;
  }


  /**
   * This overrides the parent's fluent method with the narrower return type, so chained calls keep
   * returning Recommendation. The getter, the setter and this method all read or write the
   * description field declared in this class, which keeps them consistent with one another.
   */
  @Override
  public Recommendation description(String description) {
    this.description = description;
    return this;
  }

 /**
   * Whether the recommendation has been manually revised by the user after generated by system. This is used to track whther the user accepted the system provided recommendation or customized it further.
   * @return manuallyRevised
  */
  @ApiModelProperty(value = "Whether the recommendation has been manually revised by the user after generated by system. This is used to track whther the user accepted the system provided recommendation or customized it further.")
  @JsonProperty("manually_revised")

  public Boolean getManuallyRevised() {
    return manuallyRevised;
  }

  public void setManuallyRevised(Boolean manuallyRevised) {
    this.manuallyRevised = manuallyRevised;
  }


  public Recommendation manuallyRevised(Boolean manuallyRevised) {
    this.manuallyRevised = manuallyRevised;
    return this;
  }

 /**
   * The VM&#39;s provided by user that will be used to generate recommendations. This set is considered user provided and is immutable.
   * @return contextVms
  */
  @ApiModelProperty(value = "The VM's provided by user that will be used to generate recommendations. This set is considered user provided and is immutable.")
  @JsonProperty("context_vms")

  public List<ResourceInfo> getContextVms() {
    return contextVms;
  }

  /**
   * This stores the caller's list itself, not a copy. Later changes to that list show through this
   * object and alter its equals and hashCode. The other list setters and fluent methods in this
   * class share the same behaviour.
   */
  public void setContextVms(List<ResourceInfo> contextVms) {
    this.contextVms = contextVms;
  }


  /**
   * This returns this so calls can be chained. Like the setter, it keeps the caller's reference.
   */
  public Recommendation contextVms(List<ResourceInfo> contextVms) {
    this.contextVms = contextVms;
    return this;
  }

 /**
   * The Physical Servers provided by user that will be used to generate recommendations. This set is considered user provided and is immutable. When a recommendation is rerun or generated, any deleted physical servers in the system from this set will be filtered out generate the recommendation.
   * @return contextPhysicalServers
  */
  @ApiModelProperty(value = "The Physical Servers provided by user that will be used to generate recommendations. This set is considered user provided and is immutable. When a recommendation is rerun or generated, any deleted physical servers in the system from this set will be filtered out generate the recommendation.")
  @JsonProperty("context_physical_servers")

  public List<ResourceInfo> getContextPhysicalServers() {
    return contextPhysicalServers;
  }

  public void setContextPhysicalServers(List<ResourceInfo> contextPhysicalServers) {
    this.contextPhysicalServers = contextPhysicalServers;
  }


  public Recommendation contextPhysicalServers(List<ResourceInfo> contextPhysicalServers) {
    this.contextPhysicalServers = contextPhysicalServers;
    return this;
  }

 /**
   * The Groups provided by user that will be used to generate recommendations. if context_security_policies are provided then this field will be filled with the applied-to members of the policy.
   * @return contextGroups
  */
  @ApiModelProperty(value = "The Groups provided by user that will be used to generate recommendations. if context_security_policies are provided then this field will be filled with the applied-to members of the policy.")
  @JsonProperty("context_groups")

  public List<ResourceInfo> getContextGroups() {
    return contextGroups;
  }

  public void setContextGroups(List<ResourceInfo> contextGroups) {
    this.contextGroups = contextGroups;
  }


  public Recommendation contextGroups(List<ResourceInfo> contextGroups) {
    this.contextGroups = contextGroups;
    return this;
  }

 /**
   * The Security policies provided by user that will be used to generate recommendations.
   * @return contextSecurityPolicies
  */
  @ApiModelProperty(value = "The Security policies provided by user that will be used to generate recommendations.")
  @JsonProperty("context_security_policies")

  public List<ResourceInfo> getContextSecurityPolicies() {
    return contextSecurityPolicies;
  }

  public void setContextSecurityPolicies(List<ResourceInfo> contextSecurityPolicies) {
    this.contextSecurityPolicies = contextSecurityPolicies;
  }


  public Recommendation contextSecurityPolicies(List<ResourceInfo> contextSecurityPolicies) {
    this.contextSecurityPolicies = contextSecurityPolicies;
    return this;
  }

 /**
   * The effective vm&#39;s that were used to generate the recommendation. This is a function of user provided context_groups and/or context_vms. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of vms in the system. Any deleted vms will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.
   * @return contextEffectiveVms
  */
  @ApiModelProperty(value = "The effective vm's that were used to generate the recommendation. This is a function of user provided context_groups and/or context_vms. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of vms in the system. Any deleted vms will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.")
  @JsonProperty("context_effective_vms")

  public List<ResourceInfo> getContextEffectiveVms() {
    return contextEffectiveVms;
  }

  public void setContextEffectiveVms(List<ResourceInfo> contextEffectiveVms) {
    this.contextEffectiveVms = contextEffectiveVms;
  }


  public Recommendation contextEffectiveVms(List<ResourceInfo> contextEffectiveVms) {
    this.contextEffectiveVms = contextEffectiveVms;
    return this;
  }

 /**
   * The effective physical servers that were used to generate the recommendation. This is a function of the physical servers that resolve from user provided context_groups and/or context_physical_servers. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of physical servers in the system. Any deleted servers will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.
   * @return contextEffectivePhysicalServers
  */
  @ApiModelProperty(value = "The effective physical servers that were used to generate the recommendation. This is a function of the physical servers that resolve from user provided context_groups and/or context_physical_servers. System will set this during first time recommendation generation and a rerun of the recommendation will replace this value based on the latest group membership status and existence of physical servers in the system. Any deleted servers will be removed when this value is set. This value is indeterminate until the recommendation is in READY_TO_PUBLISH state and should not be interpreted by the user when the recommendation is in WAITING state.")
  @JsonProperty("context_effective_physical_servers")

  public List<ResourceInfo> getContextEffectivePhysicalServers() {
    return contextEffectivePhysicalServers;
  }

  public void setContextEffectivePhysicalServers(List<ResourceInfo> contextEffectivePhysicalServers) {
    this.contextEffectivePhysicalServers = contextEffectivePhysicalServers;
  }


  public Recommendation contextEffectivePhysicalServers(List<ResourceInfo> contextEffectivePhysicalServers) {
    this.contextEffectivePhysicalServers = contextEffectivePhysicalServers;
    return this;
  }

 /**
   * Get timeInterval
   * @return timeInterval
  */
  @ApiModelProperty(required = true, value = "")
  @NotNull
  @JsonProperty("time_interval")

  public TimeInterval getTimeInterval() {
    return timeInterval;
  }

  public void setTimeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
  }


  public Recommendation timeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
    return this;
  }

 /**
   * Get recommendationStatus
   * @return recommendationStatus
  */
  @ApiModelProperty(value = "")
  @JsonProperty("recommendation_status")

  public RecommendationStatus getRecommendationStatus() {
    return recommendationStatus;
  }

  public void setRecommendationStatus(RecommendationStatus recommendationStatus) {
    this.recommendationStatus = recommendationStatus;
  }


  public Recommendation recommendationStatus(RecommendationStatus recommendationStatus) {
    this.recommendationStatus = recommendationStatus;
    return this;
  }

 /**
   * Whether the recommendation has to be periodically monitored for effective vm changes. When set, this recommendation is monitored for change in effective vm&#39;s. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration and updated via a properties file.
   * @return monitoringEnabled
  */
  @ApiModelProperty(value = "Whether the recommendation has to be periodically monitored for effective vm changes. When set, this recommendation is monitored for change in effective vm's. Any such changes result in the rerun_recommendation flag to be set. The monitoring interval is determined by system configuration and updated via a properties file.")
  @JsonProperty("monitoring_enabled")

  public Boolean getMonitoringEnabled() {
    return monitoringEnabled;
  }

  public void setMonitoringEnabled(Boolean monitoringEnabled) {
    this.monitoringEnabled = monitoringEnabled;
  }


  public Recommendation monitoringEnabled(Boolean monitoringEnabled) {
    this.monitoringEnabled = monitoringEnabled;
    return this;
  }

 /**
   * A flag that indicates whether the recommendation has to be rerun possibly because effective vm&#39;s have changed. It is recommended that the user rerun this recommendation when this flag is set.
   * @return rerunRecommended
  */
  @ApiModelProperty(value = "A flag that indicates whether the recommendation has to be rerun possibly because effective vm's have changed. It is recommended that the user rerun this recommendation when this flag is set.")
  @JsonProperty("rerun_recommended")

  public Boolean getRerunRecommended() {
    return rerunRecommended;
  }

  public void setRerunRecommended(Boolean rerunRecommended) {
    this.rerunRecommended = rerunRecommended;
  }


  public Recommendation rerunRecommended(Boolean rerunRecommended) {
    this.rerunRecommended = rerunRecommended;
    return this;
  }

 /**
   * A further explanation of why the rerun_recommended was set to true. EFFECTIVE_MEMBERS_CHANGED means that new members may have been added/removed from the original context members for whom the recommendation was generated for. Or infrastructure classification of members of the original context got changed. PERMISSIVE_MODE_CHANGED alert can be set when the security policy&#39;s application connectivity preference value was changed from what it was configured with during start of recommendation session. POLICY_APPLIED_TO_SCOPE_CHANGED alert can be set when the security policy&#39;s applied to scope was changed from what it was configured with during start of recommendation session. NONE means that no reason could be given for why the rerun_recommended to be set or there may have been multiple reasons. NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED Non context effective members refers to the computes that are communicating with the context boundary provided as input. If any of the non-context workloads changed their Infrastructure classification or got deleted after analysis was run then this rerun alert reason will be set.
   * @return rerunRecommendedReasons
  */
  @ApiModelProperty(value = "A further explanation of why the rerun_recommended was set to true. EFFECTIVE_MEMBERS_CHANGED means that new members may have been added/removed from the original context members for whom the recommendation was generated for. Or infrastructure classification of members of the original context got changed. PERMISSIVE_MODE_CHANGED alert can be set when the security policy's application connectivity preference value was changed from what it was configured with during start of recommendation session. POLICY_APPLIED_TO_SCOPE_CHANGED alert can be set when the security policy's applied to scope was changed from what it was configured with during start of recommendation session. NONE means that no reason could be given for why the rerun_recommended to be set or there may have been multiple reasons. NON_CONTEXT_EFFECTIVE_MEMBERS_CHANGED Non context effective members refers to the computes that are communicating with the context boundary provided as input. If any of the non-context workloads changed their Infrastructure classification or got deleted after analysis was run then this rerun alert reason will be set.")
  @JsonProperty("rerun_recommended_reasons")

  public List<RerunRecommendedReasonsEnum> getRerunRecommendedReasons() {
    return rerunRecommendedReasons;
  }

  public void setRerunRecommendedReasons(List<RerunRecommendedReasonsEnum> rerunRecommendedReasons) {
    this.rerunRecommendedReasons = rerunRecommendedReasons;
  }


  public Recommendation rerunRecommendedReasons(List<RerunRecommendedReasonsEnum> rerunRecommendedReasons) {
    this.rerunRecommendedReasons = rerunRecommendedReasons;
    return this;
  }

 /**
   * The begin time of the last monitoring run for this recommendation.
   * @return lastMonitoringStartTime
  */
  @ApiModelProperty(value = "The begin time of the last monitoring run for this recommendation.")
  @JsonProperty("last_monitoring_start_time")

  public Long getLastMonitoringStartTime() {
    return lastMonitoringStartTime;
  }

  public void setLastMonitoringStartTime(Long lastMonitoringStartTime) {
    this.lastMonitoringStartTime = lastMonitoringStartTime;
  }


  public Recommendation lastMonitoringStartTime(Long lastMonitoringStartTime) {
    this.lastMonitoringStartTime = lastMonitoringStartTime;
    return this;
  }

 /**
   * Recommendation can be either IPAddress based or VM based VM. Default being OBJECT_BASED
   * @return groupType
  */
  @ApiModelProperty(value = "Recommendation can be either IPAddress based or VM based VM. Default being OBJECT_BASED")
  @JsonProperty("group_type")

  public GroupTypeEnum getGroupType() {
    return groupType;
  }

  public void setGroupType(GroupTypeEnum groupType) {
    this.groupType = groupType;
  }


  public Recommendation groupType(GroupTypeEnum groupType) {
    this.groupType = groupType;
    return this;
  }

 /**
   * Recommendation can be either L4 based or L7 based with default being L4 based
   * @return policyType
  */
  @ApiModelProperty(value = "Recommendation can be either L4 based or L7 based with default being L4 based")
  @JsonProperty("policy_type")

  public PolicyTypeEnum getPolicyType() {
    return policyType;
  }

  public void setPolicyType(PolicyTypeEnum policyType) {
    this.policyType = policyType;
  }


  public Recommendation policyType(PolicyTypeEnum policyType) {
    this.policyType = policyType;
    return this;
  }

 /**
   * If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective vms at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_vms at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted vms will be removed when this value is set. Comparing this value with context_effective_vms can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further boundary changes happened after the last monitoring run, this is the boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.
   * @return latestEffectiveVms
  */
  @ApiModelProperty(value = "If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective vms at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_vms at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted vms will be removed when this value is set. Comparing this value with context_effective_vms can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further boundary changes happened after the last monitoring run, this is the boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.")
  @JsonProperty("latest_effective_vms")

  public List<ResourceInfo> getLatestEffectiveVms() {
    return latestEffectiveVms;
  }

  public void setLatestEffectiveVms(List<ResourceInfo> latestEffectiveVms) {
    this.latestEffectiveVms = latestEffectiveVms;
  }


  public Recommendation latestEffectiveVms(List<ResourceInfo> latestEffectiveVms) {
    this.latestEffectiveVms = latestEffectiveVms;
    return this;
  }

 /**
   * If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective physical servers at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_physical_servers at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted physical servers will be removed when this value is set. Comparing this value with context_effective_physical_servers can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further physical server boundary changes happened after the last monitoring run, this is the physical server boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.
   * @return latestEffectivePhysicalServers
  */
  @ApiModelProperty(value = "If periodic monitoring is enabled for this recommendation and also system-wide, this value denotes the latest effective physical servers at the time of the last periodic monitoring run. This is a function of user provided context_groups and context_physical_servers at the time of the last monitoring run for this recommendation. The group latest membership is used to recalculate this value. Any deleted physical servers will be removed when this value is set. Comparing this value with context_effective_physical_servers can identify the vms that have been added or removed since the last time recommendation was generated. Assuming no further physical server boundary changes happened after the last monitoring run, this is the physical server boundary that would be used as an input to generate recommendation if it were rerun again now via the /rerun API.")
  @JsonProperty("latest_effective_physical_servers")

  public List<ResourceInfo> getLatestEffectivePhysicalServers() {
    return latestEffectivePhysicalServers;
  }

  public void setLatestEffectivePhysicalServers(List<ResourceInfo> latestEffectivePhysicalServers) {
    this.latestEffectivePhysicalServers = latestEffectivePhysicalServers;
  }


  public Recommendation latestEffectivePhysicalServers(List<ResourceInfo> latestEffectivePhysicalServers) {
    this.latestEffectivePhysicalServers = latestEffectivePhysicalServers;
    return this;
  }

 /**
   * Alert reasons is set when recommendation has a alert for user. This does not inhibit the recommendation job. NON_SUPPORTED_MEMBER_TYPE means that context_groups provided as input to recommendation contains unsupported membership types. Supported membership types are: 1) VirtualMachine 2) Logical Switch 3) Logical Switch Port 4) Virtual Network Interface(VNIC/VIF) NONE is the default value and no alerts were set. EFFECTIVE_VM_LIMIT_EXCEEDED . This is deprecated. This is superseded by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED. This alert means that either the Recommendation generation or periodic monitoring have found that the number of effective vms exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. This alert will be replaced by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED EFFECTIVE_COMPUTE_LIMIT_EXCEEDED means that either the Recommendation generation or periodic monitoring have found that the number of effective compute members exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms/context_effective_physical_servers/latest_effective_physical_servers is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. RULE_LIMIT_EXCEEDED means that the number of rules related to a section would exceed the limit(1000). This is triggered when the number of pre-existing rules plus new rules suggested by RecDiffJob would exceed the limit. In such cases, the recommendation will fail and alert messages will be set. SECTION_LIMIT_EXCEEDED means that the number of MAX_SECTION_COUNT limit for this Recommendation has reached. MAX_SECTION_COUNT is a property suggesting maximum allowed section per recommendation. IPSET_MACSET_GROUP_REUSED means that an existing group from NSX Inventory containing either IPAddress or MacSet member type has been re-used in source or destination fields of recommended rules. IP group Re-use has been supported since 4.0.1, so this alert won't be set. Keeping it as a part of the enums to ensure backward compatibility.
   * @return alertReasons
  */
  @ApiModelProperty(value = "Alert reasons is set when recommendation has a alert for user. This does not inhibit the recommendation job. NON_SUPPORTED_MEMBER_TYPE means that context_groups provided as input to recommendation contains unsupported membership types. Supported membership types are: 1) VirtualMachine 2) Logical Switch 3) Logical Switch Port 4) Virtual Network Interface(VNIC/VIF) NONE is the default value and no alerts were set. EFFECTIVE_VM_LIMIT_EXCEEDED . This is deprecated. This is superseded by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED. This alert means that either the Recommendation generation or periodic monitoring have found that the number of effective vms exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. This alert will be replaced by EFFECTIVE_COMPUTE_LIMIT_EXCEEDED EFFECTIVE_COMPUTE_LIMIT_EXCEEDED means that either the Recommendation generation or periodic monitoring have found that the number of effective compute members exceeds the system limit; When this alert is set, the recommendation generation or monitoring jobs stop processing the recommendation further and context_effective_vms/ latest_effective_vms/context_effective_physical_servers/latest_effective_physical_servers is also not updated further; User is expected to examine the input context group and remove some members from the group or create a new recommendation with smaller sized context group. When the group size reduces, the monitoring (if enabled), automatically clears the alert. RULE_LIMIT_EXCEEDED means that the number of rules related to a section would exceed the limit(1000). This is triggered when the number of pre-existing rules plus new rules suggested by RecDiffJob would exceed the limit. In such cases, the recommendation will fail and alert messages will be set. SECTION_LIMIT_EXCEEDED means that the number of MAX_SECTION_COUNT limit for this Recommendation has reached. MAX_SECTION_COUNT is a property suggesting maximum allowed section per recommendation. IPSET_MACSET_GROUP_REUSED means that an existing group from NSX Inventory containing either IPAddress or MacSet member type has been re-used in source or destination fields of recommended rules. IP group Re-use has been supported since 4.0.1, so this alert won't be set. Keeping it as a part of the enums to ensure backward compatibility.")
  @JsonProperty("alert_reasons")

  public List<AlertReasonsEnum> getAlertReasons() {
    return alertReasons;
  }

  public void setAlertReasons(List<AlertReasonsEnum> alertReasons) {
    this.alertReasons = alertReasons;
  }


  public Recommendation alertReasons(List<AlertReasonsEnum> alertReasons) {
    this.alertReasons = alertReasons;
    return this;
  }

 /**
   * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
   * @return permissiveMode
  */
  @ApiModelProperty(value = "Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.")
  @JsonProperty("permissive_mode")

  public PermissiveModeEnum getPermissiveMode() {
    return permissiveMode;
  }

  public void setPermissiveMode(PermissiveModeEnum permissiveMode) {
    this.permissiveMode = permissiveMode;
  }


  public Recommendation permissiveMode(PermissiveModeEnum permissiveMode) {
    this.permissiveMode = permissiveMode;
    return this;
  }

 /**
   * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting
   * @return connectivityPreference
  */
  @ApiModelProperty(value = "This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting")
  @JsonProperty("connectivity_preference")

  public ConnectivityPreferenceEnum getConnectivityPreference() {
    return connectivityPreference;
  }

  public void setConnectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
    this.connectivityPreference = connectivityPreference;
  }


  public Recommendation connectivityPreference(ConnectivityPreferenceEnum connectivityPreference) {
    this.connectivityPreference = connectivityPreference;
    return this;
  }

 /**
   * Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode
   * @return connectivityPreferenceLoggingEnabled
  */
  @ApiModelProperty(value = "Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode")
  @JsonProperty("connectivity_preference_logging_enabled")

  public Boolean getConnectivityPreferenceLoggingEnabled() {
    return connectivityPreferenceLoggingEnabled;
  }

  public void setConnectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
    this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
  }


  public Recommendation connectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
    this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
    return this;
  }

 /**
   * Used to communicate any information back to the user while or after processing. Examples of these are any errors/exceptions so far encountered during processing( which should be cleared if processing completes successfully). May be empty.
   * @return statusMessage
  */
  @ApiModelProperty(value = "Used to communicate any information back to the user while or after processing. Examples of these are any errors/exceptions so far encountered during processing( which should be cleared if processing completes successfully). May be empty.")
  @JsonProperty("status_message")

  @Size(max = 2048)
  public String getStatusMessage() {
    return statusMessage;
  }

  /**
   * Nothing here trims or checks the length. A longer string is stored as given and is rejected
   * only when the object is validated.
   */
  public void setStatusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
  }


  public Recommendation statusMessage(String statusMessage) {
    this.statusMessage = statusMessage;
    return this;
  }

 /**
   * Get latestPermissiveMode
   * @return latestPermissiveMode
  */
  @ApiModelProperty(value = "")
  @JsonProperty("latest_permissive_mode")

  public RecommendationPermissiveMode getLatestPermissiveMode() {
    return latestPermissiveMode;
  }

  public void setLatestPermissiveMode(RecommendationPermissiveMode latestPermissiveMode) {
    this.latestPermissiveMode = latestPermissiveMode;
  }


  public Recommendation latestPermissiveMode(RecommendationPermissiveMode latestPermissiveMode) {
    this.latestPermissiveMode = latestPermissiveMode;
    return this;
  }

 /**
   * A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100&#37; of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.
   * @return groupReuseThreshold
  */
  @ApiModelProperty(value = "A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.")
  @JsonProperty("group_reuse_threshold")

  public Integer getGroupReuseThreshold() {
    return groupReuseThreshold;
  }

  public void setGroupReuseThreshold(Integer groupReuseThreshold) {
    this.groupReuseThreshold = groupReuseThreshold;
  }


  public Recommendation groupReuseThreshold(Integer groupReuseThreshold) {
    this.groupReuseThreshold = groupReuseThreshold;
    return this;
  }

 /**
   * Time in seconds that it took to analyze the flows and generate the recommendations
   * @return jobRunTime
  */
  @ApiModelProperty(value = "Time in seconds that it took to analyze the flows and generate the recommendations")
  @JsonProperty("job_run_time")

  public Long getJobRunTime() {
    return jobRunTime;
  }

  public void setJobRunTime(Long jobRunTime) {
    this.jobRunTime = jobRunTime;
  }


  public Recommendation jobRunTime(Long jobRunTime) {
    this.jobRunTime = jobRunTime;
    return this;
  }

 /**
   * Boolean flag to reflect if recommendation has already generated Infra. Infra object is the payload that is used to publish the recommended policies and rules to NSX Policy Manage. Default value is false.
   * @return infraGenerated
  */
  @ApiModelProperty(value = "Boolean flag to reflect if recommendation has already generated Infra. Infra object is the payload that is used to publish the recommended policies and rules to NSX Policy Manage. Default value is false.")
  @JsonProperty("infra_generated")

  public Boolean getInfraGenerated() {
    return infraGenerated;
  }

  public void setInfraGenerated(Boolean infraGenerated) {
    this.infraGenerated = infraGenerated;
  }


  public Recommendation infraGenerated(Boolean infraGenerated) {
    this.infraGenerated = infraGenerated;
    return this;
  }

 /**
   * Boolean flag to reflect if recommendation has already generated Diff document. Diff document is a object recommended, uses for updates to existing section to segment unsegmented flows for this application. Default value is false.
   * @return diffDocumentGenerated
  */
  @ApiModelProperty(value = "Boolean flag to reflect if recommendation has already generated Diff document. Diff document is a object recommended, uses for updates to existing section to segment unsegmented flows for this application. Default value is false.")
  @JsonProperty("diff_document_generated")

  public Boolean getDiffDocumentGenerated() {
    return diffDocumentGenerated;
  }

  public void setDiffDocumentGenerated(Boolean diffDocumentGenerated) {
    this.diffDocumentGenerated = diffDocumentGenerated;
  }


  public Recommendation diffDocumentGenerated(Boolean diffDocumentGenerated) {
    this.diffDocumentGenerated = diffDocumentGenerated;
    return this;
  }

 /**
   * The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse. For now it will only contains INFRA as ComputeTrait.
   * @return computeExclusionCriteria
  */
  @ApiModelProperty(value = "The exclusion criteria provided by the user. It is an array, which means user can provide multiple exclusion criteria. The recommmendation spark job will do the compute exclusion based on the compute exclusion criteria. For example, if the compute exclusion criteria contains INFRA, based on the compute classifications information, recommendation will 1. filter out the classified computes in boundary. 2. filter out the flows which have classified computes as source or destination 3. filter out the all the groups that contains classified computes from group reuse. For now it will only contains INFRA as ComputeTrait.")
  @JsonProperty("compute_exclusion_criteria")

  public List<ComputeTrait> getComputeExclusionCriteria() {
    return computeExclusionCriteria;
  }

  public void setComputeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
    this.computeExclusionCriteria = computeExclusionCriteria;
  }


  public Recommendation computeExclusionCriteria(List<ComputeTrait> computeExclusionCriteria) {
    this.computeExclusionCriteria = computeExclusionCriteria;
    return this;
  }

 /**
   * The number of context computes that were excluded during recommendation analysis. The excluded context computes will include the context computes provided directly as inputs and the members of the context groups.
   * @return excludedContextComputeCounts
  */
  @ApiModelProperty(value = "The number of context computes that were excluded during recommendation analysis. The excluded context computes will include the context computes provided directly as inputs and the members of the context groups.")
  @JsonProperty("excluded_context_compute_counts")

  public List<ExcludedComputesCount> getExcludedContextComputeCounts() {
    return excludedContextComputeCounts;
  }

  public void setExcludedContextComputeCounts(List<ExcludedComputesCount> excludedContextComputeCounts) {
    this.excludedContextComputeCounts = excludedContextComputeCounts;
  }


  public Recommendation excludedContextComputeCounts(List<ExcludedComputesCount> excludedContextComputeCounts) {
    this.excludedContextComputeCounts = excludedContextComputeCounts;
    return this;
  }

 /**
   * If enabled, multicast flows will not be considered in the analysis
   * @return excludeMulticastFlows
  */
  @ApiModelProperty(value = "If enabled, multicast flows will not be considered in the analysis")
  @JsonProperty("exclude_multicast_flows")

  public Boolean getExcludeMulticastFlows() {
    return excludeMulticastFlows;
  }

  public void setExcludeMulticastFlows(Boolean excludeMulticastFlows) {
    this.excludeMulticastFlows = excludeMulticastFlows;
  }


  public Recommendation excludeMulticastFlows(Boolean excludeMulticastFlows) {
    this.excludeMulticastFlows = excludeMulticastFlows;
    return this;
  }

 /**
   * If enabled, broadcast flows will not be considered in the analysis
   * @return excludeBroadcastFlows
  */
  @ApiModelProperty(value = "If enabled, broadcast flows will not be considered in the analysis")
  @JsonProperty("exclude_broadcast_flows")

  public Boolean getExcludeBroadcastFlows() {
    return excludeBroadcastFlows;
  }

  public void setExcludeBroadcastFlows(Boolean excludeBroadcastFlows) {
    this.excludeBroadcastFlows = excludeBroadcastFlows;
  }


  public Recommendation excludeBroadcastFlows(Boolean excludeBroadcastFlows) {
    this.excludeBroadcastFlows = excludeBroadcastFlows;
    return this;
  }


  /**
   * Equality compares only the fields declared in this class and never calls super.equals, so two
   * objects that differ only in state held by ManagedResource still compare equal. It uses
   * getClass() rather than instanceof, so an instance of any subclass never equals a plain
   * Recommendation, even with identical fields.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Recommendation recommendation = (Recommendation) o;
    // Each list is compared element by element and in order, following the java.util.List
    // contract, so contextVms holding [a, b] is not equal to one holding [b, a]. A field added to
    // the class has to be added here, in hashCode and in toString together, or equal objects can
    // hash differently and the printed form drifts from what equality checks.
    return Objects.equals(this.description, recommendation.description) &&
        Objects.equals(this.manuallyRevised, recommendation.manuallyRevised) &&
        Objects.equals(this.contextVms, recommendation.contextVms) &&
        Objects.equals(this.contextPhysicalServers, recommendation.contextPhysicalServers) &&
        Objects.equals(this.contextGroups, recommendation.contextGroups) &&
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
        Objects.equals(this.excludeBroadcastFlows, recommendation.excludeBroadcastFlows);
  }

  /**
   * This is built from exactly the 32 fields equals compares, which keeps equal objects hashing
   * alike. Getters hand out the live lists, so adding to contextVms through getContextVms() after
   * this object is stored in a HashSet or used as a HashMap key changes its hash, and the
   * collection can no longer find it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(description, manuallyRevised, contextVms, contextPhysicalServers, contextGroups, contextSecurityPolicies, contextEffectiveVms, contextEffectivePhysicalServers, timeInterval, recommendationStatus, monitoringEnabled, rerunRecommended, rerunRecommendedReasons, lastMonitoringStartTime, groupType, policyType, latestEffectiveVms, latestEffectivePhysicalServers, alertReasons, permissiveMode, connectivityPreference, connectivityPreferenceLoggingEnabled, statusMessage, latestPermissiveMode, groupReuseThreshold, jobRunTime, infraGenerated, diffDocumentGenerated, computeExclusionCriteria, excludedContextComputeCounts, excludeMulticastFlows, excludeBroadcastFlows);
  }

  /**
   * The output is a header line, the parent's rendering, then one indented name: value line per
   * field, closed by a brace. Nested objects' lines are indented one level deeper.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Recommendation {\n");
    // The parent's rendering is nested as the first entry, so inherited fields appear here even
    // though equals and hashCode ignore them.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    manuallyRevised: ").append(toIndentedString(manuallyRevised)).append("\n");
    sb.append("    contextVms: ").append(toIndentedString(contextVms)).append("\n");
    sb.append("    contextPhysicalServers: ").append(toIndentedString(contextPhysicalServers)).append("\n");
    sb.append("    contextGroups: ").append(toIndentedString(contextGroups)).append("\n");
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
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of throwing, so toString works on a partly
    // filled object.
    if (o == null) {
      return "null";
    }
    // Every line after the first is shifted by four spaces so nested objects line up under their
    // field name. For example, "class T {\n    a: 1\n}" becomes "class T {\n        a: 1\n    }".
    // The first line keeps no added indent because the caller has already written the prefix.
    return o.toString().replace("\n", "\n    ");
  }
}
