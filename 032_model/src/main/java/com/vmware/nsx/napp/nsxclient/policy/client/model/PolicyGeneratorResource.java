/*
 * A serializable Jackson and Swagger data holder with 29 independent, nullable slots, each typed
 * to a different Nsx model class and written to JSON under the keys "p1" to "p29" instead of the
 * field names. Each slot has a fluent method named after its key that stores the value and returns
 * this for chaining, plus a getPn/setPn pair that reads and replaces the same field. No method
 * validates input or links one slot to another, so any combination of slots may be set or left
 * null, and calls can happen in any order. equals, hashCode and toString all cover the same 29
 * fields, so two instances match only when every slot matches.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Swagger reads this description when it builds API documentation; it has no effect on how Jackson
 * serializes or deserializes the object.
 */
@ApiModel(description = "A Composite Resource with $refs to other needed resources")

public class PolicyGeneratorResource implements Serializable {

  /**
   * Java serialization compares this value between the writer and the reader, and a mismatch fails
   * with InvalidClassException. Writing a non-null slot whose type does not implement Serializable
   * throws NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The JSON key is "p1", not "condition", so a payload must use the numbered key for Jackson to
   * bind it here. The getter and setter are named getP1 and setP1, so Jackson also derives "p1"
   * from them and treats all three as one property.
   */
  @JsonProperty("p1")
  private NsxCondition condition = null;

  /**
   * Each slot starts as null and stays null until a fluent method, setter or Jackson assigns it.
   * Unless the mapper is configured to skip nulls, unset slots serialize as explicit "pN": null
   * entries.
   */
  @JsonProperty("p2")
  private NsxConjunctionOperator conjunctionOperator = null;

  @JsonProperty("p3")
  private NsxNestedExpression nestedExpression = null;

  @JsonProperty("p4")
  private NsxIPAddressExpression ipAddressExpression = null;

  @JsonProperty("p5")
  private NsxMACAddressExpression macAddressExpression = null;

  @JsonProperty("p6")
  private NsxExternalIDExpression externalIdExpression = null;

  @JsonProperty("p7")
  private NsxPathExpression pathExpression = null;

  @JsonProperty("p8")
  private NsxIdentityGroupExpression identityGroupExpression = null;

  /**
   * The field for p9 and the fields for keys up to p14 have types whose names begin with NsxChild.
   * They are still plain fields; nothing here requires them to be set together.
   */
  @JsonProperty("p9")
  private NsxChildDomain childDomain = null;

  @JsonProperty("p10")
  private NsxChildGroup childGroup = null;

  @JsonProperty("p11")
  private NsxChildService childService = null;

  @JsonProperty("p12")
  private NsxChildServiceEntry childServiceEntry = null;

  @JsonProperty("p13")
  private NsxChildSecurityPolicy childSecurityPolicy = null;

  @JsonProperty("p14")
  private NsxChildRule childRule = null;

  @JsonProperty("p15")
  private NsxService service = null;

  @JsonProperty("p16")
  private NsxServiceEntry serviceEntry = null;

  @JsonProperty("p17")
  private NsxL4PortSetServiceEntry l4PortSetServiceEntry = null;

  @JsonProperty("p18")
  private NsxIPProtocolServiceEntry ipProtocolServiceEntry = null;

  @JsonProperty("p19")
  private NsxALGTypeServiceEntry algTypeServiceEntry = null;

  /**
   * The p20 slot holds a single NsxInfra reference. Like every other slot, it is compared, hashed
   * and printed independently.
   */
  @JsonProperty("p20")
  private NsxInfra infra = null;

  @JsonProperty("p21")
  private NsxNestedServiceServiceEntry nestedServiceServiceEntry = null;

  @JsonProperty("p22")
  private NsxListResult listResult = null;

  @JsonProperty("p23")
  private NsxRoleListResult roleListResult = null;

  @JsonProperty("p24")
  private NsxRole role = null;

  @JsonProperty("p25")
  private NsxPlatformDeploymentConfig platformDeploymentConfig = null;

