/*
 * Groups the lists and the version string needed to deploy service VMs, mapped by Jackson to
 * snake_case keys. Each list starts null and is created only on demand. The addXItem methods
 * allocate an ArrayList on first use and append to it, while the fluent and bean setters replace
 * the whole list with the caller's own instance. equals, hashCode and toString cover all four
 * fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description="ServiceDeployment Spec consists of information required to deploy and configure the partner appliances. viz. Deployment template, deployment spec and NIC metatdata. ")
public class ServiceDeploymentSpec implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty("deployment_template")
	private List<DeploymentTemplate> deploymentTemplate = null;
	@JsonProperty("deployment_specs")
	private List<SVMDeploymentSpec> deploymentSpecs = null;
	@JsonProperty("nic_metadata_list")
	private List<NicMetadata> nicMetadataList = null;
	@JsonProperty("svm_version")
	private String svmVersion = null;

	/**
	 * Keeps the caller's list instance itself, so later changes to it by either side show through.
	 * A later addDeploymentTemplateItem appends into that same list and throws
	 * UnsupportedOperationException if the list is unmodifiable.
	 */
	public ServiceDeploymentSpec deploymentTemplate(List<DeploymentTemplate> deploymentTemplate) {
		this.deploymentTemplate = deploymentTemplate;
		return this;
	}

	/**
	 * Lazily allocates the list so the first add works from the null default; for example, two
	 * calls on a fresh spec yield a two-element list in call order. Null items and duplicates are
	 * appended as given.
	 */
	public ServiceDeploymentSpec addDeploymentTemplateItem(DeploymentTemplate deploymentTemplateItem) {
		if (this.deploymentTemplate == null) {
			this.deploymentTemplate = new ArrayList<>();
		}
		this.deploymentTemplate.add(deploymentTemplateItem);
		return this;
	}

	@ApiModelProperty(
			value = "Deployment Template holds the attributes specific to partner for which the service is created. These attributes are opaque to NSX Manager.")
	public List<DeploymentTemplate> getDeploymentTemplate() {
		return deploymentTemplate;
	}

	public void setDeploymentTemplate(List<DeploymentTemplate> deploymentTemplate) {
		this.deploymentTemplate = deploymentTemplate;
	}

	public ServiceDeploymentSpec deploymentSpecs(List<SVMDeploymentSpec> deploymentSpecs) {
		this.deploymentSpecs = deploymentSpecs;
		return this;
	}

	public ServiceDeploymentSpec addDeploymentSpecsItem(SVMDeploymentSpec deploymentSpecsItem) {
		if (this.deploymentSpecs == null) {
			this.deploymentSpecs = new ArrayList<>();
		}
		this.deploymentSpecs.add(deploymentSpecsItem);
		return this;
	}

	@ApiModelProperty(
			value = "Deployment Specs holds information required to deploy the Service-VMs. i.e. OVF url where the partner Service-VM OVF is hosted. The host type on which the OVF can be deployed, Form factor to name a few.")
	public List<SVMDeploymentSpec> getDeploymentSpecs() {
		return deploymentSpecs;
	}

	public void setDeploymentSpecs(List<SVMDeploymentSpec> deploymentSpecs) {
		this.deploymentSpecs = deploymentSpecs;
	}

	public ServiceDeploymentSpec nicMetadataList(List<NicMetadata> nicMetadataList) {
		this.nicMetadataList = nicMetadataList;
		return this;
	}

	public ServiceDeploymentSpec addNicMetadataListItem(NicMetadata nicMetadataListItem) {
		if (this.nicMetadataList == null) {
			this.nicMetadataList = new ArrayList<>();
		}
		this.nicMetadataList.add(nicMetadataListItem);
		return this;
	}

	@ApiModelProperty(
			value = "NIC metadata associated with the deployment spec.")
	public List<NicMetadata> getNicMetadataList() {
		return nicMetadataList;
	}

	public void setNicMetadataList(List<NicMetadata> nicMetadataList) {
		this.nicMetadataList = nicMetadataList;
	}

	public ServiceDeploymentSpec svmVersion(String svmVersion) {
		this.svmVersion = svmVersion;
		return this;
	}

	@ApiModelProperty(
			value = "Partner needs to specify the Service VM version which will get deployed.")
	public String getSvmVersion() {
		return svmVersion;
	}

	public void setSvmVersion(String svmVersion) {
		this.svmVersion = svmVersion;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ServiceDeploymentSpec serviceDeploymentSpec = (ServiceDeploymentSpec) o;
		// List.equals compares element by element in order, so specs holding the same items in a
		// different order are unequal.
		return Objects.equals(this.deploymentTemplate, serviceDeploymentSpec.deploymentTemplate)
				&& Objects.equals(this.deploymentSpecs, serviceDeploymentSpec.deploymentSpecs)
				&& Objects.equals(this.nicMetadataList, serviceDeploymentSpec.nicMetadataList)
				&& Objects.equals(this.svmVersion, serviceDeploymentSpec.svmVersion);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields as equals. List hash codes depend on element order and
		// contents, so editing a list after the spec enters a hash-based collection changes its
		// hash.
		return Objects.hash(deploymentTemplate, deploymentSpecs, nicMetadataList, svmVersion);
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ServiceDeploymentSpec {\n");
		// An ArrayList prints in its bracketed, comma-separated form, and toIndentedString indents
		// any newlines inside the element text.
		sb.append("    deploymentTemplate: ").append(toIndentedString(deploymentTemplate)).append("\n");
		sb.append("    deploymentSpecs: ").append(toIndentedString(deploymentSpecs)).append("\n");
		sb.append("    nicMetadataList: ").append(toIndentedString(nicMetadataList)).append("\n");
		sb.append("    svmVersion: ").append(toIndentedString(svmVersion)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// Null fields print as the text null rather than calling toString on a missing list.
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
