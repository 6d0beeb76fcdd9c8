/*
 * Holds a single list of filter elements serialized under filter_elements. The fluent
 * filterElements method and the setter both replace that one field, and equals, hashCode and
 * toString are all derived from it alone.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

/**
 * The set of parameters for returning records given a list of filter elements.
 **/
@ApiModel(description = "The set of parameters for returning records. | AND will be performed between all filters and all filter_elements")
public class FilterRequestParameters implements Serializable {

  /**
   * Starts as an empty list, so getFilterElements returns an empty list rather than null on a
   * fresh instance unless a caller sets null.
   */
  @Valid
  private List<FilterElement> filterElements = new ArrayList<>();

  /**
   * Keeps the caller's list reference itself, not a copy, and returns this for chaining, so later
   * edits to that list show through here.
   */
  public FilterRequestParameters filterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
    return this;
  }

  /**
   * A list of filter elements. 
   * @return filterElements
  **/
  @JsonProperty("filter_elements")
  @ApiModelProperty(value = "A list of filter elements.")
  public List<FilterElement> getFilterElements() {
    return filterElements;
  }

  public void setFilterElements(List<FilterElement> filterElements) {
    this.filterElements = filterElements;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The getClass comparison makes an instance of any subclass unequal to a plain
    // FilterRequestParameters.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FilterRequestParameters filterRequestParameters = (FilterRequestParameters) o;
    return Objects.equals(this.filterElements, filterRequestParameters.filterElements);
  }

  @Override
  public int hashCode() {
    return Objects.hash(filterElements);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("class FilterRequestParameters {\n");

    sb.append("    filterElements: ").append(toIndentedString(filterElements)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Pads every line after the first, so "a\nb" becomes "a\n    b" and stays aligned under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
