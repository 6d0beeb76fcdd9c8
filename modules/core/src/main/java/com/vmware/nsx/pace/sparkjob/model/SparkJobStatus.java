/*
 * Holds a Spark job's runtime status as a serializable bean: application and submission ids, last
 * submission and termination times as Long values, an ApplicationState, a map of executor states,
 * and execution and submission attempt counts. Each field has a setter and a fluent method, placed
 * before its getter, that sets it and returns this, and the getters carry the snake_case JSON
 * keys. equals, hashCode and toString all cover the eight fields.
 */
package com.vmware.nsx.pace.sparkjob.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

public class SparkJobStatus  implements Serializable {

    @Valid
    private String sparkApplicationId;

    @Valid
    private String submissionId;

    /**
     * Nullable Long, so an absent time stays null rather than 0.
     */
    @Valid
    private Long lastSubmissionAttemptTime;

    @Valid
    private Long terminationTime;

    /**
     * The explicit null matches the default for an object field; appState is compared, hashed and
     * printed through ApplicationState's own equals, hashCode and toString.
     */
    @Valid
    private ApplicationState appState = null;

    /**
     * Starts as an empty HashMap, so a new object, or one read from JSON that lacks
     * executor_state, holds no entries rather than null; values are plain Strings, not checked
     * against the states listed in the getter's description.
     */
    @Valid
    private Map<String, String> executorState = new HashMap<>();

    @Valid
    private Integer executionAttempts;

    @Valid
    private Integer submissionAttempts;

    /**
     * Fluent setter: new SparkJobStatus().submissionId(id).submissionAttempts(1) sets two fields
     * and leaves the rest at their defaults.
     */
    public SparkJobStatus sparkApplicationId(String sparkApplicationId) {
        this.sparkApplicationId = sparkApplicationId;
        return this;
    }

    @ApiModelProperty("SparkApplicationID is set by the spark-distribution(via spark.app.id config) on the driver " +
            "and executor pods")
    @JsonProperty("spark_application_id")
    public String getSparkApplicationId() {
        return sparkApplicationId;
    }

    public void setSparkApplicationId(String sparkApplicationId) {
        this.sparkApplicationId = sparkApplicationId;
    }

    public SparkJobStatus submissionId(String submissionId) {
        this.submissionId = submissionId;
        return this;
    }

    /**
     * Get submissionId
     * @return submissionId
     */
    
    @ApiModelProperty("")
    @JsonProperty("submission_id")
    public String getSubmissionId() {
        return submissionId;
    }
    public void setSubmissionId(String submissionId) {
        this.submissionId = submissionId;
    }

    public SparkJobStatus lastSubmissionAttemptTime(Long lastSubmissionAttemptTime) {
        this.lastSubmissionAttemptTime = lastSubmissionAttemptTime;
        return this;
    }

    /**
     * Get lastSubmissionAttemptTime
     * @return lastSubmissionAttemptTime
     */
    
    @ApiModelProperty("")
    @JsonProperty("last_submission_attempt_time")
    public Long getLastSubmissionAttemptTime() {
        return lastSubmissionAttemptTime;
    }
    public void setLastSubmissionAttemptTime(Long lastSubmissionAttemptTime) {
        this.lastSubmissionAttemptTime = lastSubmissionAttemptTime;
    }

    public SparkJobStatus terminationTime(Long terminationTime) {
        this.terminationTime = terminationTime;
        return this;
    }

    /**
     * Get terminationTime
     * @return terminationTime
     */
    
    @ApiModelProperty("")
    @JsonProperty("termination_time")
    public Long getTerminationTime() {
        return terminationTime;
    }
    public void setTerminationTime(Long terminationTime) {
        this.terminationTime = terminationTime;
    }

    public SparkJobStatus appState(ApplicationState appState) {
        this.appState = appState;
        return this;
    }

    /**
     * Get appState
     * @return appState
     */
    
    @ApiModelProperty("")
    @JsonProperty("app_state")
    public ApplicationState getAppState() {
        return appState;
    }
    public void setAppState(ApplicationState appState) {
        this.appState = appState;
    }

