/*
 * A single spark job. Name and spec are set by chaining methods, and name and status are read by
 * getters. Status has no setter, so only JSON deserialization fills it.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A spark application run by the spark job manager.
 */
public class SparkJob implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("spec")
  private SparkJobSpec spec;

  @JsonProperty("status")
  private SparkJobStatus status;

  public SparkJob name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public SparkJob spec(SparkJobSpec spec) {
    this.spec = spec;
    return this;
  }

  public SparkJobStatus getStatus() {
    return status;
  }
}
