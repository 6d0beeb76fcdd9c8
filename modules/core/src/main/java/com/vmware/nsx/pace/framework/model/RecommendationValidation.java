/*
 * A serializable Jackson and Swagger model that carries two lists of DetailedResourceInfo, one
 * under the JSON key "validations" and one under "diff_validations". Each fluent method sets a
 * list and returns the same instance so calls can be chained, while equals, hashCode and toString
 * are all built from both lists.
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

@ApiModel(description = "A Resource that describes validations")


public class RecommendationValidation  implements Serializable {
  
  /**
   * Both lists start empty rather than null, but the setters and fluent methods store whatever
   * reference they are given, so null can replace them.
   */
  @Valid
  private List<DetailedResourceInfo> validations = new ArrayList<>();

  @Valid
  private List<DetailedResourceInfo> diffValidations = new ArrayList<>();

  /**
   * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
   * show through here.
   */
  public RecommendationValidation validations(List<DetailedResourceInfo> validations) {
    this.validations = validations;
    return this;
  }

  /**
   * List of Resources with more information on their status.
   * @return validations
  **/
  @ApiModelProperty(value = "List of Resources with more information on their status.")
  @JsonProperty("validations")
  public List<DetailedResourceInfo> getValidations() {
    return validations;
  }

  public void setValidations(List<DetailedResourceInfo> validations) {
    this.validations = validations;
  }

  public RecommendationValidation diffValidations(List<DetailedResourceInfo> diffValidations) {
    this.diffValidations = diffValidations;
    return this;
  }

  /**
   * List of Resources referenced in Recommendations Diff Document with more information on their status.
   * @return diffValidations
  **/
  @ApiModelProperty(value = "List of Resources referenced in Recommendations Diff Document with more information on their status.")
  @JsonProperty("diff_validations")
  public List<DetailedResourceInfo> getDiffValidations() {
    return diffValidations;
  }

  public void setDiffValidations(List<DetailedResourceInfo> diffValidations) {
    this.diffValidations = diffValidations;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass means an instance of a subclass does not equal a plain
    // RecommendationValidation, even when both hold the same lists.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecommendationValidation recommendationValidation = (RecommendationValidation) o;
    return Objects.equals(this.validations, recommendationValidation.validations) &&
        Objects.equals(this.diffValidations, recommendationValidation.diffValidations);
  }

  @Override
  public int hashCode() {
    
    // Uses the same two lists as equals, so equal objects hash alike; changing a list after the
    // object is placed in a hash set changes its hash.
    return Objects.hash(validations, diffValidations);
  }


  @Override
  public java.lang.String toString() {
    java.lang.StringBuilder sb = new java.lang.StringBuilder();
    sb.append("class RecommendationValidation {\n");

    sb.append("    validations: ").append(toIndentedString(validations)).append("\n");
    sb.append("    diffValidations: ").append(toIndentedString(diffValidations)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private java.lang.String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example, "a\nb" becomes "a\n    b", so nested multi-line text lines up under its field
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