  @JsonProperty("p26")
  private NsxAdvanceServiceConfig advanceServiceConfig = null;

  @JsonProperty("p27")
  private NsxChildIdsGlobalEventConfig childIdsGlobalEventConfig = null;

  /**
   * Slots p28 and p29 are separate fields with separate types, so setting one leaves the other
   * unchanged.
   */
  @JsonProperty("p28")
  private NsxTagBulkOperation tagBulkOperation = null;

  @JsonProperty("p29")
  private NsxTagBulkOperationStatus tagBulkOperationStatus = null;

  /**
   * Fluent setter: it assigns the field and returns the same instance rather than a copy, so a
   * chain such as new PolicyGeneratorResource().p1(a).p2(b) fills two slots on one object. Passing
   * null clears the slot.
   */
  public PolicyGeneratorResource p1(NsxCondition condition) {
    this.condition = condition;
    return this;
  }

  /**
   * The accessor name matches the JSON key rather than the field name. Renaming getP1 without also
   * changing the annotation would give Jackson two property names for one value.
   */
  @ApiModelProperty(value = "")
  /**
   * Get condition
   * 
   * @return condition
   **/
  public NsxCondition getP1() {
    return condition;
  }

  /**
   * This does the same as p1(...) but returns void. Jackson uses it when reading "p1" from JSON,
   * and it overwrites any earlier value without checking it.
   */
  public void setP1(NsxCondition condition) {
    this.condition = condition;
  }

  public PolicyGeneratorResource p2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get conjunctionOperator
   * 
   * @return conjunctionOperator
   **/
  public NsxConjunctionOperator getP2() {
    return conjunctionOperator;
  }

  public void setP2(NsxConjunctionOperator conjunctionOperator) {
    this.conjunctionOperator = conjunctionOperator;
  }

