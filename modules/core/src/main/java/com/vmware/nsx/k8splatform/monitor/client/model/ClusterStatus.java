/*
 * Holds a cluster's status report as a plain data object that Jackson maps to and from JSON using
 * the snake_case names in each @JsonProperty. It adds cluster-level facts such as reachability,
 * identifiers, versions, node count and endpoints to the resource usage fields it inherits from
 * Status. Each property can be set in two ways, through a fluent method that returns this for
 * chaining or through a bean setter, and is read through a getter that carries its Swagger
 * annotation. equals, hashCode and toString each fold in the Status part by calling the
 * superclass, so changes to either class affect the results of both.
 */
package com.vmware.nsx.k8splatform.monitor.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * Every field starts as null until something sets it, including those marked required in the
 * Swagger annotations, because no code here checks that they are present.
 */
public class ClusterStatus extends Status implements Serializable {
  /**
   * Fixed at 1, so serialized forms stay readable after changes that Java's default serialization
   * tolerates, such as added fields; an incompatible field change needs a new value.
   */
  private static final long serialVersionUID = 1L;

  /**
   * A boxed Boolean has three states: true, false, and null when the JSON left the field out or
   * nothing has set it.
   */
  @JsonProperty("can_reach_manager")
  private Boolean canReachManager;

  @JsonProperty("cluster_id")
  private String clusterId;

  @JsonProperty("cluster_name")
  private String clusterName;

  @JsonProperty("message_bus_endpoint")
  private String messageBusEndpoint;

  /**
   * A boxed Integer, so null (unknown) is distinct from a count of zero in equals, hashCode and
   * toString.
   */
  @JsonProperty("node_count")
  private Integer nodeCount;

  @JsonProperty("k8s_version")
  private String k8sVersion;

  @JsonProperty("appliance_version")
  private String applianceVersion;

  /**
   * The explicit null is the same as the default for an object field; equals compares this value
   * through NetworkData's own equals.
   */
  @JsonProperty("network_data_flow")
  private NetworkData networkDataFlow = null;

  @JsonProperty("ingress_url")
  private String ingressUrl;

  @JsonProperty("form_factor")
  private FormFactor formFactor = null;

  /**
   * Assigns the value and returns this so setters chain, e.g. new
   * ClusterStatus().clusterId(id).nodeCount(3) yields one fully built object.
   */
  public ClusterStatus canReachManager(Boolean canReachManager) {
    this.canReachManager = canReachManager;
    return this;
  }

   /**
   * If NAPP cluster can reach manager nodes
   * @return canReachManager
  **/
  @ApiModelProperty(value = "If NAPP cluster can reach manager nodes")
  public Boolean getCanReachManager() {
    return canReachManager;
  }

  public void setCanReachManager(Boolean canReachManager) {
    this.canReachManager = canReachManager;
  }

  public ClusterStatus clusterId(String clusterId) {
    this.clusterId = clusterId;
    return this;
  }

   /**
   * UUID of the cluster
   * @return clusterId
  **/
  @ApiModelProperty(required = true, value = "UUID of the cluster")
  public String getClusterId() {
    return clusterId;
  }

  public void setClusterId(String clusterId) {
    this.clusterId = clusterId;
  }

  public ClusterStatus clusterName(String clusterName) {
    this.clusterName = clusterName;
    return this;
  }

   /**
   * Name of the cluster
   * @return clusterName
  **/
  @ApiModelProperty(required = true, value = "Name of the cluster")
  public String getClusterName() {
    return clusterName;
  }

  public void setClusterName(String clusterName) {
    this.clusterName = clusterName;
  }

  public ClusterStatus messageBusEndpoint(String messageBusEndpoint) {
    this.messageBusEndpoint = messageBusEndpoint;
    return this;
  }

   /**
   * Endpoint of Kafka message bus
   * @return messageBusEndpoint
  **/
  @ApiModelProperty(required = true, value = "Endpoint of Kafka message bus")
  public String getMessageBusEndpoint() {
    return messageBusEndpoint;
  }

  public void setMessageBusEndpoint(String messageBusEndpoint) {
    this.messageBusEndpoint = messageBusEndpoint;
  }

  public ClusterStatus nodeCount(Integer nodeCount) {
    this.nodeCount = nodeCount;
    return this;
  }

   /**
   * No. of Nodes in the cluster.
   * @return nodeCount
  **/
  @ApiModelProperty(required = true, value = "No. of Nodes in the cluster.")
  public Integer getNodeCount() {
    return nodeCount;
  }

  public void setNodeCount(Integer nodeCount) {
    this.nodeCount = nodeCount;
  }

  public ClusterStatus k8sVersion(String k8sVersion) {
    this.k8sVersion = k8sVersion;
    return this;
  }

   /**
   * Version of Kubernetes used.
   * @return k8sVersion
  **/
  @ApiModelProperty(required = true, value = "Version of Kubernetes used.")
  public String getK8sVersion() {
    return k8sVersion;
  }

