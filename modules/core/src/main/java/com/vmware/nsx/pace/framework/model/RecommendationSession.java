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
 * RecommendationSession
 */
public class RecommendationSession extends Session implements Serializable {
  /**
   * Field initializers act as the API defaults. Jackson builds the object through the implicit
   * no-argument constructor and then overwrites only the properties present in the request. Absent
   * properties keep the values set here.
   */
  @Valid
  private RecommendationType recommendationType = null;

  /**
   * "default" applies when the property is missing from JSON or the object is built in code. An
   * explicit null from a setter or from JSON replaces it with null.
   */
  @Valid
  private String siteId = "default";

  @Valid
  private String recommendationId;

  /**
   * Lists start empty rather than null, so getters on a new session return a usable list. The
   * fluent method and the setter store the caller's list itself. Later changes made by the caller
   * show through here, and null can be stored.
   */
  @Valid
  private List<String> contextVms = new ArrayList<>();

  @Valid
  private List<String> contextPhysicalServers = new ArrayList<>();

  @Valid
  private List<String> contextGroups = new ArrayList<>();

  @Valid
  private List<String> contextIps = new ArrayList<>();

  @Valid
  private List<String> contextSecurityPolicies = new ArrayList<>();

  @Valid
  private Long startTime;

  /**
   * Boolean fields are boxed, so a JSON null or a setter call can leave them null. Callers that
   * unbox them must allow for that. The default here is true, so the recommendation is monitored
   * for boundary changes unless this is turned off.
   */
  @Valid
  private Boolean monitoringEnabled = true;

  /**
   * If OBJECT_BASED then groups will consist of VM members otherwise it will consist of IPAddresses.
   */
  public enum GroupTypeEnum {
    /**
     * Wire strings. They are spelled the same as the constant names, but JSON writing and parsing
     * go through value. Renaming a constant therefore leaves the JSON unchanged, while changing a
     * string breaks clients that still send the old one.
     */
    IP_BASED(String.valueOf("IP_BASED")), OBJECT_BASED(String.valueOf("OBJECT_BASED"));

    private String value;

    GroupTypeEnum(String v) {
      value = v;
    }

