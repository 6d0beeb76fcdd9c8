/*
 * Holds three counts for a group of flows: allowed, blocked and unmicrosegmented. Each is a boxed
 * Long that starts null, so an unset count stays null rather than reading as zero, and none is
 * marked required. Fluent methods return this for chaining, and the getters carry the snake_case
 * JSON names. equals, hashCode and toString all use the three counts.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * TopFlowAggregationCounts
 */

@ApiModel(description = "Count of different types of flows")
public class TopFlowAggregationCounts implements Serializable  {
  /**
   * No default, so null stays distinct from a count of 0L in equals and in toString.
   */
  @Valid
  private Long allowedCount;
  @Valid
  private Long blockedCount;
  @Valid
  private Long unmicrosegmentedCount;

  /**
   * Chains with the other two fluent methods, e.g. new
   * TopFlowAggregationCounts().allowedCount(5L).blockedCount(2L) leaves unmicrosegmentedCount
   * null.
   */
  public TopFlowAggregationCounts allowedCount(Long allowedCount) {
    this.allowedCount = allowedCount;
    return this;
  }

  /**
   * aggregated values for allowed
   * @return allowedCount
  **/
  @ApiModelProperty(value = "aggregated values for allowed")
  @JsonProperty("allowed_count")
  public Long getAllowedCount() {
    return allowedCount;
  }

  /**
   * Accepts null as well as any long value; nothing here checks for negatives.
   */
  public void setAllowedCount(Long allowedCount) {
    this.allowedCount = allowedCount;
  }

  public TopFlowAggregationCounts blockedCount(Long blockedCount) {
    this.blockedCount = blockedCount;
    return this;
  }

  /**
   * aggregated values for blocked
   * @return blockedCount
  **/
  @ApiModelProperty(value = "aggregated values for blocked")
  @JsonProperty("blocked_count")
  public Long getBlockedCount() {
    return blockedCount;
  }

  public void setBlockedCount(Long blockedCount) {
    this.blockedCount = blockedCount;
  }

  public TopFlowAggregationCounts unmicrosegmentedCount(Long unmicrosegmentedCount) {
    this.unmicrosegmentedCount = unmicrosegmentedCount;
    return this;
  }

  /**
   * aggregated values for unmicrosegmented
   * @return unmicrosegmentedCount
  **/
  @ApiModelProperty(value = "aggregated values for unmicrosegmented")
  @JsonProperty("unmicrosegmented_count")
  public Long getUnmicrosegmentedCount() {
    return unmicrosegmentedCount;
  }

  public void setUnmicrosegmentedCount(Long unmicrosegmentedCount) {
    this.unmicrosegmentedCount = unmicrosegmentedCount;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check keeps a subclass instance from equalling a plain
    // TopFlowAggregationCounts.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    com.vmware.nsx.pace.framework.model.TopFlowAggregationCounts topFlowAggregationCounts = (TopFlowAggregationCounts) o;
    // Objects.equals calls Long.equals, so two separately boxed 1000L values match by value, where
    // == on the boxes would compare references.
    return Objects.equals(this.allowedCount, topFlowAggregationCounts.allowedCount) &&
        Objects.equals(this.blockedCount, topFlowAggregationCounts.blockedCount) &&
        Objects.equals(this.unmicrosegmentedCount, topFlowAggregationCounts.unmicrosegmentedCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same three counts equals compares, so equal count objects land in the same hash
    // bucket.
    return Objects.hash(allowedCount, blockedCount, unmicrosegmentedCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TopFlowAggregationCounts {\n");
    
    sb.append("    allowedCount: ").append(toIndentedString(allowedCount)).append("\n");
    sb.append("    blockedCount: ").append(toIndentedString(blockedCount)).append("\n");
    sb.append("    unmicrosegmentedCount: ").append(toIndentedString(unmicrosegmentedCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // An unset count prints as null, e.g. "allowedCount: null".
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, which matters when this object is nested
    // in another's text.
    return o.toString().replace("\n", "\n    ");
  }
}
