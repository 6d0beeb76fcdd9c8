/*
 * One page of cluster configurations with the paging and link metadata around it. Only clusters
 * has a getter; the metadata fields have setters alone, yet their field-level @JsonProperty
 * annotations make Jackson include them in the JSON it writes and fill them from the JSON it
 * reads.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of transport node cluster data collection configurations.
 */
public class DataCollectionTransportNodeClusterConfigList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * _self holds a single link of its own type, while _links holds a list of ResourceLink entries.
   */
  @JsonProperty("_self")
  private SelfResourceLink self;

  @JsonProperty("_links")
  private List<ResourceLink> links;

  @JsonProperty("_schema")
  private String schema;

  /**
   * Boxed Long, so a missing count stays null instead of becoming zero.
   */
  @JsonProperty("result_count")
  private Long resultCount;

  @JsonProperty("sort_by")
  private String sortBy;

  @JsonProperty("sort_ascending")
  private Boolean sortAscending;

  @JsonProperty("cursor")
  private String cursor;

  @JsonProperty("clusters")
  private List<DataCollectionTransportNodeClusterConfig> clusters;

  public void setSelf(SelfResourceLink self) {
    this.self = self;
  }

  public void setLinks(List<ResourceLink> links) {
    this.links = links;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public void setResultCount(Long resultCount) {
    this.resultCount = resultCount;
  }

  public void setSortBy(String sortBy) {
    this.sortBy = sortBy;
  }

  public void setSortAscending(Boolean sortAscending) {
    this.sortAscending = sortAscending;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public List<DataCollectionTransportNodeClusterConfig> getClusters() {
    return clusters;
  }

  public void setClusters(List<DataCollectionTransportNodeClusterConfig> clusters) {
    this.clusters = clusters;
  }
}
