/*
 * A secret reference with name, path and secret_type, each written under that JSON name and set
 * through a chaining method that returns this; no getters are offered.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SecretInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("path")
  private String path;

  @JsonProperty("secret_type")
  private String secretType;

  public SecretInfo name(String name) {
    this.name = name;
    return this;
  }

  public SecretInfo path(String path) {
    this.path = path;
    return this;
  }

  public SecretInfo secretType(String secretType) {
    this.secretType = secretType;
    return this;
  }
}
