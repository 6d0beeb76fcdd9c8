/*
 * Response wrapper for a list of service definitions; only the results array is mapped, and Java
 * code can read it but not set it.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class ServiceInsertionServiceListResult implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("results")
  private List<ServiceDefinition> results;

  public List<ServiceDefinition> getResults() {
    return results;
  }
}
