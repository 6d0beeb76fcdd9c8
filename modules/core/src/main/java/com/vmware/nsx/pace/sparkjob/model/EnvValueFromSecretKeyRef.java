/*
 * Pairs a name with a key, written as the "name" and "key" JSON properties and set through
 * chaining methods that return this.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnvValueFromSecretKeyRef implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("key")
  private String key;

  public EnvValueFromSecretKeyRef name(String name) {
    this.name = name;
    return this;
  }

  public EnvValueFromSecretKeyRef key(String key) {
    this.key = key;
    return this;
  }
}