  public void setK8sVersion(String k8sVersion) {
    this.k8sVersion = k8sVersion;
  }

  public ClusterStatus applianceVersion(String applianceVersion) {
    this.applianceVersion = applianceVersion;
    return this;
  }

   /**
   * Version of Appliance deployed
   * @return applianceVersion
  **/
  @ApiModelProperty(required = true, value = "Version of Appliance deployed")
  public String getApplianceVersion() {
    return applianceVersion;
  }

  public void setApplianceVersion(String applianceVersion) {
    this.applianceVersion = applianceVersion;
  }

  public ClusterStatus networkDataFlow(NetworkData networkDataFlow) {
    this.networkDataFlow = networkDataFlow;
    return this;
  }

   /**
   * Get networkDataFlow
   * @return networkDataFlow
  **/
  @ApiModelProperty(required = true, value = "")
  public NetworkData getNetworkDataFlow() {
    return networkDataFlow;
  }

  public void setNetworkDataFlow(NetworkData networkDataFlow) {
    this.networkDataFlow = networkDataFlow;
  }

  public ClusterStatus ingressUrl(String ingressUrl) {
    this.ingressUrl = ingressUrl;
    return this;
  }

   /**
   * End point for cluster ingress.
   * @return ingressUrl
  **/
  @ApiModelProperty(required = true, value = "End point for cluster ingress.")
  public String getIngressUrl() {
    return ingressUrl;
  }

  public void setIngressUrl(String ingressUrl) {
    this.ingressUrl = ingressUrl;
  }

  public ClusterStatus formFactor(FormFactor formFactor) {
    this.formFactor = formFactor;
    return this;
  }

   /**
   * Get formFactor
   * @return formFactor
  **/
  @ApiModelProperty(required = true, value = "")
  public FormFactor getFormFactor() {
    return formFactor;
  }

  public void setFormFactor(FormFactor formFactor) {
    this.formFactor = formFactor;
  }


  @Override
  public boolean equals(Object o) {
    // Identity shortcut; it also makes equals reflexive without comparing each field.
    if (this == o) {
      return true;
    }
    // An exact class match means a ClusterStatus never equals a plain Status or any subclass
    // instance, even when their fields match, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ClusterStatus clusterStatus = (ClusterStatus) o;
    // Compares each of this class's fields null-safely and stops at the first difference, then
    // hands over to Status.equals for the inherited usage fields. Status.equals repeats the class
    // check, which passes here because both objects have already been found to be ClusterStatus.
    return Objects.equals(this.canReachManager, clusterStatus.canReachManager) &&
        Objects.equals(this.clusterId, clusterStatus.clusterId) &&
        Objects.equals(this.clusterName, clusterStatus.clusterName) &&
        Objects.equals(this.messageBusEndpoint, clusterStatus.messageBusEndpoint) &&
        Objects.equals(this.nodeCount, clusterStatus.nodeCount) &&
        Objects.equals(this.k8sVersion, clusterStatus.k8sVersion) &&
        Objects.equals(this.applianceVersion, clusterStatus.applianceVersion) &&
        Objects.equals(this.networkDataFlow, clusterStatus.networkDataFlow) &&
        Objects.equals(this.ingressUrl, clusterStatus.ingressUrl) &&
        Objects.equals(this.formFactor, clusterStatus.formFactor) &&
        super.equals(o);
  }

  @Override
  public int hashCode() {
    // Hashes the ten fields of this class plus the Status hash, which is the same state that
    // equals compares, so equal objects always produce equal hashes.
    return Objects.hash(canReachManager, clusterId, clusterName, messageBusEndpoint, nodeCount, k8sVersion, applianceVersion, networkDataFlow, ingressUrl, formFactor, super.hashCode());
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ClusterStatus {\n");
    // Puts the Status text first. toIndentedString shifts its inner lines right by four spaces, so
    // the Status lines that already start with four spaces print with eight, and its closing brace
    // prints with four.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");
    sb.append("    canReachManager: ").append(toIndentedString(canReachManager)).append("\n");
    sb.append("    clusterId: ").append(toIndentedString(clusterId)).append("\n");
    sb.append("    clusterName: ").append(toIndentedString(clusterName)).append("\n");
    sb.append("    messageBusEndpoint: ").append(toIndentedString(messageBusEndpoint)).append("\n");
    sb.append("    nodeCount: ").append(toIndentedString(nodeCount)).append("\n");
    sb.append("    k8sVersion: ").append(toIndentedString(k8sVersion)).append("\n");
    sb.append("    applianceVersion: ").append(toIndentedString(applianceVersion)).append("\n");
    sb.append("    networkDataFlow: ").append(toIndentedString(networkDataFlow)).append("\n");
    sb.append("    ingressUrl: ").append(toIndentedString(ingressUrl)).append("\n");
    sb.append("    formFactor: ").append(toIndentedString(formFactor)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the literal text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every line break, so "a\nb" becomes "a\n    b" and the multi-line
    // output of a nested object lines up under its field label.
    return o.toString().replace("\n", "\n    ");
  }
}
