package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * Ordered list of Rules. This object is created by default along with the Domain. 
 */
@ApiModel(description = "Ordered list of Rules. This object is created by default along with the Domain. ")
public class NsxPolicy extends NsxPolicyConfigResource implements Serializable {
  /**
   * Every field is a wrapper type, so a property absent from the JSON can stay null instead of
   * taking a primitive default such as 0 or false.
   */
  @Valid
  private String category;

  @Valid
  private String comments;

  @Valid
  private Integer internalSequenceNumber;

  @Valid
  private Boolean isDefault;

  @Valid
  private String lockModifiedBy;

  @Valid
  private Long lockModifiedTime;

  /**
   * Only locked starts as false. The other Boolean fields start null, meaning unset, and the
   * setter still accepts null here.
   */
  @Valid
  private Boolean locked = false;

  @Valid
  private Integer ruleCount;

  @Valid
  private String schedulerPath;

  /**
   * Starts as an empty list, not null. The fluent method and the setter store the caller's list
   * reference itself, so later changes to that list show here. A null argument replaces the empty
   * list, and getScope then returns null.
   */
  @Valid
  private List<String> scope = new ArrayList<String>();

  @Valid
  private Integer sequenceNumber;

  @Valid
  private Boolean stateful;

  @Valid
  private Boolean tcpStrict;

  /**
   * Each fluent method assigns the same field as its setter and returns this, so calls chain, for
   * example new NsxPolicy().category("Emergency").sequenceNumber(10).
   */
  public NsxPolicy category(String category) {
    this.category = category;
    return this;
  }

