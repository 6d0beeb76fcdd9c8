/*
 * Serializable wrapper for a list of RbacPermission read from and written to JSON under "results".
 * The list starts as an empty ArrayList.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.pubsub.model.RbacPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RbacPermissionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts empty, so getResults returns a list rather than null until setResults replaces it,
   * which may be with null.
   */
  @JsonProperty("results")
  private List<RbacPermission> results = new ArrayList<>();

  public List<RbacPermission> getResults() {
    return results;
  }

  public void setResults(List<RbacPermission> results) {
    this.results = results;
  }
}
