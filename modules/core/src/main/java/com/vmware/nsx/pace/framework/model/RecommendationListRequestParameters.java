/*
 * Carries the filter criteria for listing recommendations. They are exchanged as JSON through
 * Jackson under the snake_case names declared on each getter, and the same getters carry the
 * Swagger descriptions. Each filter has a fluent method that stores the value and returns this for
 * chaining, plus a plain setter; both keep the exact reference passed in. List filters start as
 * empty ArrayLists while scalar filters start null, so a list getter returns null only after a
 * caller stores null. equals, hashCode and toString each cover every field declared here, so a new
 * field has to be added to all three.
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
 * This model represents the list of request parameters for the query to use to filter recommendations in the input call
 */
public class RecommendationListRequestParameters extends ListRequestParameters implements Serializable {
  /**
  * Gets or Sets groupType
  */
  public enum GroupTypeEnum {
    /**
     * Each constant stores its wire string, here identical to the constant name, so IP_BASED is
     * written and read as "IP_BASED"; String.valueOf on a String literal returns that literal
     * unchanged.
     */
    IP_BASED(String.valueOf("IP_BASED")),
    OBJECT_BASED(String.valueOf("OBJECT_BASED"));

    /**
     * Assigned only by the constructor and read by value(), toString and fromValue, so the JSON
     * output and the lookup key for a constant are always the same string.
     */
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
      return String.valueOf(value);
    }

