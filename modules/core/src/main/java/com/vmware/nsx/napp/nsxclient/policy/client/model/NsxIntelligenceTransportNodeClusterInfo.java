/*
 * Jackson-mapped record of one transport node cluster's data collection setting, read and written
 * through snake_case json keys. It adds cluster id, cluster type, enabled flag, member list, owner
 * and compute manager to the id, name and path fields inherited from NsxPolicyConfigResource.
 * Every field is a nullable reference with no checks, so a json key that is absent leaves its
 * field null. equals and hashCode are not overridden, so they come from NsxPolicyConfigResource
 * and compare only the inherited fields.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Data collection state of one transport node cluster.
 */
public class NsxIntelligenceTransportNodeClusterInfo extends NsxPolicyConfigResource implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("cluster_id")
  private String clusterId;

  @JsonProperty("cluster_type")
  private NsxIntelligenceTransportNodeClusterType clusterType;

  /**
   * Boxed Boolean, so a body without "enabled" leaves null rather than false, and callers see
   * three states.
   */
  @JsonProperty("enabled")
  private Boolean enabled;

  /**
   * The setter stores the caller's list reference and the getter hands the same reference back, so
   * changes through either side show up in this object.
   */
  @JsonProperty("member_list")
  private List<String> memberList;

  @JsonProperty("owner_nsx")
  private NsxIntelligenceTransportNodeClusterOwnerNsx ownerNsx;

  @JsonProperty("compute_manager")
  private NsxIntelligenceComputeManagerInfo computeManager;

  public String getClusterId() {
    return clusterId;
  }

  public void setClusterId(String clusterId) {
    this.clusterId = clusterId;
  }

  public NsxIntelligenceTransportNodeClusterType getClusterType() {
    return clusterType;
  }

  public void setClusterType(NsxIntelligenceTransportNodeClusterType clusterType) {
    this.clusterType = clusterType;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public List<String> getMemberList() {
    return memberList;
  }

  public void setMemberList(List<String> memberList) {
    this.memberList = memberList;
  }

  public NsxIntelligenceTransportNodeClusterOwnerNsx getOwnerNsx() {
    return ownerNsx;
  }

  public void setOwnerNsx(NsxIntelligenceTransportNodeClusterOwnerNsx ownerNsx) {
    this.ownerNsx = ownerNsx;
  }

  public NsxIntelligenceComputeManagerInfo getComputeManager() {
    return computeManager;
  }

  public void setComputeManager(NsxIntelligenceComputeManagerInfo computeManager) {
    this.computeManager = computeManager;
  }
}
