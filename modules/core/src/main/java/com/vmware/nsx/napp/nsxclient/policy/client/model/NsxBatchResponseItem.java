/*
 * Carries one batched call's status code and body, read from the JSON fields "code" and "body".
 * The body is declared as Object, so Jackson gives it a generic form such as a map.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The answer to one call of a batch.
 */
public class NsxBatchResponseItem implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("code")
  private Integer code;

  @JsonProperty("body")
  private Object body;

  public Integer getCode() {
    return code;
  }

  public Object getBody() {
    return body;
  }
}
