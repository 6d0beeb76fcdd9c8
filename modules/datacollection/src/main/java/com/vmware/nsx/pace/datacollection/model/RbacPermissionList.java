/*
 * Wrapper that carries a list of RbacPermission entries under the JSON key results; the getter and
 * setter hand the same list reference in and out.
 */
package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * RBAC permissions of the data collection APIs.
 */
public class RbacPermissionList implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("results")
  private List<RbacPermission> results;

  public List<RbacPermission> getResults() {
    return results;
  }

  public void setResults(List<RbacPermission> results) {
    this.results = results;
  }
}
