/*
 * Holds one page of Recommendation objects for JSON. Jackson writes the list under "results" and
 * the paging and sort fields under snake_case keys such as "result_count" and "sort_by". Each
 * getter carries its JSON name, so renaming a Java property leaves the wire name unchanged.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of recommendations.
 */
@ApiModel(description = "A page of recommendations.")
public class RecommendationListResult {

   /**
    * Starts as an empty ArrayList, so a page built without setRecommendations writes "results" as
    * an empty array rather than null. The setter may still store null here.
    */
   private List<Recommendation> recommendations = new ArrayList<>();

   /**
    * Null until set, as are the other paging and sort fields; an absent count or sort flag stays
    * null rather than 0 or false.
    */
   private String cursor = null;

   private Long resultCount = null;

   private Boolean sortAscending = null;

   private String sortBy = null;

   @ApiModelProperty("")
   @JsonProperty("results")
   public List<Recommendation> getRecommendations() {
      return recommendations;
   }

   public void setRecommendations(List<Recommendation> recommendations) {
      this.recommendations = recommendations;
   }

   @ApiModelProperty("")
   @JsonProperty("cursor")
   public String getCursor() {
      return cursor;
   }

   public void setCursor(String cursor) {
      this.cursor = cursor;
   }

   @ApiModelProperty("")
   @JsonProperty("result_count")
   public Long getResultCount() {
      return resultCount;
   }

   public void setResultCount(Long resultCount) {
      this.resultCount = resultCount;
   }

   @ApiModelProperty("")
   @JsonProperty("sort_ascending")
   public Boolean getSortAscending() {
      return sortAscending;
   }

   public void setSortAscending(Boolean sortAscending) {
      this.sortAscending = sortAscending;
   }

   @ApiModelProperty("")
   @JsonProperty("sort_by")
   public String getSortBy() {
      return sortBy;
   }

   public void setSortBy(String sortBy) {
      this.sortBy = sortBy;
   }
}
