/*
 * Holds up to twenty-six independent model objects under the JSON keys p1 through p26, one slot
 * per key, so a single document can carry any mix of them. Jackson reads and writes each slot
 * through the @JsonProperty on its field. The fluent pN method, getPN and setPN all touch that
 * same field with no checks and no copying. Every slot starts null, and no member ties one slot to
 * another. equals, hashCode and toString each walk all twenty-six fields in the same p1-to-p26
 * order.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

@ApiModel(description="A Composite Resource with $refs to other needed resources")
public class PolicyGeneratorResource implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts a stream written by any build of this class that
	 * kept the same value, even if the fields differ; fields missing from such a stream end up
	 * null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The key written to and read from JSON is p1, not the field name, and the same pN scheme
	 * holds for every slot through p26; renaming a field leaves the JSON untouched, while changing
	 * a key string stops existing documents from mapping to that slot.
	 */
	@JsonProperty("p1")
	private NsxCondition condition = null;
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

	/**
	 * Fluent setter that stores the argument as is and returns this, so slots chain: new
	 * PolicyGeneratorResource().p1(cond).p15(svc) fills two slots and leaves the other twenty-four
	 * null; passing null clears the slot.
	 */
	public PolicyGeneratorResource p1(NsxCondition condition) {
		this.condition = condition;
		return this;
	}

	/**
	 * Returns the stored object itself, not a copy, so changing it through this reference changes
	 * the results of this resource's equals and hashCode.
	 */
	@ApiModelProperty("")
	public NsxCondition getP1() {
		return condition;
	}

	/**
	 * Bean-style twin of p1 that returns nothing; both write the same field, so whichever call
	 * runs last wins.
	 */
	public void setP1(NsxCondition condition) {
		this.condition = condition;
	}

	/**
	 * From here to p26, every key repeats the p1 pattern of fluent method, getter and setter, each
	 * touching only its own field with no validation.
	 */
	public PolicyGeneratorResource p2(NsxConjunctionOperator conjunctionOperator) {
		this.conjunctionOperator = conjunctionOperator;
		return this;
	}

	@ApiModelProperty("")
	public NsxConjunctionOperator getP2() {
		return conjunctionOperator;
	}

	public void setP2(NsxConjunctionOperator conjunctionOperator) {
		this.conjunctionOperator = conjunctionOperator;
	}

	public PolicyGeneratorResource p3(NsxNestedExpression nestedExpression) {
		this.nestedExpression = nestedExpression;
		return this;
	}

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
	public NsxChildRule getP14() {
		return childRule;
	}

	public void setP14(NsxChildRule childRule) {
		this.childRule = childRule;
	}

	public PolicyGeneratorResource p15(NsxService service) {
		this.service = service;
		return this;
	}

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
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

	@ApiModelProperty("")
	public NsxRole getP24() {
		return role;
	}

	public void setP24(NsxRole role) {
		this.role = role;
	}

	public PolicyGeneratorResource p25(NsxPlatformDeploymentConfig platformDeploymentConfig) {
		this.platformDeploymentConfig = platformDeploymentConfig;
		return this;
	}

	@ApiModelProperty("")
	public NsxPlatformDeploymentConfig getP25() {
		return platformDeploymentConfig;
	}

	public void setP25(NsxPlatformDeploymentConfig platformDeploymentConfig) {
		this.platformDeploymentConfig = platformDeploymentConfig;
	}

	/**
	 * Last slot; a new slot has to be added to the field list, equals, hashCode and toString
	 * together, or that field is ignored by comparison, hashing or printing.
	 */
	public PolicyGeneratorResource p26(NsxAdvanceServiceConfig advanceServiceConfig) {
		this.advanceServiceConfig = advanceServiceConfig;
		return this;
	}

	@ApiModelProperty("")
	public NsxAdvanceServiceConfig getP26() {
		return advanceServiceConfig;
	}

	public void setP26(NsxAdvanceServiceConfig advanceServiceConfig) {
		this.advanceServiceConfig = advanceServiceConfig;
	}

	/**
	 * Two resources are equal only when all twenty-six slots are pairwise equal.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		// When both sides are the same reference, this returns before any field is compared.
		if (this == o) {
			return true;
		}
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// PolicyGeneratorResource, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// The cast cannot fail, because the check above guarantees that o's runtime class is
		// exactly this one.
		PolicyGeneratorResource policyGeneratorResource = (PolicyGeneratorResource) o;
		// Objects.equals treats two null slots as equal and a null against a non-null as unequal,
		// and otherwise calls the slot type's own equals, so a type that keeps Object.equals is
		// compared by identity; the && chain stops at the first slot that differs.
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
				&& Objects.equals(this.advanceServiceConfig, policyGeneratorResource.advanceServiceConfig);
	}

	@Override
	public int hashCode() {
		// Hashes the same twenty-six fields that equals compares, so equal resources get equal
		// hash codes, and a null slot contributes 0. Changing any slot after the resource is
		// stored in a hash-based set or map changes its hash and can leave it unfindable there.
		return Objects.hash(condition, conjunctionOperator, nestedExpression, ipAddressExpression, macAddressExpression,
				externalIdExpression, pathExpression, identityGroupExpression, childDomain, childGroup, childService,
				childServiceEntry, childSecurityPolicy, childRule, service, serviceEntry, l4PortSetServiceEntry,
				ipProtocolServiceEntry, algTypeServiceEntry, infra, nestedServiceServiceEntry, listResult,
				roleListResult, role, platformDeploymentConfig, advanceServiceConfig);
	}
	
	/**
	 * Prints one entry per slot, labelled with its JSON key p1 to p26 rather than the Java field
	 * name.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		// This text is not JSON; Jackson serialization goes through the annotated fields and never
		// calls toString.
		sb.append("class PolicyGeneratorResource {\n");

		// Each slot prints even when null, as the text null, so the output always has twenty-six
		// labelled entries between the braces, and multi-line values are indented by
		// toIndentedString.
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
		sb.append("    p25: ").append(toIndentedString(platformDeploymentConfig)).append("\n");
		sb.append("    p26: ").append(toIndentedString(advanceServiceConfig)).append("\n");
		// The closing brace has no trailing newline, so an enclosing toIndentedString call adds no
		// indentation after it.
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null prints as the text null instead of reaching o.toString(), which would throw
		// NullPointerException.
		if (o == null) {
			return "null";
		}
		// Every newline in the nested text gains four spaces. For example, a nested value printing
		// as three lines gets four spaces before its second and third lines, placing them one
		// level under this object's entries, while its first line stays on the label's line.
		return o.toString().replace("\n", "\n    ");
	}
}
