/*
 * One page of transport node infos from a list call, with the response's self link, links, schema,
 * result count, sort key, sort direction and cursor. Only the nodes list has a setter and an
 * adder; every other field arrives from json.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NsxIntelligenceTransportNodeInfoList implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("_self")
  private NsxSelfResourceLink self;

  @JsonProperty("_links")
  private List<NsxResourceLink> links;

  @JsonProperty("_schema")
  private String schema;

  @JsonProperty("result_count")
  private Long resultCount;

  @JsonProperty("sort_by")
  private String sortBy;

  @JsonProperty("sort_ascending")
  private Boolean sortAscending;

  @JsonProperty("cursor")
  private String cursor;

  @JsonProperty("nodes")
  private List<NsxIntelligenceTransportNodeInfo> nodes;

  public NsxSelfResourceLink getSelf() {
    return self;
  }

  public List<NsxResourceLink> getLinks() {
    return links;
  }

  public String getSchema() {
    return schema;
  }

  public Long getResultCount() {
    return resultCount;
  }

  public String getSortBy() {
    return sortBy;
  }

  public Boolean getSortAscending() {
    return sortAscending;
  }

  public String getCursor() {
    return cursor;
  }

  /**
   * Creates the list on first use and returns this, so a new object can be filled by chaining;
   * e.g. addNodesItem(a).addNodesItem(b) gives nodes [a, b]. Items are added to the list that
   * setNodes stored, which must therefore accept add.
   */
  public NsxIntelligenceTransportNodeInfoList addNodesItem(NsxIntelligenceTransportNodeInfo nodesItem) {
    if (this.nodes == null) {
      this.nodes = new ArrayList<>();
    }
    this.nodes.add(nodesItem);
    return this;
  }

  public List<NsxIntelligenceTransportNodeInfo> getNodes() {
    return nodes;
  }

  public void setNodes(List<NsxIntelligenceTransportNodeInfo> nodes) {
    this.nodes = nodes;
  }
}