   /**
   * - Distributed Firewall - Policy framework provides five pre-defined categories for classifying a security policy. They are \"Ethernet\",\"Emergency\", \"Infrastructure\" \"Environment\" and \"Application\". There is a pre-determined order in which the policy framework manages the priority of these security policies. Ethernet category is for supporting layer 2 firewall rules. The other four categories are applicable for layer 3 rules. Amongst them, the Emergency category has the highest priority followed by Infrastructure, Environment and then Application rules. Administrator can choose to categorize a security policy into the above categories or can choose to leave it empty. If empty it will have the least precedence w.r.t the above four categories. - Edge Firewall - Policy Framework for Edge Firewall provides six pre-defined categories \"Emergency\", \"SystemRules\", \"SharedPreRules\", \"LocalGatewayRules\", \"AutoServiceRules\" and \"Default\", in order of priority of rules. All categories are allowed for Gatetway Policies that belong to 'default' Domain. However, for user created domains, category is restricted to \"SharedPreRules\" or \"LocalGatewayRules\" only. Also, the users can add/modify/delete rules from only the \"SharedPreRules\" and \"LocalGatewayRules\" categories. If user doesn't specify the category then defaulted to \"Rules\". System generated category is used by NSX created rules, for example BFD rules. Autoplumbed category used by NSX verticals to autoplumb data path rules. Finally, \"Default\" category is the placeholder default rules with lowest in the order of priority. 
   * @return category
  **/
  @ApiModelProperty("- Distributed Firewall - Policy framework provides five pre-defined categories for classifying a security policy. They are \"Ethernet\",\"Emergency\", \"Infrastructure\" \"Environment\" and \"Application\". There is a pre-determined order in which the policy framework manages the priority of these security policies. Ethernet category is for supporting layer 2 firewall rules. The other four categories are applicable for layer 3 rules. Amongst them, the Emergency category has the highest priority followed by Infrastructure, Environment and then Application rules. Administrator can choose to categorize a security policy into the above categories or can choose to leave it empty. If empty it will have the least precedence w.r.t the above four categories. - Edge Firewall - Policy Framework for Edge Firewall provides six pre-defined categories \"Emergency\", \"SystemRules\", \"SharedPreRules\", \"LocalGatewayRules\", \"AutoServiceRules\" and \"Default\", in order of priority of rules. All categories are allowed for Gatetway Policies that belong to 'default' Domain. However, for user created domains, category is restricted to \"SharedPreRules\" or \"LocalGatewayRules\" only. Also, the users can add/modify/delete rules from only the \"SharedPreRules\" and \"LocalGatewayRules\" categories. If user doesn't specify the category then defaulted to \"Rules\". System generated category is used by NSX created rules, for example BFD rules. Autoplumbed category used by NSX verticals to autoplumb data path rules. Finally, \"Default\" category is the placeholder default rules with lowest in the order of priority. ")
  @JsonProperty("category")
  public String getCategory() {
    // The JSON name comes from @JsonProperty on the getter, so renaming the Java field or accessor
    // keeps the wire name "category". The same holds for every property below.
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public NsxPolicy comments(String comments) {
    this.comments = comments;
    return this;
  }

   /**
   * Comments for security policy lock/unlock.
   * @return comments
  **/
  @ApiModelProperty("Comments for security policy lock/unlock.")
  @JsonProperty("comments")
  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public NsxPolicy internalSequenceNumber(Integer internalSequenceNumber) {
    this.internalSequenceNumber = internalSequenceNumber;
    return this;
  }

   /**
   * This field is to indicate the internal sequence number of a policy with respect to the policies across categories. 
   * @return internalSequenceNumber
  **/
  @ApiModelProperty("This field is to indicate the internal sequence number of a policy with respect to the policies across categories. ")
  @JsonProperty("internal_sequence_number")
  public Integer getInternalSequenceNumber() {
    // Unlike sequenceNumber, this carries no constraint annotation, so negatives and null pass
    // validation.
    return internalSequenceNumber;
  }

  public void setInternalSequenceNumber(Integer internalSequenceNumber) {
    this.internalSequenceNumber = internalSequenceNumber;
  }

  public NsxPolicy isDefault(Boolean isDefault) {
    this.isDefault = isDefault;
    return this;
  }

   /**
   * A flag to indicate whether policy is a default policy.
   * @return isDefault
  **/
  @ApiModelProperty("A flag to indicate whether policy is a default policy.")
  @JsonProperty("is_default")
  public Boolean getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(Boolean isDefault) {
    this.isDefault = isDefault;
  }

  public NsxPolicy lockModifiedBy(String lockModifiedBy) {
    this.lockModifiedBy = lockModifiedBy;
    return this;
  }

   /**
   * ID of the user who last modified the lock for the secruity policy. 
   * @return lockModifiedBy
  **/
  @ApiModelProperty("ID of the user who last modified the lock for the secruity policy. ")
  @JsonProperty("lock_modified_by")
  public String getLockModifiedBy() {
    return lockModifiedBy;
  }

  public void setLockModifiedBy(String lockModifiedBy) {
    this.lockModifiedBy = lockModifiedBy;
  }

  public NsxPolicy lockModifiedTime(Long lockModifiedTime) {
    this.lockModifiedTime = lockModifiedTime;
    return this;
  }

   /**
   * SecurityPolicy locked/unlocked time in epoch milliseconds.
   * @return lockModifiedTime
  **/
  @ApiModelProperty("SecurityPolicy locked/unlocked time in epoch milliseconds.")
  @JsonProperty("lock_modified_time")
  public Long getLockModifiedTime() {
    // A Long is needed because epoch milliseconds pass the Integer limit of 2,147,483,647 about 25
    // days after the epoch. Null means no lock change has been recorded.
    return lockModifiedTime;
  }

  public void setLockModifiedTime(Long lockModifiedTime) {
    this.lockModifiedTime = lockModifiedTime;
  }

  public NsxPolicy locked(Boolean locked) {
    this.locked = locked;
    return this;
  }

   /**
   * Indicates whether a security policy should be locked. If the security policy is locked by a user, then no other user would be able to modify this security policy. Once the user releases the lock, other users can update this security policy. 
   * @return locked
  **/
  @ApiModelProperty("Indicates whether a security policy should be locked. If the security policy is locked by a user, then no other user would be able to modify this security policy. Once the user releases the lock, other users can update this security policy. ")
  @JsonProperty("locked")
  public Boolean getLocked() {
    return locked;
  }

  public void setLocked(Boolean locked) {
    this.locked = locked;
  }

  public NsxPolicy ruleCount(Integer ruleCount) {
    this.ruleCount = ruleCount;
    return this;
  }

   /**
   * The count of rules in the policy. 
   * @return ruleCount
  **/
  @ApiModelProperty("The count of rules in the policy. ")
  @JsonProperty("rule_count")
  public Integer getRuleCount() {
    // Stored as given; this class computes nothing from it.
    return ruleCount;
  }

  public void setRuleCount(Integer ruleCount) {
    this.ruleCount = ruleCount;
  }

  public NsxPolicy schedulerPath(String schedulerPath) {
    this.schedulerPath = schedulerPath;
    return this;
  }

   /**
   * Provides a mechanism to apply the rules in this policy for a specified time duration. 
   * @return schedulerPath
  **/
  @ApiModelProperty("Provides a mechanism to apply the rules in this policy for a specified time duration. ")
  @JsonProperty("scheduler_path")
  public String getSchedulerPath() {
    return schedulerPath;
  }

  public void setSchedulerPath(String schedulerPath) {
    this.schedulerPath = schedulerPath;
  }

  public NsxPolicy scope(List<String> scope) {
    this.scope = scope;
    return this;
  }

   /**
   * The list of group paths where the rules in this policy will get applied. This scope will take precedence over rule level scope. Supported only for security and redirection policies. In case of RedirectionPolicy, it is expected only when the policy is NS and redirecting to service chain. 
   * @return scope
  **/
  @ApiModelProperty("The list of group paths where the rules in this policy will get applied. This scope will take precedence over rule level scope. Supported only for security and redirection policies. In case of RedirectionPolicy, it is expected only when the policy is NS and redirecting to service chain. ")
  @JsonProperty("scope")
  @Size(max = 128)
  public List<String> getScope() {
    // @Size(max = 128) is checked only when the object goes through Bean Validation. A list of 129
    // paths fails, while a null list passes, since @Size treats null as valid.
    return scope;
  }

  public void setScope(List<String> scope) {
    this.scope = scope;
  }

  public NsxPolicy sequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
    return this;
  }

