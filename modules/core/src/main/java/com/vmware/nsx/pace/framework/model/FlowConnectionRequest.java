package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Request body containing various properties to filter flows between a source and a destination.
 */
@ApiModel(description = "Description TBD")

public class FlowConnectionRequest extends TimeIntervalListSiteConnectionRequest
    implements Serializable {
  /**
   * These fields sit beside those inherited from TimeIntervalListSiteConnectionRequest in the JSON
   * body, and equals and hashCode look at both.
   */
  @Valid
  private String sourceId = null;

  @Valid
  private String destinationId = null;

  @Valid
  private String sourceParentId = null;

  @Valid
  private String destinationParentId = null;

  /**
   * False applies when bidirectional is absent from the body, since Jackson then never calls the
   * setter; an explicit JSON null still stores null.
   */
  @Valid
  private Boolean bidirectional = false;

  /**
   * Same default rule as bidirectional; callers unboxing getIsActiveFlows() to boolean get a
   * NullPointerException if null was sent.
   */
  @Valid
  private Boolean isActiveFlows = false;

  /**
   * Source Id of the flow.
   * 
   * @param sourceId source_id
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest sourceId(String sourceId) {
    this.sourceId = sourceId;
    return this;
  }

  /**
   * Source Id of the flow.
   * 
   * @return sourceId
   */
  @ApiModelProperty(required = true, value = "Source Id of the flow")
  @JsonProperty("source_id")
  @NotNull
  public String getSourceId() {
    // The @NotNull above is enforced only when the request is validated; an empty string still
    // passes it.
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  /**
   * Destination Id of the flow.
   * 
   * @param destinationId destination_id
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest destinationId(String destinationId) {
    this.destinationId = destinationId;
    return this;
  }

  /**
   * Destination Id of the flow.
   * 
   * @return destinationId
   */
  @ApiModelProperty(required = true, value = "Destination Id of the flow")
  @JsonProperty("destination_id")
  @NotNull
  public String getDestinationId() {
    return destinationId;
  }

  public void setDestinationId(String destinationId) {
    this.destinationId = destinationId;
  }

  /**
   * Parent group id of the source node.
   * 
   * @param sourceParentId source_parent_id
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest sourceParentId(String sourceParentId) {
    this.sourceParentId = sourceParentId;
    return this;
  }

  /**
   * Parent group id of the source node.
   * 
   * @return sourceParentId
   */
  @ApiModelProperty(value = "Parent group id of the source node")
  @JsonProperty("source_parent_id")
  public String getSourceParentId() {
    // Optional: no @NotNull here, so null passes validation.
    return sourceParentId;
  }

  public void setSourceParentId(String sourceParentId) {
    this.sourceParentId = sourceParentId;
  }

  /**
   * Parent group id of the destination node.
   * 
   * @param destinationParentId destination_parent_id
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest destinationParentId(String destinationParentId) {
    this.destinationParentId = destinationParentId;
    return this;
  }

  /**
   * Parent group id of the destination node.
   * 
   * @return destinationParentId
   */
  @ApiModelProperty(value = "Parent group id of the destination node")
  @JsonProperty("destination_parent_id")
  public String getDestinationParentId() {
    return destinationParentId;
  }

  public void setDestinationParentId(String destinationParentId) {
    this.destinationParentId = destinationParentId;
  }

  /**
   * Whether to get flows in both directions.
   * 
   * @param bidirectional bidirectional
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest bidirectional(Boolean bidirectional) {
    this.bidirectional = bidirectional;
    return this;
  }

  /**
   * Whether to get flows in both directions.
   * 
   * @return bidirectional
   */
  @ApiModelProperty(value = "Whether to get flows in both directions.")
  @JsonProperty("bidirectional")
  public Boolean getBidirectional() {
    return bidirectional;
  }

  public void setBidirectional(Boolean bidirectional) {
    this.bidirectional = bidirectional;
  }

  /**
   * Whether to get active flows or not.
   * 
   * @param isActiveFlows is_active_flows
   * @return FlowConnectionRequest
   */
  public FlowConnectionRequest isActiveFlows(Boolean isActiveFlows) {
    // Returns this for chaining; the Boolean is stored as given, including null.
    this.isActiveFlows = isActiveFlows;
    return this;
  }

  /**
   * Whether to get active flows or not.
   * 
   * @return isActiveFlows
   */
  @ApiModelProperty(value = "Whether to get active flows or not")
  @JsonProperty("is_active_flows")
  public Boolean getIsActiveFlows() {
    return isActiveFlows;
  }

  public void setIsActiveFlows(Boolean isActiveFlows) {
    this.isActiveFlows = isActiveFlows;
  }

  /**
   * Compares the fields declared in this class together with the inherited fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FlowConnectionRequest flowConnectionRequest = (FlowConnectionRequest) o;
    return Objects.equals(this.sourceId, flowConnectionRequest.sourceId)
        && Objects.equals(this.destinationId, flowConnectionRequest.destinationId)
        && Objects.equals(this.sourceParentId, flowConnectionRequest.sourceParentId)
        && Objects.equals(this.destinationParentId, flowConnectionRequest.destinationParentId)
        && Objects.equals(this.bidirectional, flowConnectionRequest.bidirectional)
        && Objects.equals(this.isActiveFlows, flowConnectionRequest.isActiveFlows)
        && super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sourceId, destinationId, sourceParentId, destinationParentId, bidirectional,
        isActiveFlows, super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FlowConnectionRequest {\n");
    // Inherited values print first as their own indented block, so they appear in logs.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");

    sb.append("    sourceId: ").append(toIndentedString(sourceId)).append("\n");
    sb.append("    destinationId: ").append(toIndentedString(destinationId)).append("\n");
    sb.append("    sourceParentId: ").append(toIndentedString(sourceParentId)).append("\n");
    sb.append("    destinationParentId: ").append(toIndentedString(destinationParentId))
        .append("\n");
    sb.append("    bidirectional: ").append(toIndentedString(bidirectional)).append("\n");
    sb.append("    isActiveFlows: ").append(toIndentedString(isActiveFlows)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
