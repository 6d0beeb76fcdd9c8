/*
 * Wraps the list of reused groups so that it appears in JSON under "reused_groups".
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups reused in a recommended rule.
 */
@ApiModel(description = "Information regarding groups that were re-used in the recommended rule.")
public class GroupReuseInfoListResults {

   /**
    * Starts as an empty list, so a fresh result serializes as an empty array rather than null.
    * setReusedGroups can still replace it with null.
    */
   private List<GroupReuseInfo> reusedGroups = new ArrayList<>();

   @ApiModelProperty("")
   @JsonProperty("reused_groups")
   public List<GroupReuseInfo> getReusedGroups() {
      return reusedGroups;
   }

   public void setReusedGroups(List<GroupReuseInfo> reusedGroups) {
      this.reusedGroups = reusedGroups;
   }
}
