/*
 * Groups up to twenty-five optional model objects in one serializable bean and exposes each
 * through JSON under the keys p1 to p25 rather than under its field name. Each slot has three
 * entry points that all read or write the same private field: a fluent method pn that assigns and
 * returns this for chaining, a getter getPn that carries the JSON key and API description, and a
 * plain setter setPn. No slot depends on another, so they may be set in any order and any of them
 * may stay null. equals, hashCode and toString each walk all twenty-five fields in declared order,
 * and toString hands nested formatting to toIndentedString.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * A Composite Resource with $refs to other needed resources
 */
@ApiModel(description = "A Composite Resource with $refs to other needed resources")


public class PolicyGeneratorResource   implements Serializable {
  
  @Valid
  private NsxCondition condition = null;

  @Valid
  private NsxConjunctionOperator conjunctionOperator = null;

  @Valid
  private NsxNestedExpression nestedExpression = null;

  @Valid
  private NsxIPAddressExpression ipAddressExpression = null;

  @Valid
  private NsxMACAddressExpression macAddressExpression = null;

  @Valid
  private NsxExternalIDExpression externalIdExpression = null;

  @Valid
  private NsxPathExpression pathExpression = null;

  @Valid
  private NsxIdentityGroupExpression identityGroupExpression = null;

  @Valid
  private NsxChildDomain childDomain = null;

  @Valid
  private NsxChildGroup childGroup = null;

  @Valid
  private NsxChildService childService = null;

  @Valid
  private NsxChildServiceEntry childServiceEntry = null;

  @Valid
  private NsxChildSecurityPolicy childSecurityPolicy = null;

  @Valid
  private NsxChildRule childRule = null;

  @Valid
  private NsxService service = null;

  @Valid
  private NsxServiceEntry serviceEntry = null;

  @Valid
  private NsxL4PortSetServiceEntry l4PortSetServiceEntry = null;

  @Valid
  private NsxIPProtocolServiceEntry ipProtocolServiceEntry = null;

  @Valid
  private NsxALGTypeServiceEntry algTypeServiceEntry = null;

  @Valid
  private NsxInfra infra = null;

  @Valid
  private NsxNestedServiceServiceEntry nestedServiceServiceEntry = null;

  @Valid
  private NsxListResult listResult = null;

  @Valid
  private NsxRoleListResult roleListResult = null;

  @Valid
  private NsxRole role = null;

  @Valid
  private NsxGroupMemberTypeListResult groupMemberTypeListResult = null;

  /**
   * Stores the given reference as is, with no copy and no null check, and returns this so slots
   * can be filled in one chain such as new PolicyGeneratorResource().p1(c).p2(op); passing null
   * clears the slot.
   */
  public PolicyGeneratorResource p1(NsxCondition condition) {
    this.condition = condition;
    return this;
  }

   /**
   * Get condition
   * @return condition
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p1")
  public NsxCondition getP1() {
    // The @JsonProperty on this getter is what names the JSON key p1, so the field name condition
    // never appears in serialized output; the caller gets the stored reference itself, and changes
    // made through it show up in this bean.
    return condition;
  }

  /**
   * The bean-style name setP1 gives the same property name p1 as the getter, which lets Jackson
   * write the JSON key p1 back into this field during deserialization.
   */
  public void setP1(NsxCondition condition) {
    this.condition = condition;
  }

