/*
 * Schedules a spark job by wrapping a SparkJobSpec template with a schedule string, a suspend
 * flag, a concurrency policy and limits on kept successful and failed runs. Every field is boxed,
 * so any field not set stays null, and each setter returns this for chaining.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SparkCronJobSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("schedule")
  private String schedule;

  @JsonProperty("suspend")
  private Boolean suspend;

  @JsonProperty("concurrency_policy")
  private String concurrencyPolicy;

  @JsonProperty("successful_run_history_limit")
  private Integer successfulRunHistoryLimit;

  @JsonProperty("failed_run_history_limit")
  private Integer failedRunHistoryLimit;

  /**
   * This is the same SparkJobSpec type that a one-off SparkJob carries as its spec, so one built
   * spec can serve either.
   */
  @JsonProperty("template")
  private SparkJobSpec template;

  public SparkCronJobSpec schedule(String schedule) {
    this.schedule = schedule;
    return this;
  }

  public SparkCronJobSpec suspend(Boolean suspend) {
    this.suspend = suspend;
    return this;
  }

  public SparkCronJobSpec concurrencyPolicy(String concurrencyPolicy) {
    this.concurrencyPolicy = concurrencyPolicy;
    return this;
  }

  public SparkCronJobSpec successfulRunHistoryLimit(Integer successfulRunHistoryLimit) {
    this.successfulRunHistoryLimit = successfulRunHistoryLimit;
    return this;
  }

  public SparkCronJobSpec failedRunHistoryLimit(Integer failedRunHistoryLimit) {
    this.failedRunHistoryLimit = failedRunHistoryLimit;
    return this;
  }

  public SparkCronJobSpec template(SparkJobSpec template) {
    this.template = template;
    return this;
  }
}
