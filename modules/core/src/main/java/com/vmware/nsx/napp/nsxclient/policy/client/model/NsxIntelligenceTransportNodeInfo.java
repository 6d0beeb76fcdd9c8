/*
 * Jackson-mapped data collection setting of one transport node: its id, node type and enabled
 * flag, added to the policy resource fields of NsxPolicyConfigResource. equals and hashCode are
 * inherited unchanged, so they compare only those inherited fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Data collection state of one transport node.
 */
public class NsxIntelligenceTransportNodeInfo extends NsxPolicyConfigResource implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("transport_node_id")
  private String transportNodeId;

  @JsonProperty("transport_node_type")
  private NsxIntelligenceTransportNodeType transportNodeType;

  /**
   * Boxed, so an absent json key leaves it null rather than false.
   */
  @JsonProperty("enabled")
  private Boolean enabled;

  public String getTransportNodeId() {
    return transportNodeId;
  }

  public void setTransportNodeId(String transportNodeId) {
    this.transportNodeId = transportNodeId;
  }

  public NsxIntelligenceTransportNodeType getTransportNodeType() {
    return transportNodeType;
  }

  public void setTransportNodeType(NsxIntelligenceTransportNodeType transportNodeType) {
    this.transportNodeType = transportNodeType;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }
}
