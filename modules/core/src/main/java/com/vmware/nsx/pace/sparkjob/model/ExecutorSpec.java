/*
 * Describes the executors of a spark job with the same fields as DriverSpec, except that it has a
 * core request instead of a core limit and adds an instance count and sidecar containers. Each
 * field maps to its snake_case JSON name and is set only through a void setter, so calls cannot be
 * chained.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ExecutorSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("service_account")
  private String serviceAccount;

  /**
   * Boxed like the other numbers, so an unset value stays null instead of 0.
   */
  @JsonProperty("cores")
  private Integer cores;

  @JsonProperty("core_request")
  private String coreRequest;

  @JsonProperty("memory")
  private String memory;

  @JsonProperty("instances")
  private Integer instances;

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

  @JsonProperty("sidecars")
  private List<Container> sidecars;

  public void setServiceAccount(String serviceAccount) {
    this.serviceAccount = serviceAccount;
  }

  public void setCores(Integer cores) {
    this.cores = cores;
  }

  public void setCoreRequest(String coreRequest) {
    this.coreRequest = coreRequest;
  }

  public void setMemory(String memory) {
    this.memory = memory;
  }

  public void setInstances(Integer instances) {
    this.instances = instances;
  }

  public void setJavaOptions(String javaOptions) {
    this.javaOptions = javaOptions;
  }

  public void setLabels(Map<String, String> labels) {
    this.labels = labels;
  }

  public void setEnv(List<Env> env) {
    this.env = env;
  }

  public void setSecrets(List<SecretInfo> secrets) {
    this.secrets = secrets;
  }

  public void setVolumeMounts(List<VolumeMount> volumeMounts) {
    this.volumeMounts = volumeMounts;
  }

  /**
   * Sidecars reuse the Container model, so each one carries its own image, command and volume
   * mounts.
   */
  public void setSidecars(List<Container> sidecars) {
    this.sidecars = sidecars;
  }
}
