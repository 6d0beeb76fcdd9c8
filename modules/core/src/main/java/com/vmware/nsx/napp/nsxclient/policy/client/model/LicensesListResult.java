/*
 * Wraps the list of License objects found under the "results" field of a JSON response.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class LicensesListResult implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("results")
  private List<License> results;

  public List<License> getResults() {
    return results;
  }
}
