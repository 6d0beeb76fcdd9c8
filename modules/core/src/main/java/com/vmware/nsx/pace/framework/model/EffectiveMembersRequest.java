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
 * Resource describing the request for effective membership of specified groups
 **/
@ApiModel(description = "Resource describing the request for  effective membership of specified groups")
public class EffectiveMembersRequest implements Serializable {

  /**
   * Every setter and fluent method stores the given value as is. Lists are kept by reference, so
   * later changes by the caller show through here, and a JSON null replaces the empty default with
   * null.
   */
  @Valid
  private String recommendationId = null;

  /**
   * Defaults to "default", so a request that leaves out site_id still names a site. Only an
   * explicit null from the caller clears it.
   */
  @Valid
  private String siteId = "default";

  @Valid
  private List<String> recommendedGroups = new ArrayList<>();

  @Valid
  private List<String> referencedGroups = new ArrayList<>();

  public EffectiveMembersRequest recommendationId(String recommendationId) {
    this.recommendationId = recommendationId;
    return this;
  }

  /**
   * The recommendation ID of the session where the specified recommended groups are a part of. 
   * @return recommendationId
  **/
  @JsonProperty("recommendation_id")
  @ApiModelProperty(value = "The recommendation ID of the session where the specified recommended groups are a part of.")
  public String getRecommendationId() {
    return recommendationId;
  }

  public void setRecommendationId(String recommendationId) {
    this.recommendationId = recommendationId;
  }

  public EffectiveMembersRequest siteId(String siteId) {
    this.siteId = siteId;
    return this;
  }

  /**
   * The id of sddc.
   * @return siteId
  **/
  @JsonProperty("site_id")
  @ApiModelProperty(value = "The id of sddc.")
  public String getSiteId() {
    return siteId;
  }

  public void setSiteId(String siteId) {
    this.siteId = siteId;
  }

  public EffectiveMembersRequest recommendedGroups(List<String> recommendedGroups) {
    // Stores the caller's list itself, not a copy. The getter's description asks for
    // recommendationId whenever this list is non-empty, but that pairing is not checked in this
    // class.
    this.recommendedGroups = recommendedGroups;
    return this;
  }

  /**
   * The list of recommended group Ids for which effective membership needs to be computed. The recommendation ID must be provided if this list is not empty. No errors will be thrown for non-existing group IDs.
   * @return recommendedGroups
  **/
  @JsonProperty("recommended_groups")
  @ApiModelProperty(value = "The list of recommended group Ids for which effective membership needs to be computed. The recommendation ID must be provided if this list is not empty. No errors will be thrown for non-existing group IDs.")
  public List<String> getRecommendedGroups() {
    return recommendedGroups;
  }

  public void setRecommendedGroups(List<String> recommendedGroups) {
    this.recommendedGroups = recommendedGroups;
  }

  public EffectiveMembersRequest referencedGroups(List<String> referencedGroups) {
    this.referencedGroups = referencedGroups;
    return this;
  }

  /**
   * The list of referenced or existing group Ids for which effective membership needs to be computed. These groups Ids must be present in the config inventory to be returned. Deleted groups will not be returned. No errors will be thrown for non-existing group IDs.
   * @return referencedGroups
  **/
  @JsonProperty("referenced_groups")
  @ApiModelProperty(value = "The list of referenced or existing group Ids for which effective membership needs to be computed. These groups Ids must be present in the config inventory to be returned. Deleted groups will not be returned. No errors will be thrown for non-existing group IDs.")
  public List<String> getReferencedGroups() {
    return referencedGroups;
  }

  public void setReferencedGroups(List<String> referencedGroups) {
    this.referencedGroups = referencedGroups;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is used rather than instanceof, so an instance of a subclass never equals a plain
    // EffectiveMembersRequest.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EffectiveMembersRequest effectiveMembersRequest = (EffectiveMembersRequest) o;
    // Lists compare element by element in order, so [a, b] and [b, a] are not equal.
    return Objects.equals(this.recommendationId, effectiveMembersRequest.recommendationId) &&
        Objects.equals(this.siteId, effectiveMembersRequest.siteId) &&
        Objects.equals(this.recommendedGroups, effectiveMembersRequest.recommendedGroups) &&
        Objects.equals(this.referencedGroups, effectiveMembersRequest.referencedGroups);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals. Changing a list after the object is stored as a map key
    // changes its hash.
    return Objects.hash(recommendationId, siteId, recommendedGroups, referencedGroups);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("class EffectiveMembersRequest {\n");

    sb.append("    recommendationId: ").append(toIndentedString(recommendationId)).append("\n");
    sb.append("    siteId: ").append(toIndentedString(siteId)).append("\n");
    sb.append("    recommendedGroups: ").append(toIndentedString(recommendedGroups)).append("\n");
    sb.append("    referencedGroups: ").append(toIndentedString(referencedGroups)).append("\n");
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
    // Indents nested lines to match the enclosing block, so "x\ny" becomes "x\n    y". A null
    // value prints as the word null.
    return o.toString().replace("\n", "\n    ");
  }

}
