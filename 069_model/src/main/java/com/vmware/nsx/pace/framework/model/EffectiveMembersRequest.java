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
 * Contains the list of group IDs to find the effective membership for.
 *
 */
@ApiModel(description = "Resource describing the request for  effective membership of specified groups")
public class EffectiveMembersRequest implements Serializable {

   /**
    * The rule in the getter docs, that this ID is required when recommendedGroups is not empty, is
    * not checked anywhere in this class.
    */
   @Valid
   private String recommendationId;

   /**
    * Both lists start empty rather than null, but the fluent methods and setters can replace them
    * with null.
    */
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
   @ApiModelProperty("The recommendation ID of the session where the specified recommended groups are a part of.")
   @JsonProperty("recommendation_id")
    public String getRecommendationId() {
      return recommendationId;
   }

   public void setRecommendationId(String recommendationId) {
      this.recommendationId = recommendationId;
   }

   /**
    * Stores the caller's list reference as given, so later changes to that list show through this
    * request and alter its equals and hashCode.
    */
   public EffectiveMembersRequest recommendedGroups(List<String> recommendedGroups) {
      this.recommendedGroups = recommendedGroups;
      return this;
   }

    
   
   /**
    * The list of recommended group Ids for which effective membership needs to be computed. The recommendation ID must be provided if this list is not empty. No errors will be thrown for non-existing group IDs.
    * @return recommendedGroups
   **/
   @ApiModelProperty("The list of recommended group Ids for which effective membership needs to be computed. The recommendation ID must be provided if this list is not empty. No errors will be thrown for non-existing group IDs.")
   @JsonProperty("recommended_groups")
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
   @ApiModelProperty("The list of referenced or existing group Ids for which effective membership needs to be computed. These groups Ids must be present in the config inventory to be returned. Deleted groups will not be returned. No errors will be thrown for non-existing group IDs.")
   @JsonProperty("referenced_groups")
    public List<String> getReferencedGroups() {
      return referencedGroups;
   }

   public void setReferencedGroups(List<String> referencedGroups) {
      this.referencedGroups = referencedGroups;
   }

    /**
    * Return true if this EffectiveMembersRequest object is equal to o.
   **/
   @Override
    public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      EffectiveMembersRequest effectiveMembersRequest = (EffectiveMembersRequest) o;
      // List equality is order-sensitive and counts duplicates, so ["g1","g2"] and ["g2","g1"]
      // make two otherwise equal requests unequal.
      return Objects.equals(this.recommendationId, effectiveMembersRequest.recommendationId) &&
         Objects.equals(this.recommendedGroups, effectiveMembersRequest.recommendedGroups) &&
         Objects.equals(this.referencedGroups, effectiveMembersRequest.referencedGroups);
   }

   @Override
   public int hashCode() {
      // The hash covers the mutable lists, so a request used as a hash key must not have its lists
      // changed afterwards.
      return Objects.hash(recommendationId, recommendedGroups, referencedGroups);
   }


   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("class EffectiveMembersRequest {\n");
        
      sb.append("    recommendationId: ").append(toIndentedString(recommendationId)).append("\n");
      sb.append("    recommendedGroups: ").append(toIndentedString(recommendedGroups)).append("\n");
      sb.append("    referencedGroups: ").append(toIndentedString(referencedGroups)).append("\n");
      sb.append("}");
      return sb.toString();
   }

   /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
   private String toIndentedString(Object o) {
      // A null field prints as the text "null" instead of throwing.
      if (o == null) {
         return "null";
      }
      return o.toString().replace("\n", "\n    ");
   }


}
