/*
 * Describes the driver of a spark job: service account, cores and core limit, memory, Java
 * options, labels, environment, secrets and volume mounts, each written under its snake_case JSON
 * name. Every field has a void setter. Java options, labels and secrets also have fluent forms
 * that return this for chaining.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DriverSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("service_account")
  private String serviceAccount;

  /**
   * Boxed, so an unset core count stays null rather than 0.
   */
  @JsonProperty("cores")
  private Integer cores;

  @JsonProperty("core_limit")
  private String coreLimit;

  @JsonProperty("memory")
  private String memory;

  @JsonProperty("java_options")
  private String javaOptions;

  @JsonProperty("labels")
  private Map<String, String> labels;

  @JsonProperty("env")
  private List<Env> env;

  @JsonProperty("secrets")
  private List<SecretInfo> secrets;

  @JsonProperty("volume_mounts")
  private List<VolumeMount> volumeMounts;

  public void setServiceAccount(String serviceAccount) {
    this.serviceAccount = serviceAccount;
  }

  public void setCores(Integer cores) {
    this.cores = cores;
  }

  public void setCoreLimit(String coreLimit) {
    this.coreLimit = coreLimit;
  }

  public void setMemory(String memory) {
    this.memory = memory;
  }

  /**
   * Writes the same field as setJavaOptions, so whichever call runs last wins.
   */
  public DriverSpec javaOptions(String javaOptions) {
    this.javaOptions = javaOptions;
    return this;
  }

  public void setJavaOptions(String javaOptions) {
    this.javaOptions = javaOptions;
  }

  /**
   * Stores the given map itself, so later changes to it show up here.
   */
  public DriverSpec labels(Map<String, String> labels) {
    this.labels = labels;
    return this;
  }

  public void setLabels(Map<String, String> labels) {
    this.labels = labels;
  }

  public void setEnv(List<Env> env) {
    this.env = env;
  }

  public DriverSpec secrets(List<SecretInfo> secrets) {
    this.secrets = secrets;
    return this;
  }

  public void setSecrets(List<SecretInfo> secrets) {
    this.secrets = secrets;
  }

  public void setVolumeMounts(List<VolumeMount> volumeMounts) {
    this.volumeMounts = volumeMounts;
  }
}