   /**
   * This field is used to resolve conflicts between security policies across domains. In order to change the sequence number of a policy one can fire a POST request on the policy entity with a query parameter action=revise The sequence number field will reflect the value of the computed sequence number upon execution of the above mentioned POST request. For scenarios where the administrator is using a template to update several security policies, the only way to set the sequence number is to explicitly specify the sequence number for each security policy. If no sequence number is specified in the payload, a value of 0 is assigned by default. If there are multiple policies with the same sequence number then their order is not deterministic. If a specific order of policies is desired, then one has to specify unique sequence numbers or use the POST request on the policy entity with a query parameter action=revise to let the framework assign a sequence number. The value of sequence number must be between 0 and 999,999. 
   * minimum: 0
   * @return sequenceNumber
  **/
  @ApiModelProperty("This field is used to resolve conflicts between security policies across domains. In order to change the sequence number of a policy one can fire a POST request on the policy entity with a query parameter action=revise The sequence number field will reflect the value of the computed sequence number upon execution of the above mentioned POST request. For scenarios where the administrator is using a template to update several security policies, the only way to set the sequence number is to explicitly specify the sequence number for each security policy. If no sequence number is specified in the payload, a value of 0 is assigned by default. If there are multiple policies with the same sequence number then their order is not deterministic. If a specific order of policies is desired, then one has to specify unique sequence numbers or use the POST request on the policy entity with a query parameter action=revise to let the framework assign a sequence number. The value of sequence number must be between 0 and 999,999. ")
  @JsonProperty("sequence_number")
  @Min(0L)
  public Integer getSequenceNumber() {
    // @Min(0L) rejects negative values under Bean Validation, and null passes. Only the lower
    // bound is declared as a constraint here.
    return sequenceNumber;
  }

  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public NsxPolicy stateful(Boolean stateful) {
    this.stateful = stateful;
    return this;
  }

   /**
   * Stateful or Stateless nature of security policy is enforced on all rules in this security policy. When it is stateful, the state of the network connects are tracked and a stateful packet inspection is performed. Layer3 security policies can be stateful or stateless. By default, they are stateful. Layer2 security policies can only be stateless. 
   * @return stateful
  **/
  @ApiModelProperty("Stateful or Stateless nature of security policy is enforced on all rules in this security policy. When it is stateful, the state of the network connects are tracked and a stateful packet inspection is performed. Layer3 security policies can be stateful or stateless. By default, they are stateful. Layer2 security policies can only be stateless. ")
  @JsonProperty("stateful")
  public Boolean getStateful() {
    return stateful;
  }

