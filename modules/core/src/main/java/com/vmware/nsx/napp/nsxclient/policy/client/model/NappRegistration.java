/*
 * Holds one registration record of seven values, which Jackson reads and writes under the
 * snake_case JSON keys named in each @JsonProperty, on top of whatever NsxPolicyConfigResource
 * carries. Each value can be set through a plain setter or through a same-named chaining method
 * that returns this. Every field starts null, so a key missing from the JSON, or never set, reads
 * back as null rather than an empty string or false. equals, hashCode and toString each combine
 * these seven fields with the superclass's own result, so the two levels must agree for equality
 * and hashing to hold together.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Contains a NSX Application Platform. 
 **/
@ApiModel(description = "Contains a NSX Application Platform. ")

public class NappRegistration extends NsxPolicyConfigResource implements Serializable {

    /**
     * Fixed at 1 so Java serialization keeps accepting streams written by this class; changing it
     * makes older serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key comes from the annotation, not the Java name, so renaming the field leaves the
     * wire format alone while editing the annotation string changes it for both reading and
     * writing.
     */
    @JsonProperty("cluster_id")
    private String clusterId = null;

    @JsonProperty("cluster_name")
    private String clusterName = null;

    @JsonProperty("message_bus_ip_address")
    private String messageBusIpAddress = null;

    @JsonProperty("ingress_ip_address")
    private String ingressIpAddress = null;

    @JsonProperty("status")
    private String status = null;

    /**
     * A Boolean wrapper keeps "not present" (null) apart from false; callers that unbox it into a
     * boolean get a NullPointerException when the key was absent.
     */
    @JsonProperty("is_intelligence_enabled")
    private Boolean isIntelligenceEnabled = null;

    @JsonProperty("is_metric_enabled")
    private Boolean isMetricEnabled = null;

    /**
     * UUID of the cluster maintained internally. 
     * @return clusterId
     **/
    @ApiModelProperty("UUID of the cluster maintained internally. ")
    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * Name of NSX Application Platform. 
     * @return clusterName
     **/
    @ApiModelProperty("Name of NSX Application Platform. ")
    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * IP of NSX Application Platform for Message bus. 
     * @return messageBusIpAddress
     **/
    @ApiModelProperty("IP of NSX Application Platform for Message bus. ")
    public String getMessageBusIpAddress() {
        return messageBusIpAddress;
    }

    public void setMessageBusIpAddress(String messageBusIpAddress) {
        this.messageBusIpAddress = messageBusIpAddress;
    }

    /**
     * IP of NSX Application Platform for Ingress HTTP connection. 
     * @return ingressIpAddress
     **/
    @ApiModelProperty("IP of NSX Application Platform for Ingress HTTP connection. ")
    public String getIngressIpAddress() {
        return ingressIpAddress;
    }

    public void setIngressIpAddress(String ingressIpAddress) {
        this.ingressIpAddress = ingressIpAddress;
    }

    /**
     * Status of NSX Application Platform. 
     * @return status
     **/
    @ApiModelProperty("Status of NSX Application Platform. ")
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Whether Intelligence is enabled on NSX Application Platform. 
     * @return isIntelligenceEnabled
     **/
    @ApiModelProperty("Whether Intelligence is enabled on NSX Application Platform. ")
    public Boolean getIsIntelligenceEnabled() {
        return isIntelligenceEnabled;
    }

    public void setIsIntelligenceEnabled(Boolean isIntelligenceEnabled) {
        this.isIntelligenceEnabled = isIntelligenceEnabled;
    }

    /**
     * Whether Metric is enabled on NSX Application Platform. 
     * @return isMetricEnabled
     **/
    @ApiModelProperty("Whether Metric is enabled on NSX Application Platform. ")
    public Boolean getIsMetricEnabled() {
        return isMetricEnabled;
    }

    public void setIsMetricEnabled(Boolean isMetricEnabled) {
        this.isMetricEnabled = isMetricEnabled;
    }

    /**
     * Same assignment as setClusterId but returns this, so calls chain, e.g. new
     * NappRegistration().clusterId("c1").status("s") sets two fields in one expression.
     */
    public NappRegistration clusterId(String clusterId) {
        this.clusterId = clusterId;
        return this;
    }

    public NappRegistration clusterName(String clusterName) {
        this.clusterName = clusterName;
        return this;
    }

    public NappRegistration messageBusIpAddress(String messageBusIpAddress) {
        this.messageBusIpAddress = messageBusIpAddress;
        return this;
    }

    public NappRegistration ingressIpAddress(String ingressIpAddress) {
        this.ingressIpAddress = ingressIpAddress;
        return this;
    }

    public NappRegistration status(String status) {
        this.status = status;
        return this;
    }

    public NappRegistration isIntelligenceEnabled(Boolean isIntelligenceEnabled) {
        this.isIntelligenceEnabled = isIntelligenceEnabled;
        return this;
    }

    public NappRegistration isMetricEnabled(Boolean isMetricEnabled) {
        this.isMetricEnabled = isMetricEnabled;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a NappRegistration, even with identical field values, which keeps equals
        // symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NappRegistration nappRegistration = (NappRegistration) o;
        // Objects.equals counts two nulls as equal; because && short-circuits, super.equals(o)
        // runs only once all seven local fields match, and it must also pass for the result to be
        // true.
        return Objects.equals(this.clusterId, nappRegistration.clusterId) && Objects.equals(this.clusterName, nappRegistration.clusterName) && Objects.equals(this.messageBusIpAddress, nappRegistration.messageBusIpAddress) && Objects.equals(this.ingressIpAddress, nappRegistration.ingressIpAddress) && Objects.equals(this.status, nappRegistration.status) && Objects.equals(this.isIntelligenceEnabled, nappRegistration.isIntelligenceEnabled) && Objects.equals(this.isMetricEnabled, nappRegistration.isMetricEnabled) && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals plus the superclass hash, so any field added to
        // equals must also be added here or equal objects may hash differently.
        return Objects.hash(clusterId, clusterName, messageBusIpAddress, ingressIpAddress, status, isIntelligenceEnabled, isMetricEnabled, super.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class NappRegistration {\n");
        // The superclass's toString goes first, with its inner newlines re-indented so it nests
        // under this block.
        sb.append("    ").append(toIndentedString(super.toString())).append("\n");
        sb.append("    clusterId: ").append(toIndentedString(clusterId)).append("\n");
        sb.append("    clusterName: ").append(toIndentedString(clusterName)).append("\n");
        sb.append("    messageBusIpAddress: ").append(toIndentedString(messageBusIpAddress)).append("\n");
        sb.append("    ingressIpAddress: ").append(toIndentedString(ingressIpAddress)).append("\n");
        sb.append("    status: ").append(toIndentedString(status)).append("\n");
        sb.append("    isIntelligenceEnabled: ").append(toIndentedString(isIntelligenceEnabled)).append("\n");
        sb.append("    isMetricEnabled: ").append(toIndentedString(isMetricEnabled)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Returns the text "null" instead of calling toString on null, so unset fields print
        // without throwing.
        if (o == null) {
            return "null";
        }
        // Only the line breaks gain indentation: "a\nb" becomes "a\n    b", and the first line
        // relies on the caller having already written the four-space prefix.
        return o.toString().replace("\n", "\n    ");
    }

}
