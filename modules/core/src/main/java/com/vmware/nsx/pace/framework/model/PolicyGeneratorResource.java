/*
 * Holds up to 32 independent, nullable references to other model objects and exposes each to JSON
 * under a positional key, p1 through p32, rather than under its field name. Each slot has three
 * members: a fluent method that stores the value and returns the same instance for chaining, a
 * getter that carries the JSON key, and a plain setter. None of them reads or depends on another
 * slot, so calls can come in any order. The @Valid on every field makes Bean Validation check
 * whichever slots are filled. Equality, hashing and the text form all cover the same 32 slots in
 * the same order, so two instances are equal only when every slot pair is equal or both are null.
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
public class PolicyGeneratorResource implements Serializable {
  @Valid
  private NsxCondition condition = null;

  /**
   * Java serialization writes all 32 fields, so serializing an instance succeeds only if each
   * non-null slot holds an object that is itself serializable.
   */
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

  @Valid
  private NsxChildResourceReference childResourceReference = null;

  @Valid
  private NsxChildIdsGlobalEventConfig childIdsGlobalEventConfig = null;

  @Valid
  private NsxTagBulkOperation tagBulkOperation = null;

  @Valid
  private NsxTagBulkOperationStatus tagBulkOperationStatus = null;

  @Valid
  private NsxICMPTypeServiceEntry icmpTypeServiceEntry = null;

  @Valid
  private NsxIGMPTypeServiceEntry igmpTypeServiceEntry = null;

  @Valid
  private NsxEtherTypeServiceEntry etherTypeServiceEntry = null;

  /**
   * Fluent form of setP1: it assigns the slot and returns this same instance, so a chain such as
   * new PolicyGeneratorResource().p1(c).p2(op) fills several slots in one expression. Passing null
   * clears the slot.
   */
  public PolicyGeneratorResource p1(NsxCondition condition) {
    this.condition = condition;
    return this;
  }

  /**
   * Get condition
   * @return condition
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p1")
  public NsxCondition getP1() {
    // Returns the stored reference itself, not a copy. If that object is mutable, a caller's
    // changes to it show up in this instance, including in its equals, hashCode and toString
    // results.
    return condition;
  }

  /**
   * Jackson links this setter to getP1 through the shared property name p1. When it reads JSON,
   * the value under key p1 is stored in condition, and the field name never appears in the JSON.
   */
  public void setP1(NsxCondition condition) {
    this.condition = condition;
  }

  /**
   * All 32 slots repeat this same set of fluent method, annotated getter and setter. A new slot
   * needs all three, plus its own line in equals, hashCode and toString; without those lines it is
   * left out of comparisons and printed output.
   */
  public PolicyGeneratorResource p2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
    return this;
  }

  /**
   * Get conjunctionOperator
   * @return conjunctionOperator
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p2")
  public NsxConjunctionOperator getP2() {
    // The JSON key is p2, so any JSON producer or consumer must use the positional key rather than
    // the name conjunctionOperator.
    return conjunctionOperator;
  }

  public void setP2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
  }

  /**
   * The assignment overwrites any earlier value without a check, so of several calls to p3 or
   * setP3, the last one wins.
   */
  public PolicyGeneratorResource p3(NsxNestedExpression nestedExpression) {
    this.nestedExpression = nestedExpression;
    return this;
  }

  /**
   * Get nestedExpression
   * @return nestedExpression
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p3")
  public NsxNestedExpression getP3() {
    return nestedExpression;
  }

  public void setP3(NsxNestedExpression nestedExpression) {
    this.nestedExpression = nestedExpression;
  }

  /**
   * Each fluent call writes only its own field, so order among them does not matter: p4(x).p1(y)
   * and p1(y).p4(x) leave the same state.
   */
  public PolicyGeneratorResource p4(NsxIPAddressExpression ipAddressExpression) {
    this.ipAddressExpression = ipAddressExpression;
    return this;
  }

  /**
   * Get ipAddressExpression
   * @return ipAddressExpression
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p4")
  public NsxIPAddressExpression getP4() {
    return ipAddressExpression;
  }

  /**
   * Unlike p4 this returns nothing; it follows the set-prefix bean naming that Jackson uses by
   * default to find the setter for property p4.
   */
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
   */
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
   */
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
   */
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
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p8")
  public NsxIdentityGroupExpression getP8() {
    return identityGroupExpression;
  }

  public void setP8(NsxIdentityGroupExpression identityGroupExpression) {
    this.identityGroupExpression = identityGroupExpression;
  }

  public PolicyGeneratorResource p9(NsxChildDomain childDomain) {
    this.childDomain = childDomain;
    return this;
  }

  /**
   * Get childDomain
   * @return childDomain
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p9")
  public NsxChildDomain getP9() {
    return childDomain;
  }

  public void setP9(NsxChildDomain childDomain) {
    // Accepts null, which clears the slot. No check guards the value here; the stored object is
    // validated only when a Bean Validation run is started on the whole instance.
    this.childDomain = childDomain;
  }

  public PolicyGeneratorResource p10(NsxChildGroup childGroup) {
    this.childGroup = childGroup;
    return this;
  }

  /**
   * Get childGroup
   * @return childGroup
   */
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
   */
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
   */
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
   */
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
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p14")
  public NsxChildRule getP14() {
    return childRule;
  }

  public void setP14(NsxChildRule childRule) {
    this.childRule = childRule;
  }

  /**
   * Changing a slot after the instance has been put in a HashSet or used as a HashMap key changes
   * its hashCode, and the collection can then no longer find it. Fill the slots before the
   * instance is hashed.
   */
  public PolicyGeneratorResource p15(NsxService service) {
    this.service = service;
    return this;
  }

  /**
   * Get service
   * @return service
   */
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
   */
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
   */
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
   */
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
   */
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
   */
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
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p21")
  public NsxNestedServiceServiceEntry getP21() {
    return nestedServiceServiceEntry;
  }

  public void setP21(NsxNestedServiceServiceEntry nestedServiceServiceEntry) {
    this.nestedServiceServiceEntry = nestedServiceServiceEntry;
  }

  public PolicyGeneratorResource p22(NsxListResult listResult) {
    this.listResult = listResult;
    return this;
  }

  /**
   * Get listResult
   * @return listResult
   */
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
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p23")
  public NsxRoleListResult getP23() {
    return roleListResult;
  }

  public void setP23(NsxRoleListResult roleListResult) {
    this.roleListResult = roleListResult;
  }

  /**
   * Chaining can mix slots freely. For example, new PolicyGeneratorResource().p23(list).p24(r)
   * leaves p23 and p24 set and the other 30 slots null.
   */
  public PolicyGeneratorResource p24(NsxRole role) {
    this.role = role;
    return this;
  }

  /**
   * Get role
   * @return role
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p24")
  public NsxRole getP24() {
    return role;
  }

  public void setP24(NsxRole role) {
    this.role = role;
  }

  public PolicyGeneratorResource p25(NsxGroupMemberTypeListResult groupMemberTypeListResult) {
    this.groupMemberTypeListResult = groupMemberTypeListResult;
    return this;
  }

  /**
   * Get groupMemberTypeListResult
   * @return groupMemberTypeListResult
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p25")
  public NsxGroupMemberTypeListResult getP25() {
    return groupMemberTypeListResult;
  }

  public void setP25(NsxGroupMemberTypeListResult groupMemberTypeListResult) {
    this.groupMemberTypeListResult = groupMemberTypeListResult;
  }

  public PolicyGeneratorResource p26(NsxChildResourceReference childResourceReference) {
    this.childResourceReference = childResourceReference;
    return this;
  }

  /**
   * Get childResourceReference
   * @return childResourceReference
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p26")
  public NsxChildResourceReference getP26() {
    // Returns null until p26 or setP26 has stored something. The getter never substitutes a
    // default, and since each slot is filled on its own, a reader of several slots should expect
    // many of them to be null.
    return childResourceReference;
  }

  public void setP26(NsxChildResourceReference childResourceReference) {
    this.childResourceReference = childResourceReference;
  }

  public PolicyGeneratorResource p27(NsxChildIdsGlobalEventConfig childIdsGlobalEventConfig) {
    this.childIdsGlobalEventConfig = childIdsGlobalEventConfig;
    return this;
  }

  /**
   * Get childIdsGlobalEventConfig
   * @return childIdsGlobalEventConfig
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p27")
  public NsxChildIdsGlobalEventConfig getP27() {
    return childIdsGlobalEventConfig;
  }

  public void setP27(NsxChildIdsGlobalEventConfig childIdsGlobalEventConfig) {
    this.childIdsGlobalEventConfig = childIdsGlobalEventConfig;
  }

  public PolicyGeneratorResource p28(NsxTagBulkOperation tagBulkOperation) {
    this.tagBulkOperation = tagBulkOperation;
    return this;
  }

  /**
   * Get tagBulkOperation
   * @return tagBulkOperation
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p28")
  public NsxTagBulkOperation getP28() {
    return tagBulkOperation;
  }

  public void setP28(NsxTagBulkOperation tagBulkOperation) {
    this.tagBulkOperation = tagBulkOperation;
  }

  public PolicyGeneratorResource p29(NsxTagBulkOperationStatus tagBulkOperationStatus) {
    this.tagBulkOperationStatus = tagBulkOperationStatus;
    return this;
  }

  /**
   * Get tagBulkOperationStatus
   * @return tagBulkOperationStatus
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p29")
  public NsxTagBulkOperationStatus getP29() {
    return tagBulkOperationStatus;
  }

  public void setP29(NsxTagBulkOperationStatus tagBulkOperationStatus) {
    this.tagBulkOperationStatus = tagBulkOperationStatus;
  }

  public PolicyGeneratorResource p30(NsxICMPTypeServiceEntry icmpTypeServiceEntry) {
    this.icmpTypeServiceEntry = icmpTypeServiceEntry;
    return this;
  }

  /**
   * Get icmpTypeServiceEntry
   * @return icmpTypeServiceEntry
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p30")
  public NsxICMPTypeServiceEntry getP30() {
    return icmpTypeServiceEntry;
  }

  public void setP30(NsxICMPTypeServiceEntry icmpTypeServiceEntry) {
    this.icmpTypeServiceEntry = icmpTypeServiceEntry;
  }

  public PolicyGeneratorResource p31(NsxIGMPTypeServiceEntry igmpTypeServiceEntry) {
    this.igmpTypeServiceEntry = igmpTypeServiceEntry;
    return this;
  }

  /**
   * Get igmpTypeServiceEntry
   * @return igmpTypeServiceEntry
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p31")
  public NsxIGMPTypeServiceEntry getP31() {
    return igmpTypeServiceEntry;
  }

  public void setP31(NsxIGMPTypeServiceEntry igmpTypeServiceEntry) {
    this.igmpTypeServiceEntry = igmpTypeServiceEntry;
  }

  /**
   * Last slot. Its key p32 is also the last line toString prints before the closing brace.
   */
  public PolicyGeneratorResource p32(NsxEtherTypeServiceEntry etherTypeServiceEntry) {
    this.etherTypeServiceEntry = etherTypeServiceEntry;
    return this;
  }

  /**
   * Get etherTypeServiceEntry
   * @return etherTypeServiceEntry
   */
  @ApiModelProperty(value = "")
  @JsonProperty("p32")
  public NsxEtherTypeServiceEntry getP32() {
    return etherTypeServiceEntry;
  }

  public void setP32(NsxEtherTypeServiceEntry etherTypeServiceEntry) {
    this.etherTypeServiceEntry = etherTypeServiceEntry;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an instance always equals itself, and this skips the 32 field
    // comparisons.
    if (this == o) {
      return true;
    }
    // The getClass comparison, rather than instanceof, means an instance of any subclass never
    // equals a plain PolicyGeneratorResource, which keeps equals symmetric between the two. A null
    // argument gives false, as the equals contract requires.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the check above has already shown that both objects have the
    // same runtime class.
    PolicyGeneratorResource policyGeneratorResource = (PolicyGeneratorResource) o;
    // Objects.equals counts two nulls as equal and otherwise calls the field's own equals, so two
    // fresh instances with every slot null are equal. The && chain stops at the first mismatch: if
    // only the condition slots differ, none of the other 31 comparisons runs.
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
        Objects.equals(this.groupMemberTypeListResult, policyGeneratorResource.groupMemberTypeListResult) &&
        Objects.equals(this.childResourceReference, policyGeneratorResource.childResourceReference) &&
        Objects.equals(this.childIdsGlobalEventConfig, policyGeneratorResource.childIdsGlobalEventConfig) &&
        Objects.equals(this.tagBulkOperation, policyGeneratorResource.tagBulkOperation) &&
        Objects.equals(this.tagBulkOperationStatus, policyGeneratorResource.tagBulkOperationStatus) &&
        Objects.equals(this.icmpTypeServiceEntry, policyGeneratorResource.icmpTypeServiceEntry) &&
        Objects.equals(this.igmpTypeServiceEntry, policyGeneratorResource.igmpTypeServiceEntry) &&
        Objects.equals(this.etherTypeServiceEntry, policyGeneratorResource.etherTypeServiceEntry);
  }

  @Override
  public int hashCode() {
    // Hashes the same 32 fields in the same order as equals, so equal instances always get equal
    // hashes. Objects.hash boxes the fields into an array and applies Arrays.hashCode: it starts
    // at 1, and each step multiplies by 31 and adds the field's hash, with null adding 0. An
    // all-null instance therefore hashes to 31 to the 32nd power, wrapped to int by overflow.
    return Objects.hash(condition, conjunctionOperator, nestedExpression, ipAddressExpression, macAddressExpression, externalIdExpression, pathExpression, identityGroupExpression, childDomain, childGroup, childService, childServiceEntry, childSecurityPolicy, childRule, service, serviceEntry, l4PortSetServiceEntry, ipProtocolServiceEntry, algTypeServiceEntry, infra, nestedServiceServiceEntry, listResult, roleListResult, role, groupMemberTypeListResult, childResourceReference, childIdsGlobalEventConfig, tagBulkOperation, tagBulkOperationStatus, icmpTypeServiceEntry, igmpTypeServiceEntry, etherTypeServiceEntry);
  }


  @Override
  public String toString() {
    // Builds one line per slot, labelled with its JSON key rather than its field name, so the
    // printed form matches the layout of the serialized JSON.
    StringBuilder sb = new StringBuilder();
    sb.append("class PolicyGeneratorResource {\n");
    
    // Each value goes through toIndentedString so that multi-line nested text stays indented under
    // its label; an empty slot prints as null.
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
    sb.append("    p26: ").append(toIndentedString(childResourceReference)).append("\n");
    sb.append("    p27: ").append(toIndentedString(childIdsGlobalEventConfig)).append("\n");
    sb.append("    p28: ").append(toIndentedString(tagBulkOperation)).append("\n");
    sb.append("    p29: ").append(toIndentedString(tagBulkOperationStatus)).append("\n");
    sb.append("    p30: ").append(toIndentedString(icmpTypeServiceEntry)).append("\n");
    sb.append("    p31: ").append(toIndentedString(igmpTypeServiceEntry)).append("\n");
    sb.append("    p32: ").append(toIndentedString(etherTypeServiceEntry)).append("\n");
    // The closing brace has no newline after it, so an enclosing toIndentedString call adds
    // indentation only between lines, never after the last one.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null slot prints as the literal text null instead of throwing a NullPointerException from
    // o.toString().
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline so nested text lines up under this class's four-space
    // labels, while the first line stays on the label's line. For example, "class X {\n    a:
    // 1\n}" becomes "class X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }
}
