/*
 * Plain JSON bean for a link, holding href, rel and action strings. Each is null until set and is
 * exposed under the same JSON name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A link to a resource: its href, relation and the action it takes.
 */
@ApiModel(description = "A link to a resource.")
public class ResourceLink {

   /**
    * The class has no equals or hashCode, so two links holding the same three strings compare by
    * identity only.
    */
   private String href = null;

   private String rel = null;

   private String action = null;

   @ApiModelProperty("")
   @JsonProperty("href")
   public String getHref() {
      return href;
   }

   public void setHref(String href) {
      this.href = href;
   }

   @ApiModelProperty("")
   @JsonProperty("rel")
   public String getRel() {
      return rel;
   }

   public void setRel(String rel) {
      this.rel = rel;
   }

   @ApiModelProperty("")
   @JsonProperty("action")
   public String getAction() {
      return action;
   }

   public void setAction(String action) {
      this.action = action;
   }
}