  /**
   * Like every fluent method here, p3 stores the reference it is given. The caller and this object
   * then share that nested instance, so later changes to it show up through getP3.
   */
  public PolicyGeneratorResource p3(NsxNestedExpression nestedExpression) {
    this.nestedExpression = nestedExpression;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get nestedExpression
   * 
   * @return nestedExpression
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get ipAddressExpression
   * 
   * @return ipAddressExpression
   **/
  public NsxIPAddressExpression getP4() {
    return ipAddressExpression;
  }

  public void setP4(NsxIPAddressExpression ipAddressExpression) {
    this.ipAddressExpression = ipAddressExpression;
  }

  /**
   * Slots p4 to p8 each hold a distinct expression type. Because Java has no overloading across
   * different names, each must be set through its own numbered method.
   */
  public PolicyGeneratorResource p5(NsxMACAddressExpression macAddressExpression) {
    this.macAddressExpression = macAddressExpression;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get macAddressExpression
   * 
   * @return macAddressExpression
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get externalIdExpression
   * 
   * @return externalIdExpression
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get pathExpression
   * 
   * @return pathExpression
   **/
  public NsxPathExpression getP7() {
    return pathExpression;
  }

  public void setP7(NsxPathExpression pathExpression) {
    this.pathExpression = pathExpression;
  }

  /**
   * The p8 slot is assigned directly. Setting p8 does not clear or affect any other expression
   * slot.
   */
  public PolicyGeneratorResource p8(NsxIdentityGroupExpression identityGroupExpression) {
    this.identityGroupExpression = identityGroupExpression;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get identityGroupExpression
   * 
   * @return identityGroupExpression
   **/
  public NsxIdentityGroupExpression getP8() {
    return identityGroupExpression;
  }

  public void setP8(NsxIdentityGroupExpression identityGroupExpression) {
    this.identityGroupExpression = identityGroupExpression;
  }

  /**
   * Because fields are reached only through the numbered methods, a maintainer must read the
   * declared parameter type to learn which model class a given pN accepts.
   */
  public PolicyGeneratorResource p9(NsxChildDomain childDomain) {
    this.childDomain = childDomain;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get childDomain
   * 
   * @return childDomain
   **/
  public NsxChildDomain getP9() {
    return childDomain;
  }

  public void setP9(NsxChildDomain childDomain) {
    this.childDomain = childDomain;
  }

  public PolicyGeneratorResource p10(NsxChildGroup childGroup) {
    this.childGroup = childGroup;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get childGroup
   * 
   * @return childGroup
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get childService
   * 
   * @return childService
   **/
  public NsxChildService getP11() {
    return childService;
  }

  public void setP11(NsxChildService childService) {
    this.childService = childService;
  }

  /**
   * Setting p12 a second time replaces the earlier value; the class keeps a single reference per
   * slot, not a list.
   */
  public PolicyGeneratorResource p12(NsxChildServiceEntry childServiceEntry) {
    this.childServiceEntry = childServiceEntry;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get childServiceEntry
   * 
   * @return childServiceEntry
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get childSecurityPolicy
   * 
   * @return childSecurityPolicy
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get childRule
   * 
   * @return childRule
   **/
  public NsxChildRule getP14() {
    return childRule;
  }

  public void setP14(NsxChildRule childRule) {
    this.childRule = childRule;
  }

  /**
   * The p15 to p19 and p21 slots hold types whose names end in Service or ServiceEntry. Each is
   * still a standalone field with its own key.
   */
  public PolicyGeneratorResource p15(NsxService service) {
    this.service = service;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get service
   * 
   * @return service
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get serviceEntry
   * 
   * @return serviceEntry
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get l4PortSetServiceEntry
   * 
   * @return l4PortSetServiceEntry
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get ipProtocolServiceEntry
   * 
   * @return ipProtocolServiceEntry
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get algTypeServiceEntry
   * 
   * @return algTypeServiceEntry
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get infra
   * 
   * @return infra
   **/
  public NsxInfra getP20() {
    return infra;
  }

  public void setP20(NsxInfra infra) {
    this.infra = infra;
  }

  /**
   * p21 follows p20 in key order, but the field order here only affects the order of the JSON
   * keys, of the terms in equals, and of the lines in toString.
   */
  public PolicyGeneratorResource p21(NsxNestedServiceServiceEntry nestedServiceServiceEntry) {
    this.nestedServiceServiceEntry = nestedServiceServiceEntry;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get nestedServiceServiceEntry
   * 
   * @return nestedServiceServiceEntry
   **/
  public NsxNestedServiceServiceEntry getP21() {
    return nestedServiceServiceEntry;
  }

  public void setP21(NsxNestedServiceServiceEntry nestedServiceServiceEntry) {
    this.nestedServiceServiceEntry = nestedServiceServiceEntry;
  }

  /**
   * Slots p22 and p23 hold types whose names end in ListResult. Like the rest, they are single
   * references that the caller may replace.
   */
  public PolicyGeneratorResource p22(NsxListResult listResult) {
    this.listResult = listResult;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get listResult
   * 
   * @return listResult
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get roleListResult
   * 
   * @return roleListResult
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get role
   * 
   * @return role
   **/
  public NsxRole getP24() {
    return role;
  }

  public void setP24(NsxRole role) {
    this.role = role;
  }

  /**
   * p25 and p26 hold configuration-named types. Nothing in this class reads or derives values from
   * them.
   */
  public PolicyGeneratorResource p25(NsxPlatformDeploymentConfig platformDeploymentConfig) {
    this.platformDeploymentConfig = platformDeploymentConfig;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get platformDeploymentConfig
   * 
   * @return platformDeploymentConfig
   **/
  public NsxPlatformDeploymentConfig getP25() {
    return platformDeploymentConfig;
  }

  public void setP25(NsxPlatformDeploymentConfig platformDeploymentConfig) {
    this.platformDeploymentConfig = platformDeploymentConfig;
  }

  public PolicyGeneratorResource p26(NsxAdvanceServiceConfig advanceServiceConfig) {
    this.advanceServiceConfig = advanceServiceConfig;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get advanceServiceConfig
   * 
   * @return advanceServiceConfig
   **/
  public NsxAdvanceServiceConfig getP26() {
    return advanceServiceConfig;
  }

  public void setP26(NsxAdvanceServiceConfig advanceServiceConfig) {
    this.advanceServiceConfig = advanceServiceConfig;
  }

  /**
   * p27 is the last slot whose type name begins with NsxChild. Its field name keeps the full
   * type-derived wording, while its JSON key stays numeric.
   */
  public PolicyGeneratorResource p27(NsxChildIdsGlobalEventConfig childIdsGlobalEventConfig) {
    this.childIdsGlobalEventConfig = childIdsGlobalEventConfig;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get childIdsGlobalEventConfig
   * 
   * @return childIdsGlobalEventConfig
   **/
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

  @ApiModelProperty(value = "")
  /**
   * Get tagBulkOperation
   * 
   * @return tagBulkOperation
   **/
  public NsxTagBulkOperation getP28() {
    return tagBulkOperation;
  }

  public void setP28(NsxTagBulkOperation tagBulkOperation) {
    this.tagBulkOperation = tagBulkOperation;
  }

  /**
   * This is the last fluent method. Together with p1 to p28, it lets a caller build the whole
   * object in one expression before handing it to Jackson.
   */
  public PolicyGeneratorResource p29(NsxTagBulkOperationStatus tagBulkOperationStatus) {
    this.tagBulkOperationStatus = tagBulkOperationStatus;
    return this;
  }

  @ApiModelProperty(value = "")
  /**
   * Get tagBulkOperationStatus
   * 
   * @return tagBulkOperationStatus
   **/
  public NsxTagBulkOperationStatus getP29() {
    return tagBulkOperationStatus;
  }

  public void setP29(NsxTagBulkOperationStatus tagBulkOperationStatus) {
    this.tagBulkOperationStatus = tagBulkOperationStatus;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // This identity shortcut returns true without comparing 29 fields when both references point
    // to the same object.
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means an instance of a subclass never
    // equals a PolicyGeneratorResource, which keeps equals symmetric. Null also returns false
    // here.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the check above has already shown that both classes are
    // identical.
    PolicyGeneratorResource policyGeneratorResource = (PolicyGeneratorResource) o;
    // Objects.equals treats two nulls as equal and otherwise calls the nested type's equals. The
    // && chain stops at the first slot that differs, so with p1 = a on one side and p1 = null on
    // the other, the result is false before p2 is examined.
    return Objects.equals(this.condition, policyGeneratorResource.condition)
        && Objects.equals(this.conjunctionOperator, policyGeneratorResource.conjunctionOperator)
        && Objects.equals(this.nestedExpression, policyGeneratorResource.nestedExpression)
        && Objects.equals(this.ipAddressExpression, policyGeneratorResource.ipAddressExpression)
        && Objects.equals(this.macAddressExpression, policyGeneratorResource.macAddressExpression)
        && Objects.equals(this.externalIdExpression, policyGeneratorResource.externalIdExpression)
        && Objects.equals(this.pathExpression, policyGeneratorResource.pathExpression)
        && Objects.equals(this.identityGroupExpression, policyGeneratorResource.identityGroupExpression)
        && Objects.equals(this.childDomain, policyGeneratorResource.childDomain)
        && Objects.equals(this.childGroup, policyGeneratorResource.childGroup)
        && Objects.equals(this.childService, policyGeneratorResource.childService)
        && Objects.equals(this.childServiceEntry, policyGeneratorResource.childServiceEntry)
        && Objects.equals(this.childSecurityPolicy, policyGeneratorResource.childSecurityPolicy)
        && Objects.equals(this.childRule, policyGeneratorResource.childRule)
        && Objects.equals(this.service, policyGeneratorResource.service)
        && Objects.equals(this.serviceEntry, policyGeneratorResource.serviceEntry)
        && Objects.equals(this.l4PortSetServiceEntry, policyGeneratorResource.l4PortSetServiceEntry)
        && Objects.equals(this.ipProtocolServiceEntry, policyGeneratorResource.ipProtocolServiceEntry)
        && Objects.equals(this.algTypeServiceEntry, policyGeneratorResource.algTypeServiceEntry)
        && Objects.equals(this.infra, policyGeneratorResource.infra)
        && Objects.equals(this.nestedServiceServiceEntry, policyGeneratorResource.nestedServiceServiceEntry)
        && Objects.equals(this.listResult, policyGeneratorResource.listResult)
        && Objects.equals(this.roleListResult, policyGeneratorResource.roleListResult)
        && Objects.equals(this.role, policyGeneratorResource.role)
        && Objects.equals(this.platformDeploymentConfig, policyGeneratorResource.platformDeploymentConfig)
        && Objects.equals(this.advanceServiceConfig, policyGeneratorResource.advanceServiceConfig)
        && Objects.equals(this.childIdsGlobalEventConfig, policyGeneratorResource.childIdsGlobalEventConfig)
        && Objects.equals(this.tagBulkOperation, policyGeneratorResource.tagBulkOperation)
        && Objects.equals(this.tagBulkOperationStatus, policyGeneratorResource.tagBulkOperationStatus);
  }

  @Override
  public int hashCode() {
    // Objects.hash hashes the same 29 fields that equals compares, so equal objects get equal
    // hashes. All slots are mutable, so changing one after the object is stored in a HashSet or
    // used as a HashMap key changes its hash, and later lookups can miss it. With every slot null,
    // the result is 31 to the 29th power wrapped to an int, because each null adds zero.
    return Objects.hash(condition, conjunctionOperator, nestedExpression, ipAddressExpression, macAddressExpression,
        externalIdExpression, pathExpression, identityGroupExpression, childDomain, childGroup, childService,
        childServiceEntry, childSecurityPolicy, childRule, service, serviceEntry, l4PortSetServiceEntry,
        ipProtocolServiceEntry, algTypeServiceEntry, infra, nestedServiceServiceEntry, listResult, roleListResult, role,
        platformDeploymentConfig, advanceServiceConfig, childIdsGlobalEventConfig, tagBulkOperation,
        tagBulkOperationStatus);
  }

  @Override
  public String toString() {

    // The text lists every slot, including null ones, so its length does not depend on how many
    // slots are set.
    StringBuilder sb = new StringBuilder();
    // The header uses the class name, and each following line uses the JSON key rather than the
    // field name. This keeps the output aligned with the serialized form.
    sb.append("class PolicyGeneratorResource {\n");
    // Each nested value goes through toIndentedString, so a child's multi-line text stays visually
    // under its "p1:" label.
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
    // A line is printed for p20 even when infra is null, in which case it reads "    p20: null".
    sb.append("    p20: ").append(toIndentedString(infra)).append("\n");
    sb.append("    p21: ").append(toIndentedString(nestedServiceServiceEntry)).append("\n");
    sb.append("    p22: ").append(toIndentedString(listResult)).append("\n");
    sb.append("    p23: ").append(toIndentedString(roleListResult)).append("\n");
    sb.append("    p24: ").append(toIndentedString(role)).append("\n");
    sb.append("    p25: ").append(toIndentedString(platformDeploymentConfig)).append("\n");
    sb.append("    p26: ").append(toIndentedString(advanceServiceConfig)).append("\n");
    sb.append("    p27: ").append(toIndentedString(childIdsGlobalEventConfig)).append("\n");
    sb.append("    p28: ").append(toIndentedString(tagBulkOperation)).append("\n");
    // The p29 line is the last one, and like the others it ends with a newline before the closing
    // brace.
    sb.append("    p29: ").append(toIndentedString(tagBulkOperationStatus)).append("\n");
    // The closing brace has no trailing newline, so a parent that embeds this text through its own
    // toIndentedString does not get an extra blank indented line.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null slot prints as the literal word null, which avoids a NullPointerException from
    // calling toString on it.
    if (o == null) {
      return "null";
    }
    // Every newline in the nested text becomes a newline plus four spaces, but the first line is
    // left alone. For example, "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }",
    // so the child's fields sit one level deeper than "    p1: " and its closing brace lines up
    // with that label.
    return o.toString().replace("\n", "\n    ");
  }

}
