/*
 * Holds a cron job's schedule status as a serializable bean: last and next run times kept as
 * strings, the last run's name, lists of past successful and failed run names, a schedule state
 * and a reason. Getters carry the snake_case JSON keys, and each field also has a setter and a
 * chaining fluent method. equals, hashCode and toString cover all seven fields, with
 * toIndentedString aligning multi-line values.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

public class SparkCronJobStatus  implements Serializable {
  
  /**
   * Stored as received; no date parsing or format check happens in this class.
   */
  @Valid
  private String lastRun;

  @Valid
  private String nextRun;

  @Valid
  private String lastRunName;

  /**
   * Starts as an empty ArrayList, so an object built in code, or read from JSON that lacks this
   * key, reports no runs rather than null.
   */
  @Valid
  private List<String> pastSuccessfulRunNames = new ArrayList<String>();

  @Valid
  private List<String> pastFailedRunNames = new ArrayList<String>();

  /**
   * Free-form String; the described values FailedValidation and Scheduled are not enforced.
   */
  @Valid
  private String scheduleState;

  @Valid
  private String reason;

  /**
   * Get lastRun
   * @return lastRun
   */
  
  @ApiModelProperty("")
  @JsonProperty("last_run")
  public String getLastRun() {
    return lastRun;
  }
  public void setLastRun(String lastRun) {
    this.lastRun = lastRun;
  }
  public SparkCronJobStatus lastRun(String lastRun) {
    this.lastRun = lastRun;
    return this;
  }

  /**
   * Get nextRun
   * @return nextRun
   */
  
  @ApiModelProperty("")
  @JsonProperty("next_run")
  public String getNextRun() {
    return nextRun;
  }
  public void setNextRun(String nextRun) {
    this.nextRun = nextRun;
  }
  public SparkCronJobStatus nextRun(String nextRun) {
    this.nextRun = nextRun;
    return this;
  }

  /**
   * Get lastRunName
   * @return lastRunName
   */
  
  @ApiModelProperty("")
  @JsonProperty("last_run_name")
  public String getLastRunName() {
    return lastRunName;
  }
  public void setLastRunName(String lastRunName) {
    this.lastRunName = lastRunName;
  }
  public SparkCronJobStatus lastRunName(String lastRunName) {
    this.lastRunName = lastRunName;
    return this;
  }

  /**
   * Get pastSuccessfulRunNames
   * @return pastSuccessfulRunNames
   */
  
  @ApiModelProperty("")
  @JsonProperty("past_successful_run_names")
  public List<String> getPastSuccessfulRunNames() {
    // Returns the live list, not a copy, so adding to it changes this object's state, equals and
    // hashCode.
    return pastSuccessfulRunNames;
  }
  /**
   * Stores the given reference as is; passing null replaces the empty default with null, which
   * then prints as null and never equals a status holding an empty list.
   */
  public void setPastSuccessfulRunNames(List<String> pastSuccessfulRunNames) {
    this.pastSuccessfulRunNames = pastSuccessfulRunNames;
  }
  public SparkCronJobStatus pastSuccessfulRunNames(List<String> pastSuccessfulRunNames) {
    this.pastSuccessfulRunNames = pastSuccessfulRunNames;
    return this;
  }

  /**
   * Get pastFailedRunNames
   * @return pastFailedRunNames
   */
  
  @ApiModelProperty("")
  @JsonProperty("past_failed_run_names")
  public List<String> getPastFailedRunNames() {
    return pastFailedRunNames;
  }
  public void setPastFailedRunNames(List<String> pastFailedRunNames) {
    this.pastFailedRunNames = pastFailedRunNames;
  }
  public SparkCronJobStatus pastFailedRunNames(List<String> pastFailedRunNames) {
    this.pastFailedRunNames = pastFailedRunNames;
    return this;
  }

  /**
   * FailedValidation, or Scheduled
   * @return scheduleState
   */
  
  @ApiModelProperty("FailedValidation, or Scheduled")
  @JsonProperty("schedule_state")
  public String getScheduleState() {
    return scheduleState;
  }
  public void setScheduleState(String scheduleState) {
    this.scheduleState = scheduleState;
  }
  public SparkCronJobStatus scheduleState(String scheduleState) {
    this.scheduleState = scheduleState;
    return this;
  }

  /**
   * Get reason
   * @return reason
   */
  
  @ApiModelProperty("")
  @JsonProperty("reason")
  public String getReason() {
    return reason;
  }
  public void setReason(String reason) {
    this.reason = reason;
  }
  /**
   * Chains like the other fluent methods, e.g. new
   * SparkCronJobStatus().scheduleState("FailedValidation").reason(text).
   */
  public SparkCronJobStatus reason(String reason) {
    this.reason = reason;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SparkCronJobStatus sparkCronJobStatus = (SparkCronJobStatus) o;
    // List fields compare element by element in order, so run names [a, b] and [b, a] make two
    // statuses unequal.
    return Objects.equals(this.lastRun, sparkCronJobStatus.lastRun) &&
        Objects.equals(this.nextRun, sparkCronJobStatus.nextRun) &&
        Objects.equals(this.lastRunName, sparkCronJobStatus.lastRunName) &&
        Objects.equals(this.pastSuccessfulRunNames, sparkCronJobStatus.pastSuccessfulRunNames) &&
        Objects.equals(this.pastFailedRunNames, sparkCronJobStatus.pastFailedRunNames) &&
        Objects.equals(this.scheduleState, sparkCronJobStatus.scheduleState) &&
        Objects.equals(this.reason, sparkCronJobStatus.reason);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals; an empty list contributes 1 and a null one 0, in
    // line with equals telling them apart.
    return Objects.hash(lastRun, nextRun, lastRunName, pastSuccessfulRunNames, pastFailedRunNames, scheduleState, reason);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SparkCronJobStatus {\n");
    
    sb.append("    lastRun: ").append(toIndentedString(lastRun)).append("\n");
    sb.append("    nextRun: ").append(toIndentedString(nextRun)).append("\n");
    sb.append("    lastRunName: ").append(toIndentedString(lastRunName)).append("\n");
    // An ArrayList of names prints as [a, b], so the run names appear on one line after the field
    // label.
    sb.append("    pastSuccessfulRunNames: ").append(toIndentedString(pastSuccessfulRunNames)).append("\n");
    sb.append("    pastFailedRunNames: ").append(toIndentedString(pastFailedRunNames)).append("\n");
    sb.append("    scheduleState: ").append(toIndentedString(scheduleState)).append("\n");
    sb.append("    reason: ").append(toIndentedString(reason)).append("\n");
    sb.append("}");
    return sb.toString();
  }

   /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      // A null field prints as the text null.
      return "null";
    }
    // Multi-line values get four spaces after each newline, so their later lines sit under the
    // field label.
    return o.toString().replace("\n", "\n    ");
  }
}
