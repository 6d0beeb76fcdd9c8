/*
 * Full description of a spark application: type, image and pull policy, main class and application
 * file, arguments, spark configuration, driver and executor specs, volumes, retry settings, memory
 * overhead factor and time to live, each written under its snake_case JSON name. The first nine
 * fields are set through chaining methods that return this, and the rest only through void
 * setters. A spec is therefore built by a chain followed by separate setter calls.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SparkJobSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  @JsonProperty("type")
  private String type;

  @JsonProperty("image")
  private String image;

  @JsonProperty("image_pull_policy")
  private String imagePullPolicy;

  @JsonProperty("main_class")
  private String mainClass;

  @JsonProperty("main_application_file")
  private String mainApplicationFile;

  @JsonProperty("arguments")
  private List<String> arguments;

  /**
   * Stores the given map itself, so later changes to that map show up in this spec.
   */
  @JsonProperty("spark_conf")
  private Map<String, String> sparkConf;

  @JsonProperty("driver")
  private DriverSpec driver;

  @JsonProperty("executor")
  private ExecutorSpec executor;

  @JsonProperty("volumes")
  private List<Volume> volumes;

  @JsonProperty("failure_retries")
  private Integer failureRetries;

  /**
   * Held as a Long while failure_retries is an Integer; both are boxed, so an unset value stays
   * null rather than 0.
   */
  @JsonProperty("retry_interval")
  private Long retryInterval;

  /**
   * Held as a String, so it serializes as a JSON string, not a number.
   */
  @JsonProperty("memory_overhead_factor")
  private String memoryOverheadFactor;

  @JsonProperty("time_to_live_seconds")
  private Long timeToLiveSeconds;

  public SparkJobSpec type(String type) {
    this.type = type;
    return this;
  }

  public SparkJobSpec image(String image) {
    this.image = image;
    return this;
  }

  public SparkJobSpec imagePullPolicy(String imagePullPolicy) {
    this.imagePullPolicy = imagePullPolicy;
    return this;
  }

  public SparkJobSpec mainClass(String mainClass) {
    this.mainClass = mainClass;
    return this;
  }

  public SparkJobSpec mainApplicationFile(String mainApplicationFile) {
    this.mainApplicationFile = mainApplicationFile;
    return this;
  }

  public SparkJobSpec arguments(List<String> arguments) {
    this.arguments = arguments;
    return this;
  }

  public SparkJobSpec sparkConf(Map<String, String> sparkConf) {
    this.sparkConf = sparkConf;
    return this;
  }

  public SparkJobSpec driver(DriverSpec driver) {
    this.driver = driver;
    return this;
  }

  public SparkJobSpec executor(ExecutorSpec executor) {
    this.executor = executor;
    return this;
  }

  public void setVolumes(List<Volume> volumes) {
    this.volumes = volumes;
  }

  public void setFailureRetries(Integer failureRetries) {
    this.failureRetries = failureRetries;
  }

  public void setRetryInterval(Long retryInterval) {
    this.retryInterval = retryInterval;
  }

  public void setMemoryOverheadFactor(String memoryOverheadFactor) {
    this.memoryOverheadFactor = memoryOverheadFactor;
  }

  public void setTimeToLiveSeconds(Long timeToLiveSeconds) {
    this.timeToLiveSeconds = timeToLiveSeconds;
  }
}
