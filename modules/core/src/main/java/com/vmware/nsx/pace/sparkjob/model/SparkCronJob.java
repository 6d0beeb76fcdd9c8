/*
 * A scheduled spark job. Name and spec are set through chaining methods, and spec has no getter.
 * Status has only a getter, so it is filled by Jackson from JSON.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A spark application the spark job manager runs on a schedule.
 */
public class SparkCronJob implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("name")
  private String name;

  @JsonProperty("spec")
  private SparkCronJobSpec spec;

  @JsonProperty("status")
  private SparkCronJobStatus status;

  public SparkCronJob name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  public SparkCronJob spec(SparkCronJobSpec spec) {
    this.spec = spec;
    return this;
  }

  public SparkCronJobStatus getStatus() {
    return status;
  }
}