  public void setStateful(Boolean stateful) {
    this.stateful = stateful;
  }

  public NsxPolicy tcpStrict(Boolean tcpStrict) {
    this.tcpStrict = tcpStrict;
    return this;
  }

   /**
   * Ensures that a 3 way TCP handshake is done before the data packets are sent. tcp_strict=true is supported only for stateful security policies. If the tcp_strict flag is not specified and the security policy is stateful, then tcp_strict will be set to true. 
   * @return tcpStrict
  **/
  @ApiModelProperty("Ensures that a 3 way TCP handshake is done before the data packets are sent. tcp_strict=true is supported only for stateful security policies. If the tcp_strict flag is not specified and the security policy is stateful, then tcp_strict will be set to true. ")
  @JsonProperty("tcp_strict")
  public Boolean getTcpStrict() {
    // Null stays distinct from false, so a flag left unspecified can be told apart from an
    // explicit false.
    return tcpStrict;
  }

  public void setTcpStrict(Boolean tcpStrict) {
    this.tcpStrict = tcpStrict;
  }


  /**
   * Equality compares only the thirteen fields declared in this class, so two policies that differ
   * only in inherited state are equal. The exact class check means a subclass instance never
   * equals an NsxPolicy. A field added here belongs in equals, hashCode and toString alike.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NsxPolicy nsxPolicy = (NsxPolicy) o;
    return Objects.equals(this.category, nsxPolicy.category) &&
        Objects.equals(this.comments, nsxPolicy.comments) &&
        Objects.equals(this.internalSequenceNumber, nsxPolicy.internalSequenceNumber) &&
        Objects.equals(this.isDefault, nsxPolicy.isDefault) &&
        Objects.equals(this.lockModifiedBy, nsxPolicy.lockModifiedBy) &&
        Objects.equals(this.lockModifiedTime, nsxPolicy.lockModifiedTime) &&
        Objects.equals(this.locked, nsxPolicy.locked) &&
        Objects.equals(this.ruleCount, nsxPolicy.ruleCount) &&
        Objects.equals(this.schedulerPath, nsxPolicy.schedulerPath) &&
        Objects.equals(this.scope, nsxPolicy.scope) &&
        Objects.equals(this.sequenceNumber, nsxPolicy.sequenceNumber) &&
        Objects.equals(this.stateful, nsxPolicy.stateful) &&
        Objects.equals(this.tcpStrict, nsxPolicy.tcpStrict);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares. Keep the two lists in step, or equal policies
    // could land in different hash buckets.
    return Objects.hash(category, comments, internalSequenceNumber, isDefault, lockModifiedBy, lockModifiedTime, locked, ruleCount, schedulerPath, scope, sequenceNumber, stateful, tcpStrict);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class NsxPolicy {\n");
    // The parent's toString output is nested as the first entry. toIndentedString pushes its
    // continuation lines four spaces in so the inner block lines up under this one.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    category: ").append(toIndentedString(category)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    internalSequenceNumber: ").append(toIndentedString(internalSequenceNumber)).append("\n");
    sb.append("    isDefault: ").append(toIndentedString(isDefault)).append("\n");
    sb.append("    lockModifiedBy: ").append(toIndentedString(lockModifiedBy)).append("\n");
    sb.append("    lockModifiedTime: ").append(toIndentedString(lockModifiedTime)).append("\n");
    sb.append("    locked: ").append(toIndentedString(locked)).append("\n");
    sb.append("    ruleCount: ").append(toIndentedString(ruleCount)).append("\n");
    sb.append("    schedulerPath: ").append(toIndentedString(schedulerPath)).append("\n");
    sb.append("    scope: ").append(toIndentedString(scope)).append("\n");
    sb.append("    sequenceNumber: ").append(toIndentedString(sequenceNumber)).append("\n");
    sb.append("    stateful: ").append(toIndentedString(stateful)).append("\n");
    sb.append("    tcpStrict: ").append(toIndentedString(tcpStrict)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text "null" instead of failing on toString().
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces after it, so "a\nb" becomes "a\n    b". The first line is
    // left alone because the caller has already written its indent.
    return o.toString().replace("\n", "\n    ");
  }
}
