/*
 * Models one policy configuration as a mutable Java object that Jackson reads from and writes to
 * JSON under snake_case keys, on top of the fields kept by AbstractNsxConfigResource. Instances
 * come either from the no-argument constructor plus setters, as in deserialization, or from the
 * self-typed builder reached through builder(), whose build() copies every builder field into a
 * new object. equals and hashCode combine the base class result with all fifteen local fields, so
 * two configs match only when both layers agree.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE)
public class PolicyDfwPolicyConfig extends AbstractNsxConfigResource {

  /**
   * Both lists keep whatever instance the setter or builder was given, with no copy, so later
   * changes to that list show through this object.
   */
  private List<String> appliedToArray;
  private List<String> applicationConnectivityStrategies;
  private String category;
  private String connectivityStrategy;
  private Long defaultRuleId;
  /**
   * These flags are Boolean wrappers, so null stands for a value that was absent and, under
   * NON_NULL, is dropped from output instead of being written as false.
   */
  private Boolean isAnyScope;
  private Boolean isDefault;
  private Boolean isStateful;
  private Boolean isTcpStrict;
  private Integer precedence;
  private Integer ruleCount;
  private String scope;
  private Integer sequenceNumber;
  /**
   * Unlike the other flags this is a primitive, so it is false until set and, never being null, is
   * always written to JSON.
   */
  private boolean isSystemOwned;
  private String description;

  /**
   * Each constant is the JSON key of one property, shared by the getter and setter annotations so
   * both sides of the mapping use the same name.
   */
  public static final String APPLICATION_CONNECTIVITY_STRATEGIES = "application_connectivity_strategies";
  public static final String APPLIED_TO_ARRAY = "applied_to_array";
  public static final String CATEGORY = "category";
  public static final String CONNECTIVITY_STRATEGY = "connectivity_strategy";
  public static final String DEFAULT_RULE_ID = "default_rule_id";
  public static final String IS_ANY_SCOPE = "is_any_scope";
  public static final String IS_DEFAULT = "is_default";
  public static final String IS_STATEFUL = "is_stateful";
  public static final String IS_TCP_STRICT = "is_tcp_strict";
  public static final String PRECEDENCE = "precedence";
  public static final String RULE_COUNT = "rule_count";
  public static final String SCOPE = "scope";
  public static final String SEQUENCE_NUMBER = "sequence_number";
  public static final String IS_SYSTEM_OWNED = "system_owned";
  public static final String DESCRIPTION = "description";


  /**
   * ACCEPT_SINGLE_VALUE_AS_ARRAY lets a lone string in the JSON, such as "a" instead of ["a"], be
   * read as a one-element list; written output stays a normal array.
   */
  @JsonProperty(value = APPLICATION_CONNECTIVITY_STRATEGIES)
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  public List<String> getApplicationConnectivityStrategies() {
    return applicationConnectivityStrategies;
  }

  @JsonProperty(value = APPLIED_TO_ARRAY)
  @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
  public List<String> getAppliedToArray() {
    return appliedToArray;
  }

  @JsonProperty(value = CATEGORY)
  public String getCategory() {
    return category;
  }

  @JsonProperty(value = CONNECTIVITY_STRATEGY)
  public String getConnectivityStrategy() {
    return connectivityStrategy;
  }

  @JsonProperty(value = DEFAULT_RULE_ID)
  public Long getDefaultRuleId() {
    return defaultRuleId;
  }

  /**
   * Returns the wrapper, which may be null; callers that unbox it directly get a
   * NullPointerException when the key was missing.
   */
  @JsonProperty(value = IS_ANY_SCOPE)
  public Boolean isAnyScope() {
    return isAnyScope;
  }

  @JsonProperty(value = IS_DEFAULT)
  public Boolean isDefault() {
    return isDefault;
  }

  @JsonProperty(value = IS_STATEFUL)
  public Boolean isStateful() {
    return isStateful;
  }

  @JsonProperty(value = IS_TCP_STRICT)
  public Boolean isTcpStrict() {
    return isTcpStrict;
  }

  @JsonProperty(value = PRECEDENCE)
  public Integer getPrecedence() {
    return precedence;
  }

  @JsonProperty(value = RULE_COUNT)
  public Integer getRuleCount() {
    return ruleCount;
  }

  /**
   * Overrides the base class accessor so that reads of the scope through the base type return the
   * value held in this class.
   */
  @Override
  @JsonProperty(value = SCOPE)
  public String getScope() {
    return scope;
  }

  @JsonProperty(value = SEQUENCE_NUMBER)
  public Integer getSequenceNumber() {
    return sequenceNumber;
  }

  /**
   * The JSON key is system_owned, without the is_ prefix that the other flag keys carry.
   */
  @JsonProperty(value = IS_SYSTEM_OWNED)
  public boolean isSystemOwned() {
    return isSystemOwned;
  }

  @JsonProperty(value = DESCRIPTION)
  public String getDescription() {
    return description;
  }

  public void setApplicationConnectivityStrategies(List<String> applicationConnectivityStrategies) {
    this.applicationConnectivityStrategies = applicationConnectivityStrategies;
  }

  public void setAppliedToArray(List<String> appliedToArray) {
    this.appliedToArray = appliedToArray;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setConnectivityStrategy(String connectivityStrategy) {
    this.connectivityStrategy = connectivityStrategy;
  }

  public void setDefaultRuleId(Long defaultRuleId) {
    this.defaultRuleId = defaultRuleId;
  }

  /**
   * Carries the same key as the isAnyScope() getter so the setter is bound to the is_any_scope
   * property on read.
   */
  @JsonProperty(value = IS_ANY_SCOPE)
  public void setIsAnyScope(Boolean isAnyScope) {
    this.isAnyScope = isAnyScope;
  }

  @JsonProperty(value = IS_DEFAULT)
  public void setIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
  }

  @JsonProperty(value = IS_STATEFUL)
  public void setIsStateful(Boolean isStateful) {
    this.isStateful = isStateful;
  }

  @JsonProperty(value = IS_TCP_STRICT)
  public void setIsTcpStrict(Boolean isTcpStrict) {
    this.isTcpStrict = isTcpStrict;
  }

  public void setPrecedence(Integer precedence) {
    this.precedence = precedence;
  }

  public void setRuleCount(Integer ruleCount) {
    this.ruleCount = ruleCount;
  }

  @Override
  public void setScope(String scope) {
    this.scope = scope;
  }


  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  /**
   * Bound to system_owned explicitly, matching the isSystemOwned() getter.
   */
  @JsonProperty(value = IS_SYSTEM_OWNED)
  public void setIsSystemOwned(boolean systemOwned) {
    isSystemOwned = systemOwned;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Requires the exact same runtime class, so a subclass instance never equals a plain
   * PolicyDfwPolicyConfig, then defers to the base class before comparing local fields. Lists
   * compare element by element in order, and the primitive isSystemOwned is boxed for
   * Objects.equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    if (!super.equals(o))
      return false;
    PolicyDfwPolicyConfig that = (PolicyDfwPolicyConfig) o;
    return Objects.equals(appliedToArray, that.appliedToArray) &&
        Objects.equals(applicationConnectivityStrategies, that.applicationConnectivityStrategies) &&
        Objects.equals(category, that.category) &&
        Objects.equals(connectivityStrategy, that.connectivityStrategy) &&
        Objects.equals(defaultRuleId, that.defaultRuleId) &&
        Objects.equals(isAnyScope, that.isAnyScope) &&
        Objects.equals(isDefault, that.isDefault) &&
        Objects.equals(isStateful, that.isStateful) &&
        Objects.equals(isTcpStrict, that.isTcpStrict) &&
        Objects.equals(precedence, that.precedence) &&
        Objects.equals(ruleCount, that.ruleCount) &&
        Objects.equals(scope, that.scope) &&
        Objects.equals(sequenceNumber, that.sequenceNumber) &&
        Objects.equals(isSystemOwned, that.isSystemOwned) &&
        Objects.equals(description, that.description);
  }

  /**
   * Mixes the base hash with the same fields equals compares, which keeps equal objects hashing
   * alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), appliedToArray, applicationConnectivityStrategies, category,
        connectivityStrategy, defaultRuleId, isAnyScope, isDefault, isStateful, isTcpStrict, precedence, ruleCount,
        scope, sequenceNumber, isSystemOwned, description);
  }

  /**
   * Lists only the local fields; nothing from the base class appears, and description is printed
   * without the quotes used for the other strings.
   */
  @Override
  public String toString() {
    return "PolicyDfwPolicyConfig{" +
        "appliedToArray=" + appliedToArray +
        ", applicationConnectivityStrategies=" + applicationConnectivityStrategies +
        ", category='" + category + '\'' +
        ", connectivityStrategy='" + connectivityStrategy + '\'' +
        ", defaultRuleId=" + defaultRuleId +
        ", isAnyScope=" + isAnyScope +
        ", isDefault=" + isDefault +
        ", isStateful=" + isStateful +
        ", isTcpStrict=" + isTcpStrict +
        ", ruleCount=" + ruleCount +
        ", precedence=" + precedence +
        ", scope='" + scope + '\'' +
        ", sequenceNumber=" + sequenceNumber +
        ", isSystemOwned=" + isSystemOwned +
        ", description=" + description +
        '}';
  }

  /**
   * Used by build(): the base class copies its part through super(b), then each local field is
   * taken from the builder as is, including the list references.
   */
  protected PolicyDfwPolicyConfig(final PolicyDfwPolicyConfigBuilder<?, ?> b) {
    super(b);
    this.appliedToArray = b.appliedToArray;
    this.applicationConnectivityStrategies = b.applicationConnectivityStrategies;
    this.category = b.category;
    this.connectivityStrategy = b.connectivityStrategy;
    this.defaultRuleId = b.defaultRuleId;
    this.isAnyScope = b.isAnyScope;
    this.isDefault = b.isDefault;
    this.isStateful = b.isStateful;
    this.isTcpStrict = b.isTcpStrict;
    this.precedence = b.precedence;
    this.ruleCount = b.ruleCount;
    this.scope = b.scope;
    this.sequenceNumber = b.sequenceNumber;
    this.isSystemOwned = b.isSystemOwned;
    this.description = b.description;
  }

  /**
   * The returned builder's type arguments are wildcards; setters chain through self(), and build()
   * yields a PolicyDfwPolicyConfig.
   */
  public static PolicyDfwPolicyConfig.PolicyDfwPolicyConfigBuilder<?, ?> builder() {
    return new PolicyDfwPolicyConfigBuilderImpl();
  }

  /**
   * C is the object type produced and B the concrete builder type, so setters return B and a
   * subclass builder keeps its own methods available while chaining through the ones declared
   * here.
   */
  public static abstract class PolicyDfwPolicyConfigBuilder<C extends PolicyDfwPolicyConfig, B extends PolicyDfwPolicyConfigBuilder<C, B>>
      extends AbstractNsxConfigResourceBuilder<C, B> {
    private List<String> appliedToArray;
    private List<String> applicationConnectivityStrategies;
    private String category;
    private String connectivityStrategy;
    private Long defaultRuleId;
    private Boolean isAnyScope;
    private Boolean isDefault;
    private Boolean isStateful;
    private Boolean isTcpStrict;
    private Integer precedence;
    private Integer ruleCount;
    private String scope;
    private Integer sequenceNumber;
    private boolean isSystemOwned;
    private String description;

    /**
     * Each setter returns self() rather than this so the call chain keeps the subclass builder's
     * static type B.
     */
    @Override
    protected abstract B self();

    @Override
    public abstract C build();

    public B appliedToArray(List<String> appliedToArray) {
      this.appliedToArray = appliedToArray;
      return self();
    }

    public B applicationConnectivityStrategies(List<String> applicationConnectivityStrategies) {
      this.applicationConnectivityStrategies = applicationConnectivityStrategies;
      return self();
    }

    public B category(String category) {
      this.category = category;
      return self();
    }

    public B connectivityStrategy(String connectivityStrategy) {
      this.connectivityStrategy = connectivityStrategy;
      return self();
    }

    public B defaultRuleId(Long defaultRuleId) {
      this.defaultRuleId = defaultRuleId;
      return self();
    }

    public B isAnyScope(Boolean isAnyScope) {
      this.isAnyScope = isAnyScope;
      return self();
    }

    public B isDefault(Boolean isDefault) {
      this.isDefault = isDefault;
      return self();
    }

    public B isStateful(Boolean isStateful) {
      this.isStateful = isStateful;
      return self();
    }

    public B isTcpStrict(Boolean isTcpStrict) {
      this.isTcpStrict = isTcpStrict;
      return self();
    }

    public B precedence(Integer precedence) {
      this.precedence = precedence;
      return self();
    }

    public B ruleCount(Integer ruleCount) {
      this.ruleCount = ruleCount;
      return self();
    }

    /**
     * Overrides the base builder's scope setter so the value is kept here and reaches the field
     * that the constructor copies.
     */
    @Override
    public B scope(String scope) {
      this.scope = scope;
      return self();
    }

    public B sequenceNumber(Integer sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
      return self();
    }

    public B isSystemOwned(boolean isSystemOwned) {
      this.isSystemOwned = isSystemOwned;
      return self();
    }

    public B description(String description) {
      this.description = description;
      return self();
    }


    /**
     * Prints the base builder's state first, then every local builder field.
     */
    @Override
    public String toString() {
      return "PolicyDfwPolicyConfig.PolicyDfwPolicyConfigBuilder(super=" + super.toString() + ", appliedToArray=" +
          this.appliedToArray +
          ", applicationConnectivityStrategies=" + this.applicationConnectivityStrategies + ", category=" +
          this.category +
          ", connectivityStrategy=" + this.connectivityStrategy + ", defaultRuleId=" + this.defaultRuleId +
          ", isAnyScope=" + this.isAnyScope + ", isDefault=" + this.isDefault + ", isStateful=" + this.isStateful +
          ", isTcpStrict=" + this.isTcpStrict + ", precedence=" + this.precedence + ", ruleCount=" +
          this.ruleCount +
          ", scope=" + this.scope + ", sequenceNumber=" + this.sequenceNumber + ", isSystemOwned=" +
          this.isSystemOwned + ", description=" +
          this.description + ")";
    }
  }

  /**
   * Leaves every field null and isSystemOwned false; values arrive later through the setters.
   */
  public PolicyDfwPolicyConfig() {
  }

  /**
   * The only concrete builder here: self() returns itself and build() passes itself to the
   * protected constructor.
   */
  private static final class PolicyDfwPolicyConfigBuilderImpl
      extends PolicyDfwPolicyConfig.PolicyDfwPolicyConfigBuilder<PolicyDfwPolicyConfig, PolicyDfwPolicyConfigBuilderImpl> {
    @Override
    protected PolicyDfwPolicyConfig.PolicyDfwPolicyConfigBuilderImpl self() {
      return this;
    }

    @Override
    public PolicyDfwPolicyConfig build() {
      return new PolicyDfwPolicyConfig(this);
    }
  }

  public Boolean getIsAnyScope() {
    return isAnyScope;
  }

  public Boolean getIsDefault() {
    return isDefault;
  }

  public Boolean getIsStateful() {
    return isStateful;
  }

  public Boolean getIsTcpStrict() {
    return isTcpStrict;
  }
}