  /**
   * Same pattern as p1: plain assignment, then this is returned, so the result can be chained
   * straight into p3 and later slots.
   */
  public PolicyGeneratorResource p2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
    return this;
  }

   /**
   * Get conjunctionOperator
   * @return conjunctionOperator
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p2")
  public NsxConjunctionOperator getP2() {
    // Serialized under the key p2; the swagger annotation has an empty value, so the generated API
    // description gives this property no text.
    return conjunctionOperator;
  }

  /**
   * Unlike p2, this setter returns nothing and so cannot be chained; it exists for frameworks that
   * expect void bean setters.
   */
  public void setP2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
  }

  public PolicyGeneratorResource p3(NsxNestedExpression nestedExpression) {
    this.nestedExpression = nestedExpression;
    return this;
  }

   /**
   * Get nestedExpression
   * @return nestedExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p3")
  public NsxNestedExpression getP3() {
    return nestedExpression;
  }

  public void setP3(NsxNestedExpression nestedExpression) {
    this.nestedExpression = nestedExpression;
  }

  public PolicyGeneratorResource p4(NsxIPAddressExpression ipAddressExpression) {
    this.ipAddressExpression = ipAddressExpression;
    return this;
  }

   /**
   * Get ipAddressExpression
   * @return ipAddressExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p4")
  public NsxIPAddressExpression getP4() {
    return ipAddressExpression;
  }

  public void setP4(NsxIPAddressExpression ipAddressExpression) {
    this.ipAddressExpression = ipAddressExpression;
  }

  public PolicyGeneratorResource p5(NsxMACAddressExpression macAddressExpression) {
    this.macAddressExpression = macAddressExpression;
    return this;
  }

   /**
   * Get macAddressExpression
   * @return macAddressExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p5")
  public NsxMACAddressExpression getP5() {
    return macAddressExpression;
  }

  public void setP5(NsxMACAddressExpression macAddressExpression) {
    this.macAddressExpression = macAddressExpression;
  }

  public PolicyGeneratorResource p6(NsxExternalIDExpression externalIdExpression) {
    this.externalIdExpression = externalIdExpression;
    return this;
  }

   /**
   * Get externalIdExpression
   * @return externalIdExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p6")
  public NsxExternalIDExpression getP6() {
    return externalIdExpression;
  }

  public void setP6(NsxExternalIDExpression externalIdExpression) {
    this.externalIdExpression = externalIdExpression;
  }

  public PolicyGeneratorResource p7(NsxPathExpression pathExpression) {
    this.pathExpression = pathExpression;
    return this;
  }

   /**
   * Get pathExpression
   * @return pathExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p7")
  public NsxPathExpression getP7() {
    return pathExpression;
  }

  public void setP7(NsxPathExpression pathExpression) {
    this.pathExpression = pathExpression;
  }

  public PolicyGeneratorResource p8(NsxIdentityGroupExpression identityGroupExpression) {
    this.identityGroupExpression = identityGroupExpression;
    return this;
  }

   /**
   * Get identityGroupExpression
   * @return identityGroupExpression
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p8")
  public NsxIdentityGroupExpression getP8() {
    return identityGroupExpression;
  }

  public void setP8(NsxIdentityGroupExpression identityGroupExpression) {
    this.identityGroupExpression = identityGroupExpression;
  }

  /**
   * Slots are independent: setting p9 leaves p1 through p8 untouched, so a caller can fill only
   * the parts a given request needs.
   */
  public PolicyGeneratorResource p9(NsxChildDomain childDomain) {
    this.childDomain = childDomain;
    return this;
  }

   /**
   * Get childDomain
   * @return childDomain
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p9")
  public NsxChildDomain getP9() {
    // Returns null until p9 or setP9 has been called, so callers must check before dereferencing.
    return childDomain;
  }

  public void setP9(NsxChildDomain childDomain) {
    this.childDomain = childDomain;
  }

  public PolicyGeneratorResource p10(NsxChildGroup childGroup) {
    this.childGroup = childGroup;
    return this;
  }

   /**
   * Get childGroup
   * @return childGroup
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p10")
  public NsxChildGroup getP10() {
    return childGroup;
  }

  public void setP10(NsxChildGroup childGroup) {
    this.childGroup = childGroup;
  }

  public PolicyGeneratorResource p11(NsxChildService childService) {
    this.childService = childService;
    return this;
  }

   /**
   * Get childService
   * @return childService
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p11")
  public NsxChildService getP11() {
    return childService;
  }

  public void setP11(NsxChildService childService) {
    this.childService = childService;
  }

  public PolicyGeneratorResource p12(NsxChildServiceEntry childServiceEntry) {
    this.childServiceEntry = childServiceEntry;
    return this;
  }

   /**
   * Get childServiceEntry
   * @return childServiceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p12")
  public NsxChildServiceEntry getP12() {
    return childServiceEntry;
  }

  public void setP12(NsxChildServiceEntry childServiceEntry) {
    this.childServiceEntry = childServiceEntry;
  }

  public PolicyGeneratorResource p13(NsxChildSecurityPolicy childSecurityPolicy) {
    this.childSecurityPolicy = childSecurityPolicy;
    return this;
  }

   /**
   * Get childSecurityPolicy
   * @return childSecurityPolicy
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p13")
  public NsxChildSecurityPolicy getP13() {
    return childSecurityPolicy;
  }

  public void setP13(NsxChildSecurityPolicy childSecurityPolicy) {
    this.childSecurityPolicy = childSecurityPolicy;
  }

  public PolicyGeneratorResource p14(NsxChildRule childRule) {
    this.childRule = childRule;
    return this;
  }

   /**
   * Get childRule
   * @return childRule
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p14")
  public NsxChildRule getP14() {
    return childRule;
  }

  public void setP14(NsxChildRule childRule) {
    this.childRule = childRule;
  }

  /**
   * A later call on the same slot overwrites the earlier value; nothing is merged or kept.
   */
  public PolicyGeneratorResource p15(NsxService service) {
    this.service = service;
    return this;
  }

   /**
   * Get service
   * @return service
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p15")
  public NsxService getP15() {
    return service;
  }

  public void setP15(NsxService service) {
    this.service = service;
  }

  public PolicyGeneratorResource p16(NsxServiceEntry serviceEntry) {
    this.serviceEntry = serviceEntry;
    return this;
  }

   /**
   * Get serviceEntry
   * @return serviceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p16")
  public NsxServiceEntry getP16() {
    return serviceEntry;
  }

  public void setP16(NsxServiceEntry serviceEntry) {
    this.serviceEntry = serviceEntry;
  }

  public PolicyGeneratorResource p17(NsxL4PortSetServiceEntry l4PortSetServiceEntry) {
    this.l4PortSetServiceEntry = l4PortSetServiceEntry;
    return this;
  }

   /**
   * Get l4PortSetServiceEntry
   * @return l4PortSetServiceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p17")
  public NsxL4PortSetServiceEntry getP17() {
    return l4PortSetServiceEntry;
  }

  public void setP17(NsxL4PortSetServiceEntry l4PortSetServiceEntry) {
    this.l4PortSetServiceEntry = l4PortSetServiceEntry;
  }

  public PolicyGeneratorResource p18(NsxIPProtocolServiceEntry ipProtocolServiceEntry) {
    this.ipProtocolServiceEntry = ipProtocolServiceEntry;
    return this;
  }

   /**
   * Get ipProtocolServiceEntry
   * @return ipProtocolServiceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p18")
  public NsxIPProtocolServiceEntry getP18() {
    return ipProtocolServiceEntry;
  }

  public void setP18(NsxIPProtocolServiceEntry ipProtocolServiceEntry) {
    this.ipProtocolServiceEntry = ipProtocolServiceEntry;
  }

  public PolicyGeneratorResource p19(NsxALGTypeServiceEntry algTypeServiceEntry) {
    this.algTypeServiceEntry = algTypeServiceEntry;
    return this;
  }

   /**
   * Get algTypeServiceEntry
   * @return algTypeServiceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p19")
  public NsxALGTypeServiceEntry getP19() {
    return algTypeServiceEntry;
  }

  public void setP19(NsxALGTypeServiceEntry algTypeServiceEntry) {
    this.algTypeServiceEntry = algTypeServiceEntry;
  }

  public PolicyGeneratorResource p20(NsxInfra infra) {
    this.infra = infra;
    return this;
  }

   /**
   * Get infra
   * @return infra
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p20")
  public NsxInfra getP20() {
    return infra;
  }

  public void setP20(NsxInfra infra) {
    this.infra = infra;
  }

  public PolicyGeneratorResource p21(NsxNestedServiceServiceEntry nestedServiceServiceEntry) {
    this.nestedServiceServiceEntry = nestedServiceServiceEntry;
    return this;
  }

   /**
   * Get nestedServiceServiceEntry
   * @return nestedServiceServiceEntry
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p21")
  public NsxNestedServiceServiceEntry getP21() {
    return nestedServiceServiceEntry;
  }

  public void setP21(NsxNestedServiceServiceEntry nestedServiceServiceEntry) {
    this.nestedServiceServiceEntry = nestedServiceServiceEntry;
  }

  /**
   * Slots p22 to p25 follow the same store-and-return pattern as all the others, so nothing in
   * this class treats them differently.
   */
  public PolicyGeneratorResource p22(NsxListResult listResult) {
    this.listResult = listResult;
    return this;
  }

   /**
   * Get listResult
   * @return listResult
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p22")
  public NsxListResult getP22() {
    return listResult;
  }

  public void setP22(NsxListResult listResult) {
    this.listResult = listResult;
  }

  public PolicyGeneratorResource p23(NsxRoleListResult roleListResult) {
    this.roleListResult = roleListResult;
    return this;
  }

   /**
   * Get roleListResult
   * @return roleListResult
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p23")
  public NsxRoleListResult getP23() {
    return roleListResult;
  }

  public void setP23(NsxRoleListResult roleListResult) {
    this.roleListResult = roleListResult;
  }

  public PolicyGeneratorResource p24(NsxRole role) {
    this.role = role;
    return this;
  }

   /**
   * Get role
   * @return role
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p24")
  public NsxRole getP24() {
    return role;
  }

  public void setP24(NsxRole role) {
    this.role = role;
  }

  /**
   * Last slot; a twenty-sixth field needs its own field, fluent method, annotated getter and
   * setter, and must also be added to equals, hashCode and toString to keep them consistent.
   */
  public PolicyGeneratorResource p25(NsxGroupMemberTypeListResult groupMemberTypeListResult) {
    this.groupMemberTypeListResult = groupMemberTypeListResult;
    return this;
  }

   /**
   * Get groupMemberTypeListResult
   * @return groupMemberTypeListResult
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("p25")
  public NsxGroupMemberTypeListResult getP25() {
    // JSON key p25; the key comes only from the @JsonProperty value, so renaming the field leaves
    // the wire format unchanged while renaming the annotation value changes it.
    return groupMemberTypeListResult;
  }

  public void setP25(NsxGroupMemberTypeListResult groupMemberTypeListResult) {
    this.groupMemberTypeListResult = groupMemberTypeListResult;
  }


  /**
   * Equality is value-based over all twenty-five fields, and Objects.equals treats two nulls as
   * equal, so two instances with the same slots set to equal objects and the rest empty compare
   * equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means a subclass instance never equals a
    // PolicyGeneratorResource, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PolicyGeneratorResource policyGeneratorResource = (PolicyGeneratorResource) o;
    // The && chain stops at the first differing slot; a field left out of this list would let
    // instances that differ only in that field compare equal.
    return Objects.equals(this.condition, policyGeneratorResource.condition) &&
        Objects.equals(this.conjunctionOperator, policyGeneratorResource.conjunctionOperator) &&
        Objects.equals(this.nestedExpression, policyGeneratorResource.nestedExpression) &&
        Objects.equals(this.ipAddressExpression, policyGeneratorResource.ipAddressExpression) &&
        Objects.equals(this.macAddressExpression, policyGeneratorResource.macAddressExpression) &&
        Objects.equals(this.externalIdExpression, policyGeneratorResource.externalIdExpression) &&
        Objects.equals(this.pathExpression, policyGeneratorResource.pathExpression) &&
        Objects.equals(this.identityGroupExpression, policyGeneratorResource.identityGroupExpression) &&
        Objects.equals(this.childDomain, policyGeneratorResource.childDomain) &&
        Objects.equals(this.childGroup, policyGeneratorResource.childGroup) &&
        Objects.equals(this.childService, policyGeneratorResource.childService) &&
        Objects.equals(this.childServiceEntry, policyGeneratorResource.childServiceEntry) &&
        Objects.equals(this.childSecurityPolicy, policyGeneratorResource.childSecurityPolicy) &&
        Objects.equals(this.childRule, policyGeneratorResource.childRule) &&
        Objects.equals(this.service, policyGeneratorResource.service) &&
        Objects.equals(this.serviceEntry, policyGeneratorResource.serviceEntry) &&
        Objects.equals(this.l4PortSetServiceEntry, policyGeneratorResource.l4PortSetServiceEntry) &&
        Objects.equals(this.ipProtocolServiceEntry, policyGeneratorResource.ipProtocolServiceEntry) &&
        Objects.equals(this.algTypeServiceEntry, policyGeneratorResource.algTypeServiceEntry) &&
        Objects.equals(this.infra, policyGeneratorResource.infra) &&
        Objects.equals(this.nestedServiceServiceEntry, policyGeneratorResource.nestedServiceServiceEntry) &&
        Objects.equals(this.listResult, policyGeneratorResource.listResult) &&
        Objects.equals(this.roleListResult, policyGeneratorResource.roleListResult) &&
        Objects.equals(this.role, policyGeneratorResource.role) &&
        Objects.equals(this.groupMemberTypeListResult, policyGeneratorResource.groupMemberTypeListResult);
  }

  /**
   * Kept in step with equals: every field compared there is also hashed here, so instances that
   * are equal always produce the same hash.
   */
  @Override
  public int hashCode() {
    // Objects.hash wraps the fields in an array and combines them with Arrays.hashCode, where a
    // null counts as zero; because the fields are mutable, changing a slot after the instance is
    // used as a HashMap key or HashSet element leaves it under the wrong hash bucket.
    return Objects.hash(condition, conjunctionOperator, nestedExpression, ipAddressExpression, macAddressExpression, externalIdExpression, pathExpression, identityGroupExpression, childDomain, childGroup, childService, childServiceEntry, childSecurityPolicy, childRule, service, serviceEntry, l4PortSetServiceEntry, ipProtocolServiceEntry, algTypeServiceEntry, infra, nestedServiceServiceEntry, listResult, roleListResult, role, groupMemberTypeListResult);
  }


  /**
   * Lists every slot under its JSON key instead of the field name, one per line; for example, a
   * bean with only p2 set prints p1: null, then p2 followed by that object's own toString, then
   * null for p3 to p25.
   */
  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PolicyGeneratorResource {\n");
    
    // Each nested value goes through toIndentedString, so its multi-line text stays indented under
    // its key rather than starting at column zero.
    sb.append("    p1: ").append(toIndentedString(condition)).append("\n");
    sb.append("    p2: ").append(toIndentedString(conjunctionOperator)).append("\n");
    sb.append("    p3: ").append(toIndentedString(nestedExpression)).append("\n");
    sb.append("    p4: ").append(toIndentedString(ipAddressExpression)).append("\n");
    sb.append("    p5: ").append(toIndentedString(macAddressExpression)).append("\n");
    sb.append("    p6: ").append(toIndentedString(externalIdExpression)).append("\n");
    sb.append("    p7: ").append(toIndentedString(pathExpression)).append("\n");
    sb.append("    p8: ").append(toIndentedString(identityGroupExpression)).append("\n");
    sb.append("    p9: ").append(toIndentedString(childDomain)).append("\n");
    sb.append("    p10: ").append(toIndentedString(childGroup)).append("\n");
    sb.append("    p11: ").append(toIndentedString(childService)).append("\n");
    sb.append("    p12: ").append(toIndentedString(childServiceEntry)).append("\n");
    sb.append("    p13: ").append(toIndentedString(childSecurityPolicy)).append("\n");
    sb.append("    p14: ").append(toIndentedString(childRule)).append("\n");
    sb.append("    p15: ").append(toIndentedString(service)).append("\n");
    sb.append("    p16: ").append(toIndentedString(serviceEntry)).append("\n");
    sb.append("    p17: ").append(toIndentedString(l4PortSetServiceEntry)).append("\n");
    sb.append("    p18: ").append(toIndentedString(ipProtocolServiceEntry)).append("\n");
    sb.append("    p19: ").append(toIndentedString(algTypeServiceEntry)).append("\n");
    sb.append("    p20: ").append(toIndentedString(infra)).append("\n");
    sb.append("    p21: ").append(toIndentedString(nestedServiceServiceEntry)).append("\n");
    sb.append("    p22: ").append(toIndentedString(listResult)).append("\n");
    sb.append("    p23: ").append(toIndentedString(roleListResult)).append("\n");
    sb.append("    p24: ").append(toIndentedString(role)).append("\n");
    sb.append("    p25: ").append(toIndentedString(groupMemberTypeListResult)).append("\n");
    // No newline follows the closing brace, so when this text is nested inside another bean's
    // toString the indentation step adds no trailing line of spaces.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private java.lang.String toIndentedString(java.lang.Object o) {
    // A null slot becomes the literal text null instead of throwing on o.toString().
    if (o == null) {
      return "null";
    }
    // Only line breaks are rewritten: nested text "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }", so its body sits four spaces deeper and its first line stays on the same line
    // as the key.
    return o.toString().replace("\n", "\n    ");
  }
}
