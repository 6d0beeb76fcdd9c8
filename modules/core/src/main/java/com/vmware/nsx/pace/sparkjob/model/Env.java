/*
 * An environment variable entry: a name plus a literal value and a value_from source, each set
 * through a chaining method that returns this.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Env implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("value")
  private String value;

  @JsonProperty("value_from")
  private EnvValueFrom valueFrom;

  public Env name(String name) {
    this.name = name;
    return this;
  }

  public Env value(String value) {
    this.value = value;
    return this;
  }

  public Env valueFrom(EnvValueFrom valueFrom) {
    this.valueFrom = valueFrom;
    return this;
  }
}