    /**
     * Jackson calls this factory to turn a JSON string into a constant, so it is the single entry
     * point for parsing "group_type".
     */
    @JsonCreator
    public static GroupTypeEnum fromValue(String v) {
        // values() returns a fresh array on each call; with two constants the linear scan costs at
        // most two comparisons.
        for (GroupTypeEnum b : GroupTypeEnum.values()) {
            // String.equals makes the match exact and case-sensitive: "OBJECT_BASED" yields
            // OBJECT_BASED, while "object_based", "" or null never match.
            if (String.valueOf(b.value).equals(v)) {
                return b;
            }
        }
        // Reached for any input without an exact match; for null input the message reads
        // Unexpected value 'null' because string concatenation renders null that way.
        throw new IllegalArgumentException("Unexpected value '" + v + "'");
    }
  }
  /**
  * Gets or Sets policyType
  */
  public enum PolicyTypeEnum {
    /**
     * Same scheme as GroupTypeEnum: "L4" and "L7" are the only strings this enum emits or accepts.
     */
    L4(String.valueOf("L4")),
    L7(String.valueOf("L7"));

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

    /**
     * "L7" maps to L7; "l7" or "L3" matches no stored string, so the loop ends and the exception
     * below is thrown.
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

  @Valid
  private List<String> contextVmIds = new ArrayList<>();

  @Valid
  private List<String> contextIps = new ArrayList<>();

  @Valid
  private List<String> contextGroupIds = new ArrayList<>();

  @Valid
  private List<String> effectiveVmIds = new ArrayList<>();

  /**
   * Being a list, it lets one request carry several statuses; nothing here removes duplicate
   * entries.
   */
  @Valid
  private List<RecommendationStatus> recommendationStatus = new ArrayList<>();

  /**
   * The only scalar field with an explicit initializer; null is also what the other scalar fields
   * start with, so it behaves the same as they do.
   */
  @Valid
  private RecommendationType recommendationType = null;

  /**
   * createdUser and name are single strings compared with String.equals in equals, so differences
   * in case or whitespace make two requests unequal.
   */
  @Valid
  private String createdUser;

  @Valid
  private String name;

  /**
   * Null until set; on input Jackson fills it by passing the "group_type" string to
   * GroupTypeEnum.fromValue.
   */
  @Valid
  private GroupTypeEnum groupType;

  @Valid
  private PolicyTypeEnum policyType;

  /**
   * Boxed Boolean has three states (null, true, false), so a flag the caller never supplied stays
   * distinguishable from false.
   */
  @Valid
  private Boolean monitoringEnabled;

  @Valid
  private Boolean rerunRecommended;

  /**
   * The "latest" lists are separate filters from their counterparts effectiveVmIds and
   * permissiveMode, each with its own JSON name and its own term in equals.
   */
  @Valid
  private List<String> latestEffectiveVmIds = new ArrayList<>();

  /**
   * Uses the same element type as latestPermissiveMode, but the two lists are stored and compared
   * independently.
   */
  @Valid
  private List<RecommendationPermissiveMode> permissiveMode = new ArrayList<>();

  @Valid
  private List<RecommendationConnectivityPreference> connectivityPreference = new ArrayList<>();

  /**
   * Boxed for the same three-state reason as monitoringEnabled.
   */
  @Valid
  private Boolean connectivityPreferenceLoggingEnabled;

  @Valid
  private List<String> latestEffectivePhysicalServerIds = new ArrayList<>();

  @Valid
  private List<String> effectivePhysicalServerIds = new ArrayList<>();

  @Valid
  private List<String> contextPhysicalServerIds = new ArrayList<>();

  @Valid
  private List<String> contextSecurityPolicyIds = new ArrayList<>();

  @Valid
  private List<RecommendationPermissiveMode> latestPermissiveMode = new ArrayList<>();

  @Valid
  private List<String> siteIds = new ArrayList<>();

  /**
   * Epoch milliseconds, as the getter's description says; for example 60000 is one minute after
   * the epoch. It is boxed so an unset bound stays null.
   */
  @Valid
  private Long createdTimeBefore;

  /**
   * Fluent form of the setter. It stores the given list itself and returns this, so new
   * RecommendationListRequestParameters().contextVmIds(ids).name("web") sets both fields on one
   * instance. Later changes to ids also show up here.
   */
  public RecommendationListRequestParameters contextVmIds(List<String> contextVmIds) {
    this.contextVmIds = contextVmIds;
    return this;
  }

  /**
   * Filter the recommendations which have context VM's matching the ID's provided.
   *
   * @return contextVmIds
   */
  @ApiModelProperty("Filter the recommendations which have context VM's matching the ID's provided.")
  @JsonProperty("context_vm_ids")
  public List<String> getContextVmIds() {
    // Returns the stored list itself, so adding to it changes this object's state, its equals
    // result and its hashCode.
    return contextVmIds;
  }

  /**
   * Accepts null, which replaces the empty default; equals, hashCode and toString all handle a
   * null field without throwing.
   */
  public void setContextVmIds(List<String> contextVmIds) {
    this.contextVmIds = contextVmIds;
  }

  public RecommendationListRequestParameters contextIps(List<String> contextIps) {
    this.contextIps = contextIps;
    return this;
  }

  /**
   * Filter the recommendation which have context ip's matching the ip's provided.
   *
   * @return contextIps
   */
  @ApiModelProperty("Filter the recommendation which have context ip's matching the ip's provided.")
  @JsonProperty("context_ips")
  public List<String> getContextIps() {
    // Entries are plain strings that Jackson maps to and from "context_ips"; no address parsing or
    // checking happens in this class.
    return contextIps;
  }

  public void setContextIps(List<String> contextIps) {
    this.contextIps = contextIps;
  }

  public RecommendationListRequestParameters contextGroupIds(List<String> contextGroupIds) {
    this.contextGroupIds = contextGroupIds;
    return this;
  }

  /**
   * Filter the recommendations which have context Groups's matching the ID's provided.
   *
   * @return contextGroupIds
   */
  @ApiModelProperty("Filter the recommendations which have context Groups's matching the ID's provided.")
  @JsonProperty("context_group_ids")
  public List<String> getContextGroupIds() {
    return contextGroupIds;
  }

  public void setContextGroupIds(List<String> contextGroupIds) {
    this.contextGroupIds = contextGroupIds;
  }

  public RecommendationListRequestParameters effectiveVmIds(List<String> effectiveVmIds) {
    this.effectiveVmIds = effectiveVmIds;
    return this;
  }

  /**
   * Filter the recommendations which have effective VM's matching the ID's provided.
   *
   * @return effectiveVmIds
   */
  @ApiModelProperty("Filter the recommendations which have effective VM's matching the ID's provided.")
  @JsonProperty("effective_vm_ids")
  public List<String> getEffectiveVmIds() {
    return effectiveVmIds;
  }

  public void setEffectiveVmIds(List<String> effectiveVmIds) {
    this.effectiveVmIds = effectiveVmIds;
  }

  /**
   * Stores the list reference as given; an empty list and null are different values for equals.
   */
  public RecommendationListRequestParameters recommendationStatus(List<RecommendationStatus> recommendationStatus) {
    this.recommendationStatus = recommendationStatus;
    return this;
  }

  /**
   * Filter the recommendations to those with the provided status.
   *
   * @return recommendationStatus
   */
  @ApiModelProperty("Filter the recommendations to those with the provided status.")
  @JsonProperty("recommendation_status")
  public List<RecommendationStatus> getRecommendationStatus() {
    return recommendationStatus;
  }

  public void setRecommendationStatus(List<RecommendationStatus> recommendationStatus) {
    this.recommendationStatus = recommendationStatus;
  }

  /**
   * The value is stored as given; its getter carries an empty Swagger description, unlike the
   * other filters.
   */
  public RecommendationListRequestParameters recommendationType(RecommendationType recommendationType) {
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

  public void setRecommendationType(RecommendationType recommendationType) {
    this.recommendationType = recommendationType;
  }

  public RecommendationListRequestParameters createdUser(String createdUser) {
    this.createdUser = createdUser;
    return this;
  }

  /**
   * Filter the recommendations with those created by this user.
   *
   * @return createdUser
   */
  @ApiModelProperty("Filter the recommendations with those created by this user.")
  @JsonProperty("created_user")
  public String getCreatedUser() {
    return createdUser;
  }

  public void setCreatedUser(String createdUser) {
    this.createdUser = createdUser;
  }

  /**
   * Fluent method for the name filter; the JSON property is "name", the same word as the field.
   */
  public RecommendationListRequestParameters name(String name) {
    this.name = name;
    return this;
  }

  /**
   * Filter the recommendations to those with provided name.
   *
   * @return name
   */
  @ApiModelProperty(
          value = "Filter the recommendations to those with provided name.")
  @JsonProperty("name")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The parameter is the enum type, so only IP_BASED, OBJECT_BASED or null can be stored, and any
   * string check happens earlier in fromValue.
   */
  public RecommendationListRequestParameters groupType(GroupTypeEnum groupType) {
    this.groupType = groupType;
    return this;
  }

  /**
   * Filter for IPAddress based or VM based VM
   *
   * @return groupType
   */
  @ApiModelProperty("Filter for IPAddress based or VM based VM")
  @JsonProperty("group_type")
  public GroupTypeEnum getGroupType() {
    return groupType;
  }

  public void setGroupType(GroupTypeEnum groupType) {
    this.groupType = groupType;
  }

  /**
   * Likewise only L4, L7 or null can be stored here.
   */
  public RecommendationListRequestParameters policyType(PolicyTypeEnum policyType) {
    this.policyType = policyType;
    return this;
  }

  /**
   * Filter for L4 based or L7 based
   *
   * @return policyType
   */
  @ApiModelProperty("Filter for L4 based or L7 based")
  @JsonProperty("policy_type")
  public PolicyTypeEnum getPolicyType() {
    return policyType;
  }

  public void setPolicyType(PolicyTypeEnum policyType) {
    this.policyType = policyType;
  }

  /**
   * Passing null returns the flag to its unset state, which equals treats as different from false.
   */
  public RecommendationListRequestParameters monitoringEnabled(Boolean monitoringEnabled) {
    this.monitoringEnabled = monitoringEnabled;
    return this;
  }

  /**
   * Filter for whether monitoring is enabled or not
   *
   * @return monitoringEnabled
   */
  @ApiModelProperty("Filter for whether monitoring is enabled or not")
  @JsonProperty("monitoring_enabled")
  public Boolean getMonitoringEnabled() {
    return monitoringEnabled;
  }

  public void setMonitoringEnabled(Boolean monitoringEnabled) {
    this.monitoringEnabled = monitoringEnabled;
  }

  public RecommendationListRequestParameters rerunRecommended(Boolean rerunRecommended) {
    this.rerunRecommended = rerunRecommended;
    return this;
  }

  /**
   * Filter for whether rerun is recommened for this recommendation
   *
   * @return rerunRecommended
   */
  @ApiModelProperty("Filter for whether rerun is recommened for this recommendation")
  @JsonProperty("rerun_recommended")
  public Boolean getRerunRecommended() {
    return rerunRecommended;
  }

  public void setRerunRecommended(Boolean rerunRecommended) {
    this.rerunRecommended = rerunRecommended;
  }

  public RecommendationListRequestParameters latestEffectiveVmIds(List<String> latestEffectiveVmIds) {
    this.latestEffectiveVmIds = latestEffectiveVmIds;
    return this;
  }

  /**
   * Filter the recommendations which have latest effective VM's matching the ID's provided.
   *
   * @return latestEffectiveVmIds
   */
  @ApiModelProperty("Filter the recommendations which have latest effective VM's matching the ID's provided.")
  @JsonProperty("latest_effective_vm_ids")
  public List<String> getLatestEffectiveVmIds() {
    return latestEffectiveVmIds;
  }

  public void setLatestEffectiveVmIds(List<String> latestEffectiveVmIds) {
    this.latestEffectiveVmIds = latestEffectiveVmIds;
  }

  /**
   * The list keeps modes in the order given, and equals compares in order, so [A, B] and [B, A]
   * make two requests unequal.
   */
  public RecommendationListRequestParameters permissiveMode(List<RecommendationPermissiveMode> permissiveMode) {
    this.permissiveMode = permissiveMode;
    return this;
  }

  /**
   * Flag to determine selection of flows for Application Micro Segmentation Recommendation. Application boundary is formed by the selected context vms and/or context group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and communication initiated by the application i.e. rule recommendations will be made only for ingress traffic to the application   b) ALLOW_INTRA allows all communication between application sub-components i.e. rule recommendations will be made for ingress and egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic to the application as well as between application sub-components.
   *
   * @return permissiveMode
   */
  @ApiModelProperty(
          value = "Flag to determine selection of flows for Application Micro Segmentation " +
                  "Recommendation. Application boundary is formed by the selected context vms and/or context " +
                  "group   a) ALLOW_INTRA_AND_EGRESS allows all communication between application sub-components and " +
                  "communication initiated by the application i.e. rule recommendations will be made only " +
                  "for ingress traffic to the application   b) ALLOW_INTRA allows all communication " +
                  "between application sub-components i.e. rule recommendations will be made for ingress and " +
                  "egress traffic to the application   c) COMPREHENSIVE Microsegmentation (default) gives the " +
                  "most granular microsegmentation. Rule recommendations will be made for ingress and egress traffic " +
                  "to the application as well as between application sub-components.")
  @JsonProperty("permissive_mode")
  public List<RecommendationPermissiveMode> getPermissiveMode() {
    return permissiveMode;
  }

  public void setPermissiveMode(List<RecommendationPermissiveMode> permissiveMode) {
    this.permissiveMode = permissiveMode;
  }

  /**
   * Stored as a list reference like the other list filters; a null list, an empty list and a
   * one-element list are three distinct values for equals.
   */
  public RecommendationListRequestParameters connectivityPreference(List<RecommendationConnectivityPreference> connectivityPreference) {
    this.connectivityPreference = connectivityPreference;
    return this;
  }

  /**
   * This field indicates the default connectivity policy for the application ALLOWLIST - Adds a default drop rule. DENYLIST - Adds a default allow rule. NONE - No default rules are added This is the default setting
   *
   * @return connectivityPreference
   */
  @ApiModelProperty(
          value = "This field indicates the default connectivity policy for the " +
                  "application " +
                  "ALLOWLIST - Adds a default drop rule. " +
                  "DENYLIST - Adds a default allow rule. " +
                  "NONE - No default rules are added " +
                  "This is the default setting")
  @JsonProperty("connectivity_preference")
  public List<RecommendationConnectivityPreference> getConnectivityPreference() {
    return connectivityPreference;
  }

  public void setConnectivityPreference(List<RecommendationConnectivityPreference> connectivityPreference) {
    this.connectivityPreference = connectivityPreference;
  }

  /**
   * Boxed, so null, true and false are three distinct values for equals and hashCode.
   */
  public RecommendationListRequestParameters connectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
    this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
    return this;
  }

  /**
   * Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode
   *
   * @return connectivityPreferenceLoggingEnabled
   */
  @ApiModelProperty("Enables logging to be turned on for the default rules added by connectivity preference and permissive_mode")
  @JsonProperty("connectivity_preference_logging_enabled")
  public Boolean getConnectivityPreferenceLoggingEnabled() {
    return connectivityPreferenceLoggingEnabled;
  }

  public void setConnectivityPreferenceLoggingEnabled(Boolean connectivityPreferenceLoggingEnabled) {
    this.connectivityPreferenceLoggingEnabled = connectivityPreferenceLoggingEnabled;
  }

  /**
   * The physical-server filters follow the same pattern as the VM ones: context, effective and
   * latest effective IDs each have their own field and JSON name.
   */
  public RecommendationListRequestParameters latestEffectivePhysicalServerIds(List<String> latestEffectivePhysicalServerIds) {
    this.latestEffectivePhysicalServerIds = latestEffectivePhysicalServerIds;
    return this;
  }

  /**
   * Filter the recommendations which have latest effective physical Servers matching the ID's provided.
   *
   * @return latestEffectivePhysicalServerIds
   */
  @ApiModelProperty("Filter the recommendations which have latest effective physical Servers matching the ID's provided.")
  @JsonProperty("latest_effective_physical_server_ids")
  public List<String> getLatestEffectivePhysicalServerIds() {
    return latestEffectivePhysicalServerIds;
  }

  public void setLatestEffectivePhysicalServerIds(List<String> latestEffectivePhysicalServerIds) {
    this.latestEffectivePhysicalServerIds = latestEffectivePhysicalServerIds;
  }

  public RecommendationListRequestParameters effectivePhysicalServerIds(List<String> effectivePhysicalServerIds) {
    this.effectivePhysicalServerIds = effectivePhysicalServerIds;
    return this;
  }

  /**
   * Filter the recommendations which have effective physical servers matching the ID's provided.
   *
   * @return effectivePhysicalServerIds
   */
  @ApiModelProperty("Filter the recommendations which have effective physical servers matching the ID's provided.")
  @JsonProperty("effective_physical_server_ids")
  public List<String> getEffectivePhysicalServerIds() {
    return effectivePhysicalServerIds;
  }

  public void setEffectivePhysicalServerIds(List<String> effectivePhysicalServerIds) {
    this.effectivePhysicalServerIds = effectivePhysicalServerIds;
  }

  public RecommendationListRequestParameters contextPhysicalServerIds(List<String> contextPhysicalServerIds) {
    this.contextPhysicalServerIds = contextPhysicalServerIds;
    return this;
  }

  /**
   * Filter the recommendations which have context physical servers matching the ID's provided.
   *
   * @return contextPhysicalServerIds
   */
  @ApiModelProperty("Filter the recommendations which have context physical servers matching the ID's provided.")
  @JsonProperty("context_physical_server_ids")
  public List<String> getContextPhysicalServerIds() {
    return contextPhysicalServerIds;
  }

  public void setContextPhysicalServerIds(List<String> contextPhysicalServerIds) {
    this.contextPhysicalServerIds = contextPhysicalServerIds;
  }

  /**
   * Security policy IDs are plain strings, held and compared like the other ID lists.
   */
  public RecommendationListRequestParameters contextSecurityPolicyIds(List<String> contextSecurityPolicyIds) {
    this.contextSecurityPolicyIds = contextSecurityPolicyIds;
    return this;
  }

  /**
   * Filter the recommendations which have context security policies matching the ID's provided.
   *
   * @return contextSecurityPolicyIds
   */
  @ApiModelProperty("Filter the recommendations which have context security policies matching the ID's provided.")
  @JsonProperty("context_security_policy_ids")
  public List<String> getContextSecurityPolicyIds() {
    return contextSecurityPolicyIds;
  }

  public void setContextSecurityPolicyIds(List<String> contextSecurityPolicyIds) {
    this.contextSecurityPolicyIds = contextSecurityPolicyIds;
  }

  /**
   * Filter the recommendations based on latest permissive modes provided
   *
   * @return latestPermissiveMode
   */
  @ApiModelProperty("Filter the recommendations based on latest permissive modes provided.")
  @JsonProperty("latest_permissive_mode")
  public List<RecommendationPermissiveMode> getLatestPermissiveMode() {
    // This getter is declared before its fluent method, unlike most fields; declaration order has
    // no effect on how Jackson maps "latest_permissive_mode".
    return latestPermissiveMode;
  }

  public void setLatestPermissiveMode(List<RecommendationPermissiveMode> latestPermissiveMode) {
    this.latestPermissiveMode = latestPermissiveMode;
  }

  /**
   * Fluent counterpart of setLatestPermissiveMode; it returns this for chaining.
   */
  public RecommendationListRequestParameters latestPermissiveMode(List<RecommendationPermissiveMode> latestPermissiveMode) {
    this.latestPermissiveMode = latestPermissiveMode;
    return this;
  }

  /**
   * Site IDs follow the same list pattern; the JSON name is "site_ids".
   */
  public RecommendationListRequestParameters siteIds(List<String> siteIds) {
    this.siteIds = siteIds;
    return this;
  }

  /**
   * Filter the recommendation which have site_ids matching the ID's provided.
   *
   * @return siteIds
   */
  @ApiModelProperty("Filter the recommendation which have site_ids matching the ID's provided.")
  @JsonProperty("site_ids")
  public List<String> getSiteIds() {
    return siteIds;
  }

  public void setSiteIds(List<String> siteIds) {
    this.siteIds = siteIds;
  }

  /**
   * Timestamp in milliseconds since epoch
   *
   * @return createdTimeBefore
   */
  @ApiModelProperty(value = "Timestamp in milliseconds since epoch")
  @JsonProperty("created_time_before")
  public Long getCreatedTimeBefore() {
    // Returns the boxed value, so callers that unbox it must check for null first.
    return createdTimeBefore;
  }

  public void setCreatedTimeBefore(Long createdTimeBefore) {
    this.createdTimeBefore = createdTimeBefore;
  }

  /**
   * Fluent form declared after the setter; it stores the same field and returns this.
   */
  public RecommendationListRequestParameters createdTimeBefore(Long createdTimeBefore) {
    this.createdTimeBefore = createdTimeBefore;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut before comparing the fields one by one.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals an instance of
    // this exact class, which keeps equals symmetric across the hierarchy.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above passed.
    RecommendationListRequestParameters recommendationListRequestParameters = (RecommendationListRequestParameters) o;
    // Objects.equals treats two nulls as equal and otherwise delegates to equals. Lists compare
    // element by element in order, so a null list differs from an empty one and [a, b] differs
    // from [b, a].
    return Objects.equals(this.contextVmIds, recommendationListRequestParameters.contextVmIds) &&
            Objects.equals(this.contextIps, recommendationListRequestParameters.contextIps) &&
            Objects.equals(this.contextGroupIds, recommendationListRequestParameters.contextGroupIds) &&
            Objects.equals(this.effectiveVmIds, recommendationListRequestParameters.effectiveVmIds)&&
            Objects.equals(this.recommendationStatus, recommendationListRequestParameters.recommendationStatus) &&
            Objects.equals(this.recommendationType, recommendationListRequestParameters.recommendationType) &&
            Objects.equals(this.createdUser, recommendationListRequestParameters.createdUser) &&
            Objects.equals(this.name, recommendationListRequestParameters.name) &&
            Objects.equals(this.groupType, recommendationListRequestParameters.groupType) &&
            Objects.equals(this.policyType, recommendationListRequestParameters.policyType) &&
            Objects.equals(this.monitoringEnabled, recommendationListRequestParameters.monitoringEnabled) &&
            Objects.equals(this.rerunRecommended, recommendationListRequestParameters.rerunRecommended) &&
            Objects.equals(this.latestEffectiveVmIds, recommendationListRequestParameters.latestEffectiveVmIds) &&
            Objects.equals(this.permissiveMode, recommendationListRequestParameters.permissiveMode) &&
            Objects.equals(this.connectivityPreference, recommendationListRequestParameters.connectivityPreference) &&
            Objects.equals(this.connectivityPreferenceLoggingEnabled, recommendationListRequestParameters.connectivityPreferenceLoggingEnabled) &&
            Objects.equals(this.latestEffectivePhysicalServerIds, recommendationListRequestParameters.latestEffectivePhysicalServerIds) &&
            Objects.equals(this.effectivePhysicalServerIds, recommendationListRequestParameters.effectivePhysicalServerIds) &&
            Objects.equals(this.contextPhysicalServerIds, recommendationListRequestParameters.contextPhysicalServerIds) &&
            Objects.equals(this.contextSecurityPolicyIds, recommendationListRequestParameters.contextSecurityPolicyIds) &&
            Objects.equals(this.latestPermissiveMode, recommendationListRequestParameters.latestPermissiveMode) &&
            Objects.equals(this.siteIds, recommendationListRequestParameters.siteIds) &&
            Objects.equals(this.createdTimeBefore, recommendationListRequestParameters.createdTimeBefore);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, so equal instances give equal hashes. The lists are
    // mutable and shared, so changing one after using this object as a HashSet entry or HashMap
    // key changes its hash.
    return Objects.hash(contextVmIds, contextIps, contextGroupIds, effectiveVmIds, recommendationStatus, recommendationType, createdUser, name, groupType, policyType, monitoringEnabled, rerunRecommended, latestEffectiveVmIds, permissiveMode, connectivityPreference, connectivityPreferenceLoggingEnabled, latestEffectivePhysicalServerIds, effectivePhysicalServerIds, contextPhysicalServerIds, contextSecurityPolicyIds, latestPermissiveMode, siteIds, createdTimeBefore);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump in which every value goes through toIndentedString, so a nested
    // multi-line value stays indented under its field.
    StringBuilder sb = new StringBuilder();
    sb.append("class RecommendationListRequestParameters {\n");
    // The superclass's toString output comes first, on its own indented line with no label.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    contextVmIds: ").append(toIndentedString(contextVmIds)).append("\n");
    sb.append("    contextIps: ").append(toIndentedString(contextIps)).append("\n");
    sb.append("    contextGroupIds: ").append(toIndentedString(contextGroupIds)).append("\n");
    sb.append("    effectiveVmIds: ").append(toIndentedString(effectiveVmIds)).append("\n");
    sb.append("    recommendationStatus: ").append(toIndentedString(recommendationStatus)).append("\n");
    sb.append("    recommendationType: ").append(toIndentedString(recommendationType)).append("\n");
    sb.append("    createdUser: ").append(toIndentedString(createdUser)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    groupType: ").append(toIndentedString(groupType)).append("\n");
    sb.append("    policyType: ").append(toIndentedString(policyType)).append("\n");
    sb.append("    monitoringEnabled: ").append(toIndentedString(monitoringEnabled)).append("\n");
    sb.append("    rerunRecommended: ").append(toIndentedString(rerunRecommended)).append("\n");
    sb.append("    latestEffectiveVmIds: ").append(toIndentedString(latestEffectiveVmIds)).append("\n");
    sb.append("    permissiveMode: ").append(toIndentedString(permissiveMode)).append("\n");
    sb.append("    connectivityPreference: ").append(toIndentedString(connectivityPreference)).append("\n");
    sb.append("    connectivityPreferenceLoggingEnabled: ").append(toIndentedString(connectivityPreferenceLoggingEnabled)).append("\n");
    sb.append("    latestEffectivePhysicalServerIds: ").append(toIndentedString(latestEffectivePhysicalServerIds)).append("\n");
    sb.append("    effectivePhysicalServerIds: ").append(toIndentedString(effectivePhysicalServerIds)).append("\n");
    sb.append("    contextPhysicalServerIds: ").append(toIndentedString(contextPhysicalServerIds)).append("\n");
    sb.append("    contextSecurityPolicyIds: ").append(toIndentedString(contextSecurityPolicyIds)).append("\n");
    sb.append("    latestPermissiveMode: ").append(toIndentedString(latestPermissiveMode)).append("\n");
    sb.append("    siteIds: ").append(toIndentedString(siteIds)).append("\n");
    // Last field line, placed before the closing brace appended below.
    sb.append("    createdTimeBefore: ").append(toIndentedString(createdTimeBefore)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text "null" instead of causing o.toString() to throw.
    if (o == null) {
      return "null";
    }
    // Each newline becomes a newline plus four spaces, so "a\nb" becomes "a\n    b"; only lines
    // after the first are shifted.
    return o.toString().replace("\n", "\n    ");
  }
}
