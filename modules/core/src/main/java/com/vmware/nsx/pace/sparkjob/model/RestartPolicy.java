/*
 * Holds a Spark application's restart policy as a serializable bean whose getters map five
 * nullable fields to snake_case JSON keys. Each field has a getter, a setter and a fluent method
 * that sets it and returns this. equals and hashCode cover all five fields, and toString prints
 * one per line through toIndentedString.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * RestartPolicy is the policy of if and in which conditions the controller should restart a failed SparkApplication.
 */

public class RestartPolicy  implements Serializable {
  
  /**
   * Kept as a plain String: the listed values Never, Always and OnFailure are not checked here, so
   * any text round-trips unchanged.
   */
  @Valid
  private String type;

  @Valid
  private Integer onSubmissionFailureRetries;

  @Valid
  private Integer onFailureRetries;

  /**
   * Typed Long, while onFailureRetryInterval is Integer.
   */
  @Valid
  private Long onSubmissionFailureRetryInterval;

  @Valid
  private Integer onFailureRetryInterval;

  /**
   * Restart policy type, it can be Never, Always, OnFailure.
   * @return type
   */
  
  @ApiModelProperty("Restart policy type, it can be Never, Always, OnFailure.")
  @JsonProperty("type")
  public String getType() {
    return type;
  }
  public void setType(String type) {
    this.type = type;
  }
  /**
   * Fluent form of setType: new RestartPolicy().type("OnFailure").onFailureRetries(3) sets two
   * fields and leaves the other three null.
   */
  public RestartPolicy type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get onSubmissionFailureRetries
   * @return onSubmissionFailureRetries
   */
  
  @ApiModelProperty("")
  @JsonProperty("on_submission_failure_retries")
  public Integer getOnSubmissionFailureRetries() {
    return onSubmissionFailureRetries;
  }
  /**
   * Jackson links this setter to the getter's renamed property, so the JSON key
   * on_submission_failure_retries is read through here rather than a camel-case key.
   */
  public void setOnSubmissionFailureRetries(Integer onSubmissionFailureRetries) {
    this.onSubmissionFailureRetries = onSubmissionFailureRetries;
  }
  public RestartPolicy onSubmissionFailureRetries(Integer onSubmissionFailureRetries) {
    this.onSubmissionFailureRetries = onSubmissionFailureRetries;
    return this;
  }

  /**
   * Get onFailureRetries
   * @return onFailureRetries
   */
  
  @ApiModelProperty("")
  @JsonProperty("on_failure_retries")
  public Integer getOnFailureRetries() {
    return onFailureRetries;
  }
  public void setOnFailureRetries(Integer onFailureRetries) {
    this.onFailureRetries = onFailureRetries;
  }
  public RestartPolicy onFailureRetries(Integer onFailureRetries) {
    this.onFailureRetries = onFailureRetries;
    return this;
  }

  /**
   * Get onSubmissionFailureRetryInterval
   * @return onSubmissionFailureRetryInterval
   */
  
  @ApiModelProperty("")
  @JsonProperty("on_submission_failure_retry_interval")
  public Long getOnSubmissionFailureRetryInterval() {
    return onSubmissionFailureRetryInterval;
  }
  public void setOnSubmissionFailureRetryInterval(Long onSubmissionFailureRetryInterval) {
    this.onSubmissionFailureRetryInterval = onSubmissionFailureRetryInterval;
  }
  public RestartPolicy onSubmissionFailureRetryInterval(Long onSubmissionFailureRetryInterval) {
    this.onSubmissionFailureRetryInterval = onSubmissionFailureRetryInterval;
    return this;
  }

  /**
   * Get onFailureRetryInterval
   * @return onFailureRetryInterval
   */
  
  @ApiModelProperty("")
  @JsonProperty("on_failure_retry_interval")
  public Integer getOnFailureRetryInterval() {
    return onFailureRetryInterval;
  }
  public void setOnFailureRetryInterval(Integer onFailureRetryInterval) {
    this.onFailureRetryInterval = onFailureRetryInterval;
  }
  public RestartPolicy onFailureRetryInterval(Integer onFailureRetryInterval) {
    this.onFailureRetryInterval = onFailureRetryInterval;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance never equals a RestartPolicy even
    // when its fields match.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RestartPolicy restartPolicy = (RestartPolicy) o;
    // Objects.equals treats two nulls as equal, so two new RestartPolicy objects with nothing set
    // compare equal.
    return Objects.equals(this.type, restartPolicy.type) &&
        Objects.equals(this.onSubmissionFailureRetries, restartPolicy.onSubmissionFailureRetries) &&
        Objects.equals(this.onFailureRetries, restartPolicy.onFailureRetries) &&
        Objects.equals(this.onSubmissionFailureRetryInterval, restartPolicy.onSubmissionFailureRetryInterval) &&
        Objects.equals(this.onFailureRetryInterval, restartPolicy.onFailureRetryInterval);
  }

  @Override
  public int hashCode() {
    // Uses the same five fields as equals, so equal objects get equal hashes; a null field hashes
    // as 0.
    return Objects.hash(type, onSubmissionFailureRetries, onFailureRetries, onSubmissionFailureRetryInterval, onFailureRetryInterval);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // With only type set to Never, the output has a type: Never line plus four null lines, each
    // indented four spaces, between the class header and the closing brace.
    sb.append("class RestartPolicy {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    onSubmissionFailureRetries: ").append(toIndentedString(onSubmissionFailureRetries)).append("\n");
    sb.append("    onFailureRetries: ").append(toIndentedString(onFailureRetries)).append("\n");
    sb.append("    onSubmissionFailureRetryInterval: ").append(toIndentedString(onSubmissionFailureRetryInterval)).append("\n");
    sb.append("    onFailureRetryInterval: ").append(toIndentedString(onFailureRetryInterval)).append("\n");
    sb.append("}");
    return sb.toString();
  }

   /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the text null instead of throwing on toString.
      return "null";
    }
    // Each newline gains four spaces, so a value whose text is a\nb prints as a, then b on a line
    // indented under its field.
    return o.toString().replace("\n", "\n    ");
  }
}
