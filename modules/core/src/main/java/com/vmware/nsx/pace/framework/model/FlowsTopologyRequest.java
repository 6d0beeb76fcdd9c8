package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Post body for Group, and Vm topology. | We will AND the filters and filter_elements.
 */
@ApiModel(description = "Post body for Group, and Vm topology. | We will AND the filters and "
    + "filter_elements.")

public class FlowsTopologyRequest extends SiteRequest implements Serializable {
  @Valid
  private TimeInterval timeInterval = null;

  /**
   * Both lists default to empty and are stored by reference, not copied; an explicit JSON null
   * replaces the empty default with null, which no longer equals an empty list.
   */
  @Valid
  private List<BaseFilter> filters = new ArrayList<>();

  @Valid
  private List<FilterElement> filterElements = new ArrayList<>();

  /**
   * Applies only when entity_limit is absent from the body; nothing here bounds it, so zero,
   * negative or null values pass through as sent.
   */
  @Valid
  private Integer entityLimit = 500;

  /**
   * True applies when sort_ascending is absent; a JSON null stores null, and unboxing that throws
   * NullPointerException.
   */
  @Valid
  private Boolean sortAscending = true;

  @Valid
  private SortBy sortBy = null;

  @Valid
  private ClusterInfo clusterInfo = null;

  /**
   * Get timeInterval.
   * 
   * @param timeInterval time_interval
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest timeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
    return this;
  }

  /**
   * Get timeInterval.
   * 
   * @return timeInterval
   */
  @ApiModelProperty(required = true, value = "")
  @JsonProperty("time_interval")
  @NotNull
  public TimeInterval getTimeInterval() {
    return timeInterval;
  }

  public void setTimeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
  }

  /**
   * A list of filters. This will be deprecated and filter_elements should be preferred.
   * 
   * @param filters filters
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest filters(List<BaseFilter> filters) {
    this.filters = filters;
    return this;
  }

  /**
   * A list of filters. This will be deprecated and filter_elements should be preferred.
   * 
   * @return filters
   */
  @ApiModelProperty(value = "A list of filters. This will be deprecated and filter_elements should"
      + " be preferred.")
  @JsonProperty("filters")
  public List<BaseFilter> getFilters() {
    return filters;
  }

  public void setFilters(List<BaseFilter> filters) {
    this.filters = filters;
  }

  /**
   * A list of filter elements, which can allow explicit definition of AND/OR.
   * 
   * @param filterElements filter_elements
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest filterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
    return this;
  }

  /**
   * A list of filter elements, which can allow explicit definition of AND/OR.
   * 
   * @return filterElements
   */
  @ApiModelProperty(value = "A list of filter elements, which can allow explicit definition of "
      + "AND/OR.")
  @JsonProperty("filter_elements")
  public List<FilterElement> getFilterElements() {
    return filterElements;
  }

  public void setFilterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
  }

  /**
   * Limit on the number of entities/nodes to be returned in the graph.
   * 
   * @param entityLimit entity_limit
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest entityLimit(Integer entityLimit) {
    this.entityLimit = entityLimit;
    return this;
  }

  /**
   * Limit on the number of entities/nodes to be returned in the graph.
   * 
   * @return entityLimit
   */
  @ApiModelProperty(value = "Limit on the number of entities/nodes to be returned in the graph")
  @JsonProperty("entity_limit")
  public Integer getEntityLimit() {
    return entityLimit;
  }

  public void setEntityLimit(Integer entityLimit) {
    this.entityLimit = entityLimit;
  }

  /**
   * Sorting order.
   * 
   * @param sortAscending sort_ascending
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest sortAscending(Boolean sortAscending) {
    this.sortAscending = sortAscending;
    return this;
  }

  /**
   * Sorting order.
   * 
   * @return sortAscending
   */
  @ApiModelProperty(value = "Sorting order")
  @JsonProperty("sort_ascending")
  public Boolean getSortAscending() {
    return sortAscending;
  }

  public void setSortAscending(Boolean sortAscending) {
    this.sortAscending = sortAscending;
  }

  /**
   * Get sortBy.
   * 
   * @param sortBy sort_by
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest sortBy(SortBy sortBy) {
    this.sortBy = sortBy;
    return this;
  }

  /**
   * Get sortBy.
   * 
   * @return sortBy
   */
  @ApiModelProperty(value = "")
  @JsonProperty("sort_by")
  public SortBy getSortBy() {
    return sortBy;
  }

  public void setSortBy(SortBy sortBy) {
    this.sortBy = sortBy;
  }

  /**
   * Get clusterInfo.
   * 
   * @param clusterInfo cluster_info
   * @return FlowsTopologyRequest
   */
  public FlowsTopologyRequest clusterInfo(ClusterInfo clusterInfo) {
    this.clusterInfo = clusterInfo;
    return this;
  }

  /**
   * Get clusterInfo.
   * 
   * @return clusterInfo
   */
  @ApiModelProperty(value = "")
  @JsonProperty("cluster_info")
  public ClusterInfo getClusterInfo() {
    return clusterInfo;
  }

  public void setClusterInfo(ClusterInfo clusterInfo) {
    this.clusterInfo = clusterInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FlowsTopologyRequest flowsTopologyRequest = (FlowsTopologyRequest) o;
    // Compares the seven declared fields only; lists compare in order, so the same filters in
    // another order make two requests unequal.
    return Objects.equals(this.timeInterval, flowsTopologyRequest.timeInterval)
        && Objects.equals(this.filters, flowsTopologyRequest.filters)
        && Objects.equals(this.filterElements, flowsTopologyRequest.filterElements)
        && Objects.equals(this.entityLimit, flowsTopologyRequest.entityLimit)
        && Objects.equals(this.sortAscending, flowsTopologyRequest.sortAscending)
        && Objects.equals(this.sortBy, flowsTopologyRequest.sortBy)
        && Objects.equals(this.clusterInfo, flowsTopologyRequest.clusterInfo);
  }

  @Override
  public int hashCode() {
    // List hashes also depend on element order, which keeps equal requests at equal hashes.
    return Objects.hash(timeInterval, filters, filterElements, entityLimit, sortAscending, sortBy,
        clusterInfo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FlowsTopologyRequest {\n");
    // Inherited SiteRequest fields print first, although equals and hashCode ignore them.
    sb.append("    ").append(toIndentedString(super.toString())).append("\n");

    sb.append("    timeInterval: ").append(toIndentedString(timeInterval)).append("\n");
    sb.append("    filters: ").append(toIndentedString(filters)).append("\n");
    sb.append("    filterElements: ").append(toIndentedString(filterElements)).append("\n");
    sb.append("    entityLimit: ").append(toIndentedString(entityLimit)).append("\n");
    sb.append("    sortAscending: ").append(toIndentedString(sortAscending)).append("\n");
    sb.append("    sortBy: ").append(toIndentedString(sortBy)).append("\n");
    sb.append("    clusterInfo: ").append(toIndentedString(clusterInfo)).append("\n");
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
