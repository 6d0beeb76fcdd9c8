/*
 * Pairs a group id with the IP strings that belong to that group, exposed to JSON as group_id and
 * ip_members. Both fields can be set by chaining calls or by setters.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The IP members of a group.
 */
@ApiModel(description = "The IP members of a group.")
public class GroupToMembers {

   private String groupId = null;

   /**
    * Starts empty, so the getter returns an empty list rather than null until ipMembers(...) or
    * setIpMembers replaces it. Both of those store the caller's list itself, so later changes to
    * that list show through.
    */
   private List<String> ipMembers = new ArrayList<>();

   public GroupToMembers groupId(String groupId) {
      this.groupId = groupId;
      return this;
   }

   @ApiModelProperty("")
   @JsonProperty("group_id")
   public String getGroupId() {
      return groupId;
   }

   public void setGroupId(String groupId) {
      this.groupId = groupId;
   }

   public GroupToMembers ipMembers(List<String> ipMembers) {
      this.ipMembers = ipMembers;
      return this;
   }

   @ApiModelProperty("")
   @JsonProperty("ip_members")
   public List<String> getIpMembers() {
      return ipMembers;
   }

   public void setIpMembers(List<String> ipMembers) {
      this.ipMembers = ipMembers;
   }
}
