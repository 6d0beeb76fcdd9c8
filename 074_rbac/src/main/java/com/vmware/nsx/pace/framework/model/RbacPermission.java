package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Roles allowed to call one operation of an API facade.
 */
public class RbacPermission implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("feature")
  private String feature;

  @JsonProperty("operation_id")
  private String operationId;

  @JsonProperty("path")
  private String path;

  @JsonProperty("http_method")
  private String httpMethod;

  @JsonProperty("authorizations")
  private List<String> authorizations;

  public RbacPermission feature(String feature) {
    this.feature = feature;
    return this;
  }

  public RbacPermission operationId(String operationId) {
    this.operationId = operationId;
    return this;
  }

  public RbacPermission path(String path) {
    this.path = path;
    return this;
  }

  public RbacPermission httpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
    return this;
  }

  public void setAuthorizations(List<String> authorizations) {
    this.authorizations = authorizations;
  }
}
