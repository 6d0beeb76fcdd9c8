/*
 * Holds the NsxBatchRequestItem calls sent together, written under the JSON field "requests"; a
 * setter fills the list and nothing reads it back.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * API calls sent in one batch.
 */
public class NsxBatchRequest implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("requests")
  private List<NsxBatchRequestItem> requests;

  public void setRequests(List<NsxBatchRequestItem> requests) {
    this.requests = requests;
  }
}