    /**
     * Keeps the passed map itself, so later changes to that map show up here, and passing null
     * replaces the empty default.
     */
    public SparkJobStatus executorState(Map<String, String> executorState) {
        this.executorState = executorState;
        return this;
    }

    /**
     * PENDING, RUNNING, COMPLETED, FAILED, UNKOWN
     * @return executorState
     */
    
    @ApiModelProperty("PENDING, RUNNING, COMPLETED, FAILED, UNKOWN")
    @JsonProperty("executor_state")
    public Map<String, String> getExecutorState() {
        // Returns the live map, so callers can add entries and thereby change equals and hashCode.
        return executorState;
    }

    public void setExecutorState(Map<String, String> executorState) {
        this.executorState = executorState;
    }

    public SparkJobStatus executionAttempts(Integer executionAttempts) {
        this.executionAttempts = executionAttempts;
        return this;
    }

    /**
     * Get executionAttempts
     * @return executionAttempts
     */
    
    @ApiModelProperty("")
    @JsonProperty("execution_attempts")
    public Integer getExecutionAttempts() {
        return executionAttempts;
    }
    public void setExecutionAttempts(Integer executionAttempts) {
        this.executionAttempts = executionAttempts;
    }

    public SparkJobStatus submissionAttempts(Integer submissionAttempts) {
        this.submissionAttempts = submissionAttempts;
        return this;
    }

    /**
     * Get submissionAttempts
     * @return submissionAttempts
     */
    
    @ApiModelProperty("")
    @JsonProperty("submission_attempts")
    public Integer getSubmissionAttempts() {
        return submissionAttempts;
    }
    public void setSubmissionAttempts(Integer submissionAttempts) {
        this.submissionAttempts = submissionAttempts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SparkJobStatus sparkJobStatus = (SparkJobStatus) o;
        // Map equality ignores entry order, so two statuses whose executor maps hold the same keys
        // and values are equal whatever order the entries were put in.
        return Objects.equals(sparkApplicationId, sparkJobStatus.sparkApplicationId) &&
                Objects.equals(submissionId, sparkJobStatus.submissionId) &&
                Objects.equals(lastSubmissionAttemptTime, sparkJobStatus.lastSubmissionAttemptTime) &&
                Objects.equals(terminationTime, sparkJobStatus.terminationTime) &&
                Objects.equals(appState, sparkJobStatus.appState) &&
                Objects.equals(executorState, sparkJobStatus.executorState) &&
                Objects.equals(executionAttempts, sparkJobStatus.executionAttempts) &&
                Objects.equals(submissionAttempts, sparkJobStatus.submissionAttempts);
    }

    @Override
    public int hashCode() {
        // Covers the same eight fields as equals, so equal statuses hash alike; an empty map
        // hashes to 0 just like null, so those two collide yet still compare unequal.
        return Objects.hash(sparkApplicationId, submissionId, lastSubmissionAttemptTime, terminationTime,
                appState, executorState, executionAttempts, submissionAttempts);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class SparkJobStatus {\n");

        sb.append("    sparkApplicationId: ").append(toIndentedString(sparkApplicationId)).append("\n");
        sb.append("    submissionId: ").append(toIndentedString(submissionId)).append("\n");
        sb.append("    lastSubmissionAttemptTime: ").append(toIndentedString(lastSubmissionAttemptTime)).append("\n");
        sb.append("    terminationTime: ").append(toIndentedString(terminationTime)).append("\n");
        // If ApplicationState's text spans several lines, toIndentedString shifts its later lines
        // four spaces.
        sb.append("    appState: ").append(toIndentedString(appState)).append("\n");
        // A HashMap prints as {key=value, ...} in an order HashMap does not guarantee, so this
        // line can differ between equal objects.
        sb.append("    executorState: ").append(toIndentedString(executorState)).append("\n");
        sb.append("    executionAttempts: ").append(toIndentedString(executionAttempts)).append("\n");
        sb.append("    submissionAttempts: ").append(toIndentedString(submissionAttempts)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private String toIndentedString(Object o) {
        // Null values print as the text null, so a fresh status shows null for every field except
        // executorState, which shows {}.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline, e.g. "x\ny" becomes x, then a line of four spaces
        // followed by y.
        return o.toString().replace("\n", "\n    ");
    }
}