    /**
     * Returns the same string as toString, the form used on the wire.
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
     * Reverses toString. Incoming JSON is matched against value, not against the constant name, so
     * the wire format depends only on the strings passed to the constructors.
     */
    @JsonCreator
    public static GroupTypeEnum fromValue(String v) {
      for (GroupTypeEnum b : GroupTypeEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      // Throws for any string that is not exactly one of the value strings, including null and
      // values that differ only in case. When Jackson calls this creator, the exception makes
      // reading the request fail; the field is not quietly left null.
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }

  /**
   * Defaults to OBJECT_BASED, so groups hold VM members unless IP_BASED is chosen.
   */
  @Valid
  private GroupTypeEnum groupType = GroupTypeEnum.OBJECT_BASED;

  /**
   * If L7 policy type is selected and L7 context data is available for analysis, then, L7 rules will be recommended otherwise L4 rules will be re commended
   */
  public enum PolicyTypeEnum {
    L4(String.valueOf("L4")), L7(String.valueOf("L7"));

    private String value;

    PolicyTypeEnum(String v) {
      value = v;
    }

    /**
     * Returns the wire string, either L4 or L7.
     */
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
      // Same rule as in GroupTypeEnum: only an exact, case-sensitive match is accepted, and null
      // or any other string throws.
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }

  /**
   * Defaults to L4. L7 rules come only when L7 is chosen and L7 context data is available.
   */
  @Valid
  private PolicyTypeEnum policyType = PolicyTypeEnum.L4;

  /**
   * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application   b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
   */
  public enum PermissiveModeEnum {
    ALLOW_INTRA_AND_EGRESS(String.valueOf("ALLOW_INTRA_AND_EGRESS")), ALLOW_INTRA(
        String.valueOf("ALLOW_INTRA")), COMPREHENSIVE(String.valueOf("COMPREHENSIVE")), ALLOW_EGRESS(
        String.valueOf("ALLOW_EGRESS"));

    private String value;

    PermissiveModeEnum(String v) {
      value = v;
    }

    /**
     * Returns the wire string used for both JSON output and parsing.
     */
    public String value() {
      return value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static PermissiveModeEnum fromValue(String v) {
      for (PermissiveModeEnum b : PermissiveModeEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      // Same exact-match rule. All four modes, ALLOW_EGRESS included, can be read from JSON.
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }

  /**
   * Defaults to COMPREHENSIVE, the most granular mode. It recommends rules for ingress, egress and
   * traffic between application sub-components.
   */
  @Valid
  private PermissiveModeEnum permissiveMode = PermissiveModeEnum.COMPREHENSIVE;

  /**
   * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added. This is the default setting
   */
  public enum ConnectivityPreferenceEnum {
    ALLOWLIST(String.valueOf("ALLOWLIST")), DENYLIST(String.valueOf("DENYLIST")), NONE(
        String.valueOf("NONE"));

    private String value;

    ConnectivityPreferenceEnum(String v) {
      value = v;
    }

    /**
     * Returns the wire string used for both JSON output and parsing.
     */
    public String value() {
      return value;
    }

    @Override
    @JsonValue
    public String toString() {
      return String.valueOf(value);
    }

    @JsonCreator
    public static ConnectivityPreferenceEnum fromValue(String v) {
      for (ConnectivityPreferenceEnum b : ConnectivityPreferenceEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      // Same exact-match rule. An unknown preference fails the read instead of falling back to
      // NONE.
      throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }

  /**
   * Defaults to NONE, which adds no default rule. ALLOWLIST adds a default drop rule, and DENYLIST
   * adds a default allow rule.
   */
  @Valid
  private ConnectivityPreferenceEnum connectivityPreference = ConnectivityPreferenceEnum.NONE;

  /**
   * Affects only the default rule added by connectivityPreference. While that stays NONE, no such
   * rule exists for it to act on.
   */
  @Valid
  private Boolean connectivityPreferenceLoggingEnabled = false;

  /**
   * Percentage of a candidate group's members that must lie among the computes being grouped. The
   * default 80 sits inside the documented range of 10 to 100. At 100 the group must be a subset of
   * those computes; at 10 or 20, groups with many extra members are reused as well.
   */
  @Valid
  private Integer groupReuseThreshold = 80;

  /**
   * An empty list means no compute class is excluded. Each entry filters classified computes from
   * the boundary, from flows and from group reuse.
   */
  @Valid
  private List<ComputeTrait> computeExclusionCriteria = new ArrayList<>();

  /**
   * Defaults to true, so multicast flows are left out of the analysis unless this is turned off.
   */
  @Valid
  private Boolean excludeMulticastFlows = true;

  /**
   * Defaults to true, so broadcast flows are left out of the analysis unless this is turned off.
   */
  @Valid
  private Boolean excludeBroadcastFlows = true;

  /**
   * Null by default; no service filtering is configured unless one is set.
   */
  @Valid
  private ServiceFilter serviceFilter = null;

  /**
   * Defaults to false. When true, a group that mixes context and non-context computes is not
   * reused, so rule sources and destinations stay purely inside or outside the boundary.
   */
  @Valid
  private Boolean enforceAppTiering = false;

  /**
   * Defaults to true. When false, existing groups no longer partly cover flow IPs, and only groups
   * that exactly match those IPs can be reused.
   */
  @Valid
  private Boolean ipGroupReuseEnabled = true;

  /**
   * This is an exponent, not a count: the limit is 2^N IPv4 addresses per group. The default 7
   * allows 128 addresses, 8 would allow 256, and -1 means groups holding IPv4 addresses are not
   * reused. As a plain Integer it can also hold null.
   */
  @Valid
  private Integer ipv4GroupReuseThreshold = 7;

  /**
   * Same exponent rule for IPv6. The default 7 allows groups of up to 2^7 = 128 IPv6 addresses,
   * and -1 turns off reuse of such groups.
   */
  @Valid
  private Integer ipv6GroupReuseThreshold = 7;

  /**
   * This and the next two flags default to false. Each one, when true, makes non-default rules
   * with ANY in that field count as default rules. Flows hitting them count as unmicrosegmented,
   * and section reuse leaves those rules unmodified.
   */
  @Valid
  private Boolean considerSourceAnyRulesAsDefault = false;

  @Valid
  private Boolean considerDestinationAnyRulesAsDefault = false;

  @Valid
  private Boolean considerServiceAnyRulesAsDefault = false;

  @Valid
  private List<String> additionalUnmicrosegmentedRuleIds = new ArrayList<>();
  /**
   * Fluent setter. It assigns the value and returns this so a session can be built in one chained
   * expression. It runs no validation; constraints are checked only when a validator runs.
   */
  public RecommendationSession recommendationType(RecommendationType recommendationType) {
    this.recommendationType = recommendationType;
    return this;
  }

  /**
   * Get recommendationType
   *
   * @return recommendationType
  */
  @ApiModelProperty(value = "")
  @JsonProperty("recommendation_type")
  public RecommendationType getRecommendationType() {
    return recommendationType;
  }

  /**
   * Plain setter, used by Jackson when the property is present in the request. Like the fluent
   * form, it accepts null and runs no checks.
   */
  public void setRecommendationType(RecommendationType recommendationType) {
    this.recommendationType = recommendationType;
  }

  public RecommendationSession siteId(String siteId) {
    this.siteId = siteId;
    return this;
  }

  /**
   * The SDDC id.
   *
   * @return siteId
  */
  @ApiModelProperty(value = "The SDDC id.")
  @JsonProperty("site_id")
  public String getSiteId() {
    return siteId;
  }

  public void setSiteId(String siteId) {
    this.siteId = siteId;
  }

  public RecommendationSession recommendationId(String recommendationId) {
    this.recommendationId = recommendationId;
    return this;
  }

  /**
   * The user provided recommendation id of the recommendation to be created/already created. ID conflict with an existing recommendation will result in the failure to create a recommendation.
   *
   * @return recommendationId
  */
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
   * Stores the given list reference and returns this for chaining. Null is accepted and replaces
   * the empty default.
   */
  public RecommendationSession contextVms(List<String> contextVms) {
    this.contextVms = contextVms;
    return this;
  }

  /**
   * The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled
   *
   * @return contextVms
  */
  @ApiModelProperty(value = "The VM's provided by user that will be used to generate recommendations. One of context_* input properties should be filled")
  @JsonProperty("context_vms")
  public List<String> getContextVms() {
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
  */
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
  */
  @ApiModelProperty(value = "The Groups provided by user that will be used to generate recommendations.")
  @JsonProperty("context_groups")
  public List<String> getContextGroups() {
    return contextGroups;
  }

  public void setContextGroups(List<String> contextGroups) {
    this.contextGroups = contextGroups;
  }

  public RecommendationSession contextIps(List<String> contextIps) {
    this.contextIps = contextIps;
    return this;
  }

  /**
   * The ips provided by user that will be used to generate recommendation, the ips as context will only be accepted for VDS recommendation, DFW recommendation will not accept context ips.
   *
   * @return contextIps
  */
  @ApiModelProperty(value = "The ips provided by user that will be used to generate recommendation, the ips as context will only be accepted for VDS recommendation, DFW recommendation will not accept context ips.")
  @JsonProperty("context_ips")
  public List<String> getContextIps() {
    return contextIps;
  }

  public void setContextIps(List<String> contextIps) {
    this.contextIps = contextIps;
  }

  public RecommendationSession contextSecurityPolicies(List<String> contextSecurityPolicies) {
    this.contextSecurityPolicies = contextSecurityPolicies;
    return this;
  }

  /**
   * The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.
   *
   * @return contextSecurityPolicies
  */
  @ApiModelProperty(value = "The Security policies provided by user that will be used to generate recommendations. if context_groups are also specified, then, the context_groups should be equal to the applied-to members of the security policies.")
  @JsonProperty("context_security_policies")
  @Size(max = 1)
  public List<String> getContextSecurityPolicies() {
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
  */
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
  */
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
  */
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
  */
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
  */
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
  */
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
  */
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
  */
  @ApiModelProperty(value = "A Threshold percentage between [10,100] which specifies how strictly groups are reused to cover the unmicrosegmented flows seen. Use this to control whether existing groups should be reused or new groups created when creating/modifying rules in a security policy.  Setting this value to 100 means that the members of the picked group have to be a subset of unmatched computes, which means 100% of group members match. This will result in creating more new groups however as existing groups are less likely to be reused in rules being added/modified.  Setting this to lower values like 10 or 20 means that even groups with extraneous members other than the computes we are seeking to group will be picked as additional rule sources or destinations. This will result in aggressive group reuse and hence less number of new groups to be recommended. However this also means that the rule src/dest is being expanded beyond the flows we have seen due to the extraneous members.  Applications can experiment with tradeoff between group reuse and security needs using this field and choose the applicable value for them.")
  @JsonProperty("group_reuse_threshold")
  public Integer getGroupReuseThreshold() {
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
   *
   * @return computeExclusionCriteria
  */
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
   *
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

  public RecommendationSession excludeBroadcastFlows(Boolean excludeBroadcastFlows) {
    this.excludeBroadcastFlows = excludeBroadcastFlows;
    return this;
  }

  /**
   * If enabled, broadcast flows will not be considered in the analysis
   *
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

  public RecommendationSession serviceFilter(ServiceFilter serviceFilter) {
    this.serviceFilter = serviceFilter;
    return this;
  }

  /**
   * Get serviceFilter
   *
   * @return serviceFilter
  */
  @ApiModelProperty(value = "")
  @JsonProperty("service_filter")
  public ServiceFilter getServiceFilter() {
    return serviceFilter;
  }

  public void setServiceFilter(ServiceFilter serviceFilter) {
    this.serviceFilter = serviceFilter;
  }

  public RecommendationSession enforceAppTiering(Boolean enforceAppTiering) {
    this.enforceAppTiering = enforceAppTiering;
    return this;
  }

  /**
   * If enabled, more granular rules will be created based on the directions of unmicrosegmented flows. Rule source and destination fields will consist purely of workloads within the input boundary or outside, not mixed. e.g. vm1 is a context compute and there are 2 unmicrosegmented flows, which are vm1 -> vm3 SSH, vm2 -> vm3 SSH. G12 is an existing group containing vm1 and vm2. If this option is enabled, G12 won't be re-used to cover vm1 and vm2 because it consists of both context and non-context computes.
   *
   * @return enforceAppTiering
  */
  @ApiModelProperty(value = "If enabled, more granular rules will be created based on the directions of unmicrosegmented flows. Rule source and destination fields will consist purely of workloads within the input boundary or outside, not mixed. e.g. vm1 is a context compute and there are 2 unmicrosegmented flows, which are vm1 -> vm3 SSH, vm2 -> vm3 SSH. G12 is an existing group containing vm1 and vm2. If this option is enabled, G12 won't be re-used to cover vm1 and vm2 because it consists of both context and non-context computes.")
  @JsonProperty("enforce_app_tiering")
  public Boolean getEnforceAppTiering() {
    return enforceAppTiering;
  }

  public void setEnforceAppTiering(Boolean enforceAppTiering) {
    this.enforceAppTiering = enforceAppTiering;
  }

  public RecommendationSession ipGroupReuseEnabled(Boolean ipGroupReuseEnabled) {
    this.ipGroupReuseEnabled = ipGroupReuseEnabled;
    return this;
  }

  /**
   * If set to false, the existing groups won't be picked to partially cover the IPs in flows. New groups will always be recommended for these IPs, unless there are existing groups that exactly match the leaked IPs.
   *
   * @return ipGroupReuseEnabled
  */
  @ApiModelProperty(value = "If set to false, the existing groups won't be picked to partially cover the IPs in flows. New groups will always be recommended for these IPs, unless there are existing groups that exactly match the leaked IPs.")
  @JsonProperty("ip_group_reuse_enabled")
  public Boolean getIpGroupReuseEnabled() {
    return ipGroupReuseEnabled;
  }

  public void setIpGroupReuseEnabled(Boolean ipGroupReuseEnabled) {
    this.ipGroupReuseEnabled = ipGroupReuseEnabled;
  }

  public RecommendationSession ipv4GroupReuseThreshold(Integer ipv4GroupReuseThreshold) {
    this.ipv4GroupReuseThreshold = ipv4GroupReuseThreshold;
    return this;
  }

  /**
   * This integer is the N-th power of 2, which is used to set the threshold of the number of IPv4 IPs a group can cover. -1 means groups with IPv4 IPs will not be reused. All groups that can cover more IPv4 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv4 IPs will not be re-used.
   *
   * @return ipv4GroupReuseThreshold
  */
  @ApiModelProperty(value = "This integer is the N-th power of 2, which is used to set the threshold of the number of IPv4 IPs a group can cover. -1 means groups with IPv4 IPs will not be reused. All groups that can cover more IPv4 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv4 IPs will not be re-used.")
  @JsonProperty("ipv4_group_reuse_threshold")
  public Integer getIpv4GroupReuseThreshold() {
    return ipv4GroupReuseThreshold;
  }

  public void setIpv4GroupReuseThreshold(Integer ipv4GroupReuseThreshold) {
    this.ipv4GroupReuseThreshold = ipv4GroupReuseThreshold;
  }

  public RecommendationSession ipv6GroupReuseThreshold(Integer ipv6GroupReuseThreshold) {
    this.ipv6GroupReuseThreshold = ipv6GroupReuseThreshold;
    return this;
  }

  /**
   * This integer is the N-th power of 2, which is used to set the threshold of the number of IPv6 IPs a group can cover. -1 means groups with IPv6 IPs will not be reused. All groups that can cover more IPv6 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv6 IPs will not be re-used.
   *
   * @return ipv6GroupReuseThreshold
  */
  @ApiModelProperty(value = "This integer is the N-th power of 2, which is used to set the threshold of the number of IPv6 IPs a group can cover. -1 means groups with IPv6 IPs will not be reused. All groups that can cover more IPv6 IPs will not be considered for re-use. e.g. With the default value 7, any group with more than 2^7=128 IPv6 IPs will not be re-used.")
  @JsonProperty("ipv6_group_reuse_threshold")
  public Integer getIpv6GroupReuseThreshold() {
    return ipv6GroupReuseThreshold;
  }

  public void setIpv6GroupReuseThreshold(Integer ipv6GroupReuseThreshold) {
    this.ipv6GroupReuseThreshold = ipv6GroupReuseThreshold;
  }

  public RecommendationSession considerSourceAnyRulesAsDefault(Boolean considerSourceAnyRulesAsDefault) {
    this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
    return this;
  }

  /**
   * If set to true, non-default rules where source is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
   *
   * @return considerSourceAnyRulesAsDefault
  */
  @ApiModelProperty(value = "If set to true, non-default rules where source is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
  @JsonProperty("consider_source_any_rules_as_default")
  public Boolean getConsiderSourceAnyRulesAsDefault() {
    return considerSourceAnyRulesAsDefault;
  }

  public void setConsiderSourceAnyRulesAsDefault(Boolean considerSourceAnyRulesAsDefault) {
    this.considerSourceAnyRulesAsDefault = considerSourceAnyRulesAsDefault;
  }

  public RecommendationSession considerDestinationAnyRulesAsDefault(Boolean considerDestinationAnyRulesAsDefault) {
    this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
    return this;
  }

  /**
   * If set to true, non-default rules where destination is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
   *
   * @return considerDestinationAnyRulesAsDefault
  */
  @ApiModelProperty(value = "If set to true, non-default rules where destination is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
  @JsonProperty("consider_destination_any_rules_as_default")
  public Boolean getConsiderDestinationAnyRulesAsDefault() {
    return considerDestinationAnyRulesAsDefault;
  }

  public void setConsiderDestinationAnyRulesAsDefault(Boolean considerDestinationAnyRulesAsDefault) {
    this.considerDestinationAnyRulesAsDefault = considerDestinationAnyRulesAsDefault;
  }

  public RecommendationSession considerServiceAnyRulesAsDefault(Boolean considerServiceAnyRulesAsDefault) {
    this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
    return this;
  }

  /**
   * If set to true, non-default rules where service is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
   *
   * @return considerServiceAnyRulesAsDefault
  */
  @ApiModelProperty(value = "If set to true, non-default rules where service is ANY will be considered as default rules. Flows hitting these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
  @JsonProperty("consider_service_any_rules_as_default")
  public Boolean getConsiderServiceAnyRulesAsDefault() {
    return considerServiceAnyRulesAsDefault;
  }

  public void setConsiderServiceAnyRulesAsDefault(Boolean considerServiceAnyRulesAsDefault) {
    this.considerServiceAnyRulesAsDefault = considerServiceAnyRulesAsDefault;
  }

  public RecommendationSession additionalUnmicrosegmentedRuleIds(List<String> additionalUnmicrosegmentedRuleIds) {
    this.additionalUnmicrosegmentedRuleIds = additionalUnmicrosegmentedRuleIds;
    return this;
  }

  /**
   * This list should contain up to 5 rule ids, which are considered as additional default rules. Flows that hit default rules and these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.
   *
   * @return additionalUnmicrosegmentedRuleIds
  */
  @ApiModelProperty(value = "This list should contain up to 5 rule ids, which are considered as additional default rules. Flows that hit default rules and these rules will be considered as unmicrosegmented. In section re-use, these rules will not be picked for modification.")
  @JsonProperty("additional_unmicrosegmented_rule_ids")
  @Size(max = 5)
  public List<String> getAdditionalUnmicrosegmentedRuleIds() {
    return additionalUnmicrosegmentedRuleIds;
  }

  public void setAdditionalUnmicrosegmentedRuleIds(List<String> additionalUnmicrosegmentedRuleIds) {
    this.additionalUnmicrosegmentedRuleIds = additionalUnmicrosegmentedRuleIds;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips the field-by-field comparison.
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means an instance of a subclass never equals a plain
    // RecommendationSession. This keeps equals symmetric when subclasses add fields of their own.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here, because the check above has already matched the runtime classes.
    RecommendationSession recommendationSession = (RecommendationSession) o;
    // Equality compares only the fields declared in this class, each through Objects.equals. Lists
    // match by content and element order, and two nulls count as equal. Any field added to the
    // class has to join this chain and the hash list below together, or two equal sessions could
    // hash differently.
    return Objects.equals(this.recommendationType, recommendationSession.recommendationType) &&
        Objects.equals(this.siteId, recommendationSession.siteId) &&
        Objects.equals(this.recommendationId, recommendationSession.recommendationId) &&
        Objects.equals(this.contextVms, recommendationSession.contextVms) &&
        Objects
            .equals(this.contextPhysicalServers, recommendationSession.contextPhysicalServers) &&
        Objects.equals(this.contextGroups, recommendationSession.contextGroups) &&
        Objects.equals(this.contextIps, recommendationSession.contextIps) &&
        Objects.equals(this.contextSecurityPolicies, recommendationSession.contextSecurityPolicies) &&
        Objects.equals(this.startTime, recommendationSession.startTime) &&
        Objects.equals(this.monitoringEnabled, recommendationSession.monitoringEnabled) &&
        Objects.equals(this.groupType, recommendationSession.groupType) &&
        Objects.equals(this.policyType, recommendationSession.policyType) &&
        Objects.equals(this.permissiveMode, recommendationSession.permissiveMode) &&
        Objects.equals(this.connectivityPreference, recommendationSession.connectivityPreference) &&
        Objects.equals(this.connectivityPreferenceLoggingEnabled,
                       recommendationSession.connectivityPreferenceLoggingEnabled) &&
        Objects.equals(this.groupReuseThreshold, recommendationSession.groupReuseThreshold) &&
        Objects.equals(this.computeExclusionCriteria, recommendationSession.computeExclusionCriteria) &&
        Objects.equals(this.excludeMulticastFlows, recommendationSession.excludeMulticastFlows) &&
        Objects.equals(this.excludeBroadcastFlows, recommendationSession.excludeBroadcastFlows) &&
        Objects.equals(this.serviceFilter, recommendationSession.serviceFilter) &&
        Objects.equals(this.enforceAppTiering, recommendationSession.enforceAppTiering) &&
        Objects.equals(this.ipGroupReuseEnabled, recommendationSession.ipGroupReuseEnabled) &&
        Objects.equals(this.ipv4GroupReuseThreshold, recommendationSession.ipv4GroupReuseThreshold) &&
        Objects.equals(this.ipv6GroupReuseThreshold, recommendationSession.ipv6GroupReuseThreshold) &&
        Objects.equals(this.considerSourceAnyRulesAsDefault, recommendationSession.considerSourceAnyRulesAsDefault) &&
        Objects.equals(this.considerDestinationAnyRulesAsDefault,
                       recommendationSession.considerDestinationAnyRulesAsDefault) &&
        Objects.equals(this.considerServiceAnyRulesAsDefault, recommendationSession.considerServiceAnyRulesAsDefault) &&
        Objects.equals(this.additionalUnmicrosegmentedRuleIds,
                       recommendationSession.additionalUnmicrosegmentedRuleIds);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal sessions give equal hashes. Lists are
    // hashed by content, so changing a list after the session has been put in a hash-based set or
    // map changes its hash and strands the entry.
    return Objects.hash(recommendationType,
                        siteId,
                        recommendationId,
                        contextVms,
                        contextPhysicalServers,
                        contextGroups,
                        contextIps,
                        contextSecurityPolicies,
                        startTime,
                        monitoringEnabled,
                        groupType,
                        policyType,
                        permissiveMode,
                        connectivityPreference,
                        connectivityPreferenceLoggingEnabled,
                        groupReuseThreshold,
                        computeExclusionCriteria,
                        excludeMulticastFlows,
                        excludeBroadcastFlows,
                        serviceFilter,
                        enforceAppTiering,
                        ipGroupReuseEnabled,
                        ipv4GroupReuseThreshold,
                        ipv6GroupReuseThreshold,
                        considerSourceAnyRulesAsDefault,
                        considerDestinationAnyRulesAsDefault,
                        considerServiceAnyRulesAsDefault,
                        additionalUnmicrosegmentedRuleIds);
  }

  @Override
  public String toString() {
    // Builds one "name: value" line per field in declaration order. A new field needs its own line
    // here as well as in equals and hashCode.
    StringBuilder sb = new StringBuilder();
    sb.append("class RecommendationSession {\n");
    // The superclass text is printed first and indented like the other entries. Session state
    // therefore shows in the output even though equals and hashCode look only at the fields
    // declared here.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    recommendationType: ").append(toIndentedString(recommendationType)).append("\n");
    sb.append("    siteId: ").append(toIndentedString(siteId)).append("\n");
    sb.append("    recommendationId: ").append(toIndentedString(recommendationId)).append("\n");
    sb.append("    contextVms: ").append(toIndentedString(contextVms)).append("\n");
    sb.append("    contextPhysicalServers: ").append(toIndentedString(contextPhysicalServers)).append("\n");
    sb.append("    contextGroups: ").append(toIndentedString(contextGroups)).append("\n");
    sb.append("    contextIps: ").append(toIndentedString(contextIps)).append("\n");
    sb.append("    contextSecurityPolicies: ").append(toIndentedString(contextSecurityPolicies)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    monitoringEnabled: ").append(toIndentedString(monitoringEnabled)).append("\n");
    sb.append("    groupType: ").append(toIndentedString(groupType)).append("\n");
    sb.append("    policyType: ").append(toIndentedString(policyType)).append("\n");
    sb.append("    permissiveMode: ").append(toIndentedString(permissiveMode)).append("\n");
    sb.append("    connectivityPreference: ").append(toIndentedString(connectivityPreference)).append("\n");
    sb.append("    connectivityPreferenceLoggingEnabled: ").append(
        toIndentedString(connectivityPreferenceLoggingEnabled)).append("\n");
    sb.append("    groupReuseThreshold: ").append(toIndentedString(groupReuseThreshold)).append("\n");
    sb.append("    computeExclusionCriteria: ").append(toIndentedString(computeExclusionCriteria)).append("\n");
    sb.append("    excludeMulticastFlows: ").append(toIndentedString(excludeMulticastFlows)).append("\n");
    sb.append("    excludeBroadcastFlows: ").append(toIndentedString(excludeBroadcastFlows)).append("\n");
    sb.append("    serviceFilter: ").append(toIndentedString(serviceFilter)).append("\n");
    sb.append("    enforceAppTiering: ").append(toIndentedString(enforceAppTiering)).append("\n");
    sb.append("    ipGroupReuseEnabled: ").append(toIndentedString(ipGroupReuseEnabled)).append("\n");
    sb.append("    ipv4GroupReuseThreshold: ").append(toIndentedString(ipv4GroupReuseThreshold)).append("\n");
    sb.append("    ipv6GroupReuseThreshold: ").append(toIndentedString(ipv6GroupReuseThreshold)).append("\n");
    sb.append("    considerSourceAnyRulesAsDefault: ").append(toIndentedString(considerSourceAnyRulesAsDefault)).append(
        "\n");
    sb.append("    considerDestinationAnyRulesAsDefault: ").append(
        toIndentedString(considerDestinationAnyRulesAsDefault)).append("\n");
    sb.append("    considerServiceAnyRulesAsDefault: ").append(toIndentedString(considerServiceAnyRulesAsDefault)).
        append("\n");
    sb.append("    additionalUnmicrosegmentedRuleIds: ").append(
        toIndentedString(additionalUnmicrosegmentedRuleIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as the word null instead of throwing, since several fields have no default and
    // setters accept null.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so multi-line nested output lines up under
    // its field name. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
