/*
 * Names one batched call by its uri and HTTP method, written to JSON as "uri" and "method". GET is
 * the only method the enum offers.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One API call of a batch request.
 */
public class NsxBatchRequestItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("uri")
  private String uri;

  @JsonProperty("method")
  private MethodEnum method;

  public void setUri(String uri) {
    this.uri = uri;
  }

  public void setMethod(MethodEnum method) {
    this.method = method;
  }

  public enum MethodEnum {
    GET;
  }
}
