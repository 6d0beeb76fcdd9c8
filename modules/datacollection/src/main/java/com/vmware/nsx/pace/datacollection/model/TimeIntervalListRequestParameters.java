package com.vmware.nsx.pace.datacollection.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 The set of parameters for returning a list of records based on a specified time range. | We will do AND between all filters and all filter_elements
 */
@ApiModel(description = "The set of parameters for returning a list of records based on a specified time range. | We will do AND between all filters and all filter_elements")

public class TimeIntervalListRequestParameters implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The getter marks this as required, yet it starts as null and is never checked here.
   */
  @JsonProperty("time_interval")
  private TimeInterval timeInterval = null;

  /**
   * A list of filters
   */
  @JsonProperty("filters")
  private List<BaseFilter> filters = null;

  /**
   * A list of filter elements.
   */
  @JsonProperty("filter_elements")
  private List<FilterElement> filterElements = null;

  /**
   * A cursor to keep track of pages returned by the backend (a page number)
   */
  @JsonProperty("cursor")
  private String cursor;

  /**
   * Number of records to be returned in the API request
   */
  @JsonProperty("page_size")
  private Integer pageSize = 100;

  /**
   * True, if the list of records returned need to be sorted in ascending order, false otherwise.
   */
  @JsonProperty("sort_ascending")
  private Boolean sortAscending = false;

  /**
   * Null means no sort field is given.
   */
  @JsonProperty("sort_by")
  private SortBy sortBy = null;

  public TimeIntervalListRequestParameters timeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
    return this;
  }

  /**
   * Get timeInterval
   *
   * @return timeInterval
   **/
  @ApiModelProperty(required = true, value = "")
  public TimeInterval getTimeInterval() {
    return timeInterval;
  }

  public void setTimeInterval(TimeInterval timeInterval) {
    this.timeInterval = timeInterval;
  }

  public TimeIntervalListRequestParameters filters(List<BaseFilter> filters) {
    this.filters = filters;
    return this;
  }

  /**
   * Creates the list on first add. A list passed to filters() earlier is appended to directly,
   * because it is not copied.
   */
  public TimeIntervalListRequestParameters addFiltersItem(BaseFilter filtersItem) {
    if (this.filters == null) {
      this.filters = new ArrayList<>();
    }
    this.filters.add(filtersItem);
    return this;
  }

  /**
   * A list of filters
   *
   * @return filters
   **/

  @ApiModelProperty(value = "A list of filters")
  public List<BaseFilter> getFilters() {
    return filters;
  }

  public void setFilters(List<BaseFilter> filters) {
    this.filters = filters;
  }

  public TimeIntervalListRequestParameters filterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
    return this;
  }

  /**
   * Same lazy creation as addFiltersItem. Null and an empty list compare unequal.
   */
  public TimeIntervalListRequestParameters addFilterElementsItem(FilterElement filterElementsItem) {
    if (this.filterElements == null) {
      this.filterElements = new ArrayList<>();
    }
    this.filterElements.add(filterElementsItem);
    return this;
  }

  /**
   * A list of filter elements.
   *
   * @return filterElements
   **/

  @ApiModelProperty(value = "A list of filter elements.")
  public List<FilterElement> getFilterElements() {
    return filterElements;
  }

  public void setFilterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
  }

  public TimeIntervalListRequestParameters cursor(String cursor) {
    this.cursor = cursor;
    return this;
  }

  /**
   * A cursor to keep track of pages returned by the backend (a page number)
   *
   * @return cursor
   **/

  @ApiModelProperty(value = "A cursor to keep track of pages returned by the backend (a page number)")
  public String getCursor() {
    return cursor;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  /**
   * No range check is made; zero, negative values or null are stored as given. Setting null
   * replaces the default of 100.
   */
  public TimeIntervalListRequestParameters pageSize(Integer pageSize) {
    this.pageSize = pageSize;
    return this;
  }

  /**
   * Number of records to be returned in the API request
   *
   * @return pageSize
   **/

  @ApiModelProperty(value = "Number of records to be returned in the API request")
  public Integer getPageSize() {
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  public TimeIntervalListRequestParameters sortAscending(Boolean sortAscending) {
    this.sortAscending = sortAscending;
    return this;
  }

  /**
   * True, if the list of records returned need to be sorted in ascending order, false otherwise.
   *
   * @return sortAscending
   **/

  @ApiModelProperty(value = "True, if the list of records returned need to be sorted in ascending order, false otherwise.")
  public Boolean getSortAscending() {
    return sortAscending;
  }

  public void setSortAscending(Boolean sortAscending) {
    this.sortAscending = sortAscending;
  }

  public TimeIntervalListRequestParameters sortBy(SortBy sortBy) {
    this.sortBy = sortBy;
    return this;
  }

  /**
   * Get sortBy
   *
   * @return sortBy
   **/

  @ApiModelProperty(value = "")
  public SortBy getSortBy() {
    return sortBy;
  }

  public void setSortBy(SortBy sortBy) {
    this.sortBy = sortBy;
  }

  /**
   * The defaults take part in the comparison. Two fresh instances are equal (page size 100,
   * descending), but one with pageSize set to null is not.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimeIntervalListRequestParameters timeIntervalListRequestParameters =
        (TimeIntervalListRequestParameters) o;
    // Filter lists are compared in order. The same filters in a different order make the requests
    // unequal.
    return Objects.equals(this.timeInterval, timeIntervalListRequestParameters.timeInterval) &&
        Objects.equals(this.filters, timeIntervalListRequestParameters.filters) &&
        Objects.equals(this.filterElements, timeIntervalListRequestParameters.filterElements) &&
        Objects.equals(this.cursor, timeIntervalListRequestParameters.cursor) &&
        Objects.equals(this.pageSize, timeIntervalListRequestParameters.pageSize) &&
        Objects.equals(this.sortAscending, timeIntervalListRequestParameters.sortAscending) &&
        Objects.equals(this.sortBy, timeIntervalListRequestParameters.sortBy);
  }

  /**
   * Covers the same seven fields as equals. Keep the two lists identical when adding a field.
   */
  @Override
  public int hashCode() {
    return Objects.hash(timeInterval, filters, filterElements, cursor, pageSize, sortAscending,
        sortBy);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TimeIntervalListRequestParameters {\n");

    sb.append("    timeInterval: ").append(toIndentedString(timeInterval)).append("\n");
    sb.append("    filters: ").append(toIndentedString(filters)).append("\n");
    sb.append("    filterElements: ").append(toIndentedString(filterElements)).append("\n");
    sb.append("    cursor: ").append(toIndentedString(cursor)).append("\n");
    sb.append("    pageSize: ").append(toIndentedString(pageSize)).append("\n");
    sb.append("    sortAscending: ").append(toIndentedString(sortAscending)).append("\n");
    sb.append("    sortBy: ").append(toIndentedString(sortBy)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Example: a nested value "x\ny" prints as "x\n    y", keeping it indented under its field.
    return o.toString().replace("\n", "\n    ");
  }

}
