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
 * Recommendation diff: the new resources being recommended and the modifications to existing
 * resources.
 */
@ApiModel(
    description = "Recommendation diff response is part of Recommendation response. Structure of "
        + "this object contains list of new additions and list of updates "
        + "on the policy objects ")
public class RecommendationDiffDocument implements Serializable {
  /**
   * Both lists start empty, but the setters and fluent methods keep the caller's list as given,
   * including null.
   */
  @Valid
  private List<RecommendationNewResource> newResources = new ArrayList<>();
  @Valid
  private List<RecommendationModifiedResource> modifiedResources = new ArrayList<>();

  public RecommendationDiffDocument newResources(
      List<RecommendationNewResource> newResources) {
    this.newResources = newResources;
    return this;
  }

  /**
   * All the properties to be added to reflect new resources being recommended to micro-segment the
   * application
   *
   * @return newResources
   **/
  @ApiModelProperty(
      value =
          "All the properties to be added to reflect new resources being recommended to micro-segment the application")
  @JsonProperty("new_resources")
  public List<RecommendationNewResource> getNewResources() {
    // Returns the stored list itself, so adding to it changes this document directly.
    return newResources;
  }

  public void setNewResources(List<RecommendationNewResource> newResources) {
    this.newResources = newResources;
  }

  public RecommendationDiffDocument modifiedResources(
      List<RecommendationModifiedResource> modifiedResources) {
    this.modifiedResources = modifiedResources;
    return this;
  }

  /**
   * All the properties to be modified in existing entities to reflect changes being recommended to
   * micro-segment the application.
   *
   * @return modifiedResources
   **/
  @ApiModelProperty(
      value =
          "All the properties to be modified in existing entities to reflect changes being recommended to micro-segment the application.")
  @JsonProperty("modified_resources")
  public List<RecommendationModifiedResource> getModifiedResources() {
    // Same as getNewResources: the returned list is the stored one, not a copy.
    return modifiedResources;
  }

  public void setModifiedResources(List<RecommendationModifiedResource> modifiedResources) {
    this.modifiedResources = modifiedResources;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RecommendationDiffDocument recommendationDiffDocument = (RecommendationDiffDocument) o;
    // An empty list and null are not equal here, so a document with no new resources differs from
    // one whose list was set to null. Order within each list also matters.
    return Objects.equals(this.newResources, recommendationDiffDocument.newResources)
        && Objects.equals(this.modifiedResources, recommendationDiffDocument.modifiedResources);
  }

  @Override
  public int hashCode() {
    // Built from the same two lists as equals. Changing a list after the document is used as a
    // hash key changes its hash.
    return Objects.hash(newResources, modifiedResources);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RecommendationDiffDocument {\n");

    sb.append("    newResources: ").append(toIndentedString(newResources)).append("\n");
    sb.append("    modifiedResources: ").append(toIndentedString(modifiedResources)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Every line after the first gets four spaces, e.g. "a\nb" becomes "a\n    b", so nested
    // resources line up under their field name.
    return o.toString().replace("\n", "\n    ");
  }
}
