/*
 * JSON model of one transport node cluster's data collection setting, bound by Jackson through
 * @JsonProperty on the private fields rather than through the accessors. Because of that,
 * uniqueId, path, relativePath and parentPath, which have setters but no getters, are still read
 * from and written to JSON, while Java callers can set them but never read them back. The two
 * enums and the nested ComputeManager each bring their own JSON form.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Transport node cluster data collection configuration.
 */
public class DataCollectionTransportNodeClusterConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("cluster_id")
  private String clusterId;

  @JsonProperty("cluster_type")
  private DataCollectionTransportNodeClusterType clusterType;

  @JsonProperty("display_name")
  private String displayName;

  @JsonProperty("id")
  private String id;

  /**
   * A boxed Boolean, so a body that leaves out enabled gives null here, which callers can tell
   * apart from an explicit false.
   */
  @JsonProperty("enabled")
  private Boolean enabled;

  @JsonProperty("member_list")
  private List<String> memberList;

  @JsonProperty("owner_nsx")
  private DataCollectionTransportNodeClusterNsxOwner ownerNsx;

  @JsonProperty("resource_type")
  private String resourceType;

  @JsonProperty("unique_id")
  private String uniqueId;

  @JsonProperty("realization_id")
  private String realizationId;

  @JsonProperty("path")
  private String path;

  @JsonProperty("relative_path")
  private String relativePath;

  @JsonProperty("parent_path")
  private String parentPath;

  /**
   * Nested object that stays null when the JSON has no compute_manager key or gives it as null.
   */
  @JsonProperty("compute_manager")
  private ComputeManager computeManager;

  public String getClusterId() {
    return clusterId;
  }

  public void setClusterId(String clusterId) {
    this.clusterId = clusterId;
  }

  public DataCollectionTransportNodeClusterType getClusterType() {
    return clusterType;
  }

  public void setClusterType(DataCollectionTransportNodeClusterType clusterType) {
    this.clusterType = clusterType;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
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

  public DataCollectionTransportNodeClusterNsxOwner getOwnerNsx() {
    return ownerNsx;
  }

  public void setOwnerNsx(DataCollectionTransportNodeClusterNsxOwner ownerNsx) {
    this.ownerNsx = ownerNsx;
  }

  public String getResourceType() {
    return resourceType;
  }

  public void setResourceType(String resourceType) {
    this.resourceType = resourceType;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public String getRealizationId() {
    return realizationId;
  }

  public void setRealizationId(String realizationId) {
    this.realizationId = realizationId;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setRelativePath(String relativePath) {
    this.relativePath = relativePath;
  }

  public void setParentPath(String parentPath) {
    this.parentPath = parentPath;
  }

  public ComputeManager getComputeManager() {
    return computeManager;
  }

  public void setComputeManager(ComputeManager computeManager) {
    this.computeManager = computeManager;
  }
}
