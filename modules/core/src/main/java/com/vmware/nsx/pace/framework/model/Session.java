/*
 * JSON bean for a session, holding a name and a description that are both null until set. It has
 * no equals or hashCode, so two instances compare by identity.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A named analysis session.
 */
@ApiModel(description = "A named analysis session.")
public class Session {

   private String name = null;

   private String description = null;

   @ApiModelProperty("")
   @JsonProperty("name")
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @ApiModelProperty("")
   @JsonProperty("description")
   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
