/*
 * Request body for patching a recommendation. description is its only field, read and written as
 * JSON "description", and it stays null when the body omits it.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The fields of a recommendation that a patch may change.
 */
@ApiModel(description = "The fields of a recommendation that a patch may change.")
public class RecommendationPatchRequestParameters {

   private String description = null;

   @ApiModelProperty("")
   @JsonProperty("description")
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
