/*
 * Holds a compute manager's id, display name and server as a read-write bean mapped to the JSON
 * fields "id", "display_name" and "server".
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Compute manager of a transport node cluster.
 */
public class NsxIntelligenceComputeManagerInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("id")
  private String id;

  @JsonProperty("display_name")
  private String displayName;

  /**
   * The server value is kept exactly as the string given, with no format check.
   */
  @JsonProperty("server")
  private String server;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getServer() {
    return server;
  }

  public void setServer(String server) {
    this.server = server;
  }
}
