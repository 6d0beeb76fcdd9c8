/*
 * Holds one distributed-firewall rule from the policy configuration as a Jackson-bound model with
 * a builder, adding rule fields to those kept by AbstractNsxConfigResource. JSON keys come from
 * @JsonProperty annotations on the accessors, not from field names, so reading and writing both go
 * through the annotated getters and setters. The public string constants repeat those snake_case
 * keys for code that refers to properties by name. equals and hashCode cover every rule field and
 * also fold in the superclass state, while toString prints only this class's fields.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.annotation.FilterableField;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.PrimaryKey;
import com.vmware.nsx.pace.framework.model.IgnorableCriteria;

import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter
@SuperBuilder
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@PrimaryKey(dimension = "policy_path")
@IgnoreValues(dimension = "policy_path", values = {
      "/global-infra/domains/default/gateway-policies/",
      "/infra/domains/default/redirection-policies/DEFAULT-EW-REDIRECTION-POLICY/rules/DEFAULT-EW-REDIRECTION-RULE"
},
      criteria = IgnorableCriteria.STARTSWITH)
public class PolicyDfwRuleConfig extends AbstractNsxConfigResource {

   @Setter
   private String action;

   @Setter
   private List<String> appliedToGroups;

   @Setter
   private String category;

   @Setter
   private List<String> contextProfiles;

   @Setter
   private List<String> destinationGroups;

   @Setter
   private String direction;

   @Setter
   private String ipProtocol;

   // Lombok names the setter for a Boolean field called isAnyScope setIsAnyScope, so the JSON name
   // is attached explicitly to put it on the same is_any_scope property as the getter. The same
   // holds for the other five boxed flags below. A boxed Boolean keeps a missing flag as null,
   // which NON_NULL then leaves out of the output.
   @Setter(onMethod = @__(@JsonProperty("is_any_scope")))
   private Boolean isAnyScope;

   @Setter(onMethod = @__(@JsonProperty("is_default")))
   private Boolean isDefault;

   @Setter(onMethod = @__(@JsonProperty("is_disabled")))
   private Boolean isDisabled;

   @Setter(onMethod = @__(@JsonProperty("is_destinations_excluded")))
   private Boolean isDestinationsExcluded;

   @Setter(onMethod = @__(@JsonProperty("is_logging_enabled")))
   private Boolean isLoggingEnabled;

   @Setter(onMethod = @__(@JsonProperty("is_sources_excluded")))
   private Boolean isSourcesExcluded;

   @Setter
   private String notes;

   @Setter
   private String parentPolicyPath;

   @Setter
   private Long ruleId;

   // There is no Lombok setter here because scope's getter and setter are written out below as
   // overrides of the parent class's methods.
   private String scope;

   @Setter
   private Integer sequenceNumber;

   @Setter
   private List<String> serviceEntries;

   @Setter
   private List<String> services;

   @Setter
   private List<String> sourceGroups;

   @Setter
   private String tag;

   // This is a primitive, so it is false when system_owned is absent from the JSON and it is
   // always written, since NON_NULL cannot drop a primitive.
   private boolean isSystemOwned;

   // It uses the same primitive handling as isSystemOwned: it defaults to false and is always
   // serialized under is_default_app_conn_strat_rule.
   private boolean isDefaultAppConnStratRule;

   // Only ACTION carries @FilterableField, with its column kept visible; the constants below have
   // no such annotation.
   @FilterableField(hideColumn = false)
   public static final String ACTION = "action";

   // Each constant equals the JSON key on the matching accessor, so a name taken from here matches
   // the serialized property.
   public static final String APPLIED_TO_GROUPS = "applied_to_groups";
   public static final String CATEGORY = "category";
   public static final String CONTEXT_PROFILES = "context_profiles";
   public static final String DESTINATION_GROUPS = "destination_groups";
   public static final String DIRECTION = "direction";
   public static final String IP_PROTOCOL = "ip_protocol";
   public static final String IS_ANY_SCOPE = "is_any_scope";
   public static final String IS_DEFAULT = "is_default";
   public static final String IS_DISABLED = "is_disabled";
   public static final String IS_DESTINATIONS_EXCLUDED = "is_destinations_excluded";
   public static final String IS_LOGGING_ENABLED = "is_logging_enabled";
   public static final String IS_SOURCES_EXCLUDED = "is_sources_excluded";
   public static final String NOTES = "notes";
   public static final String PARENT_POLICY_PATH = "parent_policy_path";
   public static final String RULE_ID = "rule_id";
   public static final String SCOPE = "scope";
   public static final String SERVICE_ENTRIES = "service_entries";
   public static final String SERVICES = "services";
   public static final String SOURCE_GROUPS = "source_groups";
   public static final String TAG = "tag";
   public static final String SEQUENCE_NUMBER = "sequence_number";
   // The key is system_owned, without an is_ prefix, matching the @JsonProperty on isSystemOwned
   // and setIsSystemOwned.
   public static final String IS_SYSTEM_OWNED = "system_owned";
   public static final String IS_DEFAULT_APP_CONN_STRAT_RULE = "is_default_app_conn_strat_rule";

   @JsonProperty("action")
   public String getAction() {
      return this.action;
   }

   // A JSON string in place of an array is accepted as a one-element list, so "g1" reads as
   // ["g1"]. The same feature is set on every list getter in this class.
   @JsonProperty("applied_to_groups")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getAppliedToGroups() {
      return this.appliedToGroups;
   }

   @JsonProperty("category")
   public String getCategory() {
      return this.category;
   }

   @JsonProperty("context_profiles")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getContextProfiles() {
      return this.contextProfiles;
   }

   @JsonProperty("destination_groups")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getDestinationGroups() {
      return this.destinationGroups;
   }

   @JsonProperty("direction")
   public String getDirection() {
      return this.direction;
   }

   @JsonProperty("ip_protocol")
   public String getIpProtocol() {
      return this.ipProtocol;
   }

   // This returns the boxed value, so callers get null when the key was absent, and unboxing that
   // null throws NullPointerException.
   @JsonProperty("is_any_scope")
   public Boolean isAnyScope() {
      return this.isAnyScope;
   }

   @JsonProperty("is_default")
   public Boolean isDefault() {
      return this.isDefault;
   }

   @JsonProperty("is_disabled")
   public Boolean isDisabled() {
      return this.isDisabled;
   }

   @JsonProperty("is_destinations_excluded")
   public Boolean isDestinationsExcluded() {
      return this.isDestinationsExcluded;
   }

   @JsonProperty("is_logging_enabled")
   public Boolean isLoggingEnabled() {
      return this.isLoggingEnabled;
   }

   @JsonProperty("is_sources_excluded")
   public Boolean isSourcesExcluded() {
      return this.isSourcesExcluded;
   }

   @JsonProperty("parent_policy_path")
   public String getParentPolicyPath() {
      return this.parentPolicyPath;
   }

   @JsonProperty("rule_id")
   public Long getRuleId() {
      return this.ruleId;
   }

   // This overrides the parent accessor so the value is emitted under scope from this class's own
   // field.
   @Override
   @JsonProperty("scope")
   public String getScope() {
      return this.scope;
   }

   @JsonProperty("notes")
   public String getNotes() {
      return this.notes;
   }

   @JsonProperty("service_entries")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getServiceEntries() {
      return this.serviceEntries;
   }

   @JsonProperty("services")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getServices() {
      return this.services;
   }

   @JsonProperty("source_groups")
   @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
   public List<String> getSourceGroups() {
      return this.sourceGroups;
   }

   @JsonProperty("tag")
   public String getTag() {
      return this.tag;
   }

   @JsonProperty("sequence_number")
   public Integer getSequenceNumber() {
      return this.sequenceNumber;
   }

   // It uses is-getter naming with an explicit system_owned key; the annotation, not the method
   // name, decides the serialized property.
   @JsonProperty("system_owned")
   public boolean isSystemOwned() {
      return this.isSystemOwned;
   }

   @JsonProperty("is_default_app_conn_strat_rule")
   public boolean isDefaultAppConnStratRule() {
      return this.isDefaultAppConnStratRule;
   }

   // It is written by hand because the field has no Lombok setter, and it replaces the parent's
   // implementation.
   @Override
   public void setScope(String scope) {
      this.scope = scope;
   }

   // It is named setIsSystemOwned rather than setSystemOwned, so the annotation is what ties it to
   // the system_owned key that isSystemOwned writes.
   @JsonProperty("system_owned")
   public void setIsSystemOwned(boolean isSystemOwned) {
      this.isSystemOwned = isSystemOwned;
   }

   @JsonProperty("is_default_app_conn_strat_rule")
   public void setIsDefaultAppConnStratRule(boolean isDefaultAppConnStratRule) {
      this.isDefaultAppConnStratRule = isDefaultAppConnStratRule;
   }

   // Strings are wrapped in single quotes and lists print through their own toString. For example,
   // action "ALLOW" with sourceGroups ["g1"] shows as action='ALLOW' … sourceGroups=[g1], and a
   // null string prints as 'null'.
   @Override
   public String toString() {
      return "PolicyDfwRuleConfig{action='" + this.action + "', appliedToGroups=" + this.appliedToGroups + ", category='"
            + this.category + "', contextProfiles=" + this.contextProfiles + ", destinationGroups=" + this.destinationGroups
            + ", direction='" + this.direction + "', ipProtocol='" + this.ipProtocol + "', isAnyScope=" + this.isAnyScope
            + ", isDefault=" + this.isDefault + ", isDisabled=" + this.isDisabled + ", isDestinationsExcluded="
            + this.isDestinationsExcluded + ", isLoggingEnabled=" + this.isLoggingEnabled + ", isSourcesExcluded="
            + this.isSourcesExcluded + ", notes='" + this.notes + "', parentPolicyPath='" + this.parentPolicyPath + "', ruleId="
            + this.ruleId + ", scope='" + this.scope + "', sequenceNumber=" + this.sequenceNumber + ", serviceEntries="
            + this.serviceEntries + ", services=" + this.services + ", sourceGroups=" + this.sourceGroups + ", tag='" + this.tag
            + "', isSystemOwned=" + this.isSystemOwned + ", isDefaultAppConnStratRule=" + this.isDefaultAppConnStratRule + "}";
   }

   // It requires the exact same runtime class, so a subclass instance never equals a
   // PolicyDfwRuleConfig. It then defers to the parent's equality before comparing fields.
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      PolicyDfwRuleConfig that = (PolicyDfwRuleConfig) o;
      // Objects.equals treats two nulls as equal, and lists compare element by element in order,
      // so ["a","b"] and ["b","a"] differ. The two primitive flags are compared with ==.
      return Objects.equals(this.action, that.action) && Objects.equals(this.appliedToGroups, that.appliedToGroups)
            && Objects.equals(this.category, that.category) && Objects.equals(this.contextProfiles, that.contextProfiles)
            && Objects.equals(this.destinationGroups, that.destinationGroups)
            && Objects.equals(this.direction, that.direction) && Objects.equals(this.ipProtocol, that.ipProtocol)
            && Objects.equals(this.isAnyScope, that.isAnyScope) && Objects.equals(this.isDefault, that.isDefault)
            && Objects.equals(this.isDisabled, that.isDisabled)
            && Objects.equals(this.isDestinationsExcluded, that.isDestinationsExcluded)
            && Objects.equals(this.isLoggingEnabled, that.isLoggingEnabled)
            && Objects.equals(this.isSourcesExcluded, that.isSourcesExcluded) && Objects.equals(this.notes, that.notes)
            && Objects.equals(this.parentPolicyPath, that.parentPolicyPath) && Objects.equals(this.ruleId, that.ruleId)
            && Objects.equals(this.scope, that.scope) && Objects.equals(this.sequenceNumber, that.sequenceNumber)
            && Objects.equals(this.serviceEntries, that.serviceEntries) && Objects.equals(this.services, that.services)
            && Objects.equals(this.sourceGroups, that.sourceGroups) && Objects.equals(this.tag, that.tag)
            && this.isSystemOwned == that.isSystemOwned
            && this.isDefaultAppConnStratRule == that.isDefaultAppConnStratRule;
   }

   // It hashes the parent hash plus the same fields that equals compares, so equal objects get
   // equal hashes. Adding or removing a field in one method needs the same change in the other.
   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), this.action, this.appliedToGroups, this.category, this.contextProfiles,
            this.destinationGroups, this.direction, this.ipProtocol, this.isAnyScope, this.isDefault, this.isDisabled,
            this.isDestinationsExcluded, this.isLoggingEnabled, this.isSourcesExcluded, this.notes, this.parentPolicyPath,
            this.ruleId, this.scope, this.sequenceNumber, this.serviceEntries, this.services, this.sourceGroups, this.tag,
            this.isSystemOwned, this.isDefaultAppConnStratRule);
   }

}
