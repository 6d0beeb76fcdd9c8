/*
 * Wraps one entry of a top-flow result: the aggregation type, a TopFlowAggregationCounts value and
 * optional entity info. The type and value are marked required and @NotNull on their getters,
 * while entity info is not, so validation passes with flowEntityInfo left null. All three start
 * null and are set through chained fluent methods or setters. equals, hashCode and toString cover
 * all three, with the nested counts object's text indented under its field.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * TopFlowEntitiesResponse
 */
@ApiModel(description = "Object containing a single response for Top flow entity.")
public class TopFlowEntitiesResponse implements Serializable {
  @Valid
  private TopFlowAggregationType flowAggregationType = null;
  @Valid
  private TopFlowAggregationCounts flowAggregationValue = null;
  @Valid
  private TopFlowEntityInfo flowEntityInfo = null;

  public TopFlowEntitiesResponse flowAggregationType(TopFlowAggregationType flowAggregationType) {
    this.flowAggregationType = flowAggregationType;
    return this;
  }

  /**
   * Get flowAggregationType
   * @return flowAggregationType
  **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty("flow_aggregation_type")
  @NotNull
  public TopFlowAggregationType getFlowAggregationType() {
    return flowAggregationType;
  }

  public void setFlowAggregationType(TopFlowAggregationType flowAggregationType) {
    this.flowAggregationType = flowAggregationType;
  }

  /**
   * Stores the counts object itself, not a copy, so changing that object later alters this
   * response and its hash.
   */
  public TopFlowEntitiesResponse flowAggregationValue(TopFlowAggregationCounts flowAggregationValue) {
    this.flowAggregationValue = flowAggregationValue;
    return this;
  }

  /**
   * Get flowAggregationValue
   * @return flowAggregationValue
  **/
  @ApiModelProperty(required = true, value = "")
  @JsonProperty("flow_aggregation_value")
  @NotNull
  public TopFlowAggregationCounts getFlowAggregationValue() {
    return flowAggregationValue;
  }

  public void setFlowAggregationValue(TopFlowAggregationCounts flowAggregationValue) {
    this.flowAggregationValue = flowAggregationValue;
  }

  public TopFlowEntitiesResponse flowEntityInfo(TopFlowEntityInfo flowEntityInfo) {
    this.flowEntityInfo = flowEntityInfo;
    return this;
  }

  /**
   * Get flowEntityInfo
   * @return flowEntityInfo
  **/
  @ApiModelProperty(value = "")
  @JsonProperty("flow_entity_info")
  public TopFlowEntityInfo getFlowEntityInfo() {
    return flowEntityInfo;
  }

  public void setFlowEntityInfo(TopFlowEntityInfo flowEntityInfo) {
    this.flowEntityInfo = flowEntityInfo;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // The getClass check keeps a subclass instance from equalling a plain
      // TopFlowEntitiesResponse.
      return false;
    }
    TopFlowEntitiesResponse topFlowEntitiesResponse = (TopFlowEntitiesResponse) o;
    // The nested counts compare through TopFlowAggregationCounts.equals, field by field across its
    // three counts, and null fields on both sides count as equal.
    return Objects.equals(this.flowAggregationType, topFlowEntitiesResponse.flowAggregationType) &&
        Objects.equals(this.flowAggregationValue, topFlowEntitiesResponse.flowAggregationValue) &&
        Objects.equals(this.flowEntityInfo, topFlowEntitiesResponse.flowEntityInfo);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields as equals, so the nested counts' own hash feeds into this one.
    return Objects.hash(flowAggregationType, flowAggregationValue, flowEntityInfo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TopFlowEntitiesResponse {\n");
    
    sb.append("    flowAggregationType: ").append(toIndentedString(flowAggregationType)).append("\n");
    // The counts object's multi-line text passes through toIndentedString so its fields sit one
    // level deeper than this class's.
    sb.append("    flowAggregationValue: ").append(toIndentedString(flowAggregationValue)).append("\n");
    sb.append("    flowEntityInfo: ").append(toIndentedString(flowEntityInfo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break; a null field prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }
}
