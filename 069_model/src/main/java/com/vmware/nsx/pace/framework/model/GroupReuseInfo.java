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
  * information regarding groups that were re-used in the recommendation in the recommended rule.
 *
 */
@ApiModel(description = "Information regarding group that was re-used in the recommended rule")
public class GroupReuseInfo implements Serializable {

   /**
    * groupId and groupName both take part in equals, so two entries with the same ID but a
    * different name are unequal.
    */
   @Valid
   private String groupId;

   @Valid
   private String groupName;

   /**
    * Matched and unmatched counts are separate boxed Integers; either can be null, and nothing
    * here checks that they are non-negative or relates them to each other.
    */
   @Valid
   private Integer totalMatchedComputesSize;

   @Valid
   private Integer totalUnmatchedComputesSize;

   /**
    * Starts as an empty list, so a group with no unsupported membership types reads back as empty
    * rather than null unless a setter passes null.
    */
   @Valid
   private List<GroupMembershipTypes> unsupportedMembershipTypes = new ArrayList<>();

   public GroupReuseInfo groupId(String groupId) {
      this.groupId = groupId;
      return this;
   }

    
   
   /**
    * group id
    * @return groupId
   **/
   @ApiModelProperty("group id")
   @JsonProperty("group_id")
    public String getGroupId() {
      return groupId;
   }

   public void setGroupId(String groupId) {
      this.groupId = groupId;
   }

   public GroupReuseInfo groupName(String groupName) {
      this.groupName = groupName;
      return this;
   }

    
   
   /**
    * Name of the group
    * @return groupName
   **/
   @ApiModelProperty("Name of the group")
   @JsonProperty("group_name")
    public String getGroupName() {
      return groupName;
   }

   public void setGroupName(String groupName) {
      this.groupName = groupName;
   }

   public GroupReuseInfo totalMatchedComputesSize(Integer totalMatchedComputesSize) {
      this.totalMatchedComputesSize = totalMatchedComputesSize;
      return this;
   }

    
   
   /**
    * Total number of compute members of the group that matched with the flows seen for the recommended rule in the recommendation session.
    * @return totalMatchedComputesSize
   **/
   @ApiModelProperty("Total number of compute members of the group that matched with the flows seen for the recommended rule in the recommendation session.")
   @JsonProperty("total_matched_computes_size")
    public Integer getTotalMatchedComputesSize() {
      return totalMatchedComputesSize;
   }

   public void setTotalMatchedComputesSize(Integer totalMatchedComputesSize) {
      this.totalMatchedComputesSize = totalMatchedComputesSize;
   }

   public GroupReuseInfo totalUnmatchedComputesSize(Integer totalUnmatchedComputesSize) {
      this.totalUnmatchedComputesSize = totalUnmatchedComputesSize;
      return this;
   }

    
   
   /**
    * Total number of compute members of the group that did not match with the flows seen for the recommended rule in the recommendation session.
    * @return totalUnmatchedComputesSize
   **/
   @ApiModelProperty("Total number of compute members of the group that did not match with the flows seen for the recommended rule in the recommendation session.")
   @JsonProperty("total_unmatched_computes_size")
    public Integer getTotalUnmatchedComputesSize() {
      return totalUnmatchedComputesSize;
   }

   public void setTotalUnmatchedComputesSize(Integer totalUnmatchedComputesSize) {
      this.totalUnmatchedComputesSize = totalUnmatchedComputesSize;
   }

   /**
    * Stores the given list reference, so later additions by the caller appear here and change
    * hashCode.
    */
   public GroupReuseInfo unsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
      this.unsupportedMembershipTypes = unsupportedMembershipTypes;
      return this;
   }

    
   
   /**
    * The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule.
    * @return unsupportedMembershipTypes
   **/
   @ApiModelProperty("The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule.")
   @JsonProperty("unsupported_membership_types")
    public List<GroupMembershipTypes> getUnsupportedMembershipTypes() {
      return unsupportedMembershipTypes;
   }

   public void setUnsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
      this.unsupportedMembershipTypes = unsupportedMembershipTypes;
   }

    /**
    * Return true if this GroupReuseInfo object is equal to o.
   **/
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      GroupReuseInfo groupReuseInfo = (GroupReuseInfo) o;
      // Every field joins the comparison, including the order of unsupportedMembershipTypes, so
      // the same two types in swapped order count as different.
      return Objects.equals(this.groupId, groupReuseInfo.groupId) &&
         Objects.equals(this.groupName, groupReuseInfo.groupName) &&
         Objects.equals(this.totalMatchedComputesSize, groupReuseInfo.totalMatchedComputesSize) &&
         Objects.equals(this.totalUnmatchedComputesSize, groupReuseInfo.totalUnmatchedComputesSize) &&
         Objects.equals(this.unsupportedMembershipTypes, groupReuseInfo.unsupportedMembershipTypes);
   }

   @Override
   public int hashCode() {
      // Objects.hash hashes the fields as an array in which null fields contribute 0, so an
      // instance with every field null still hashes without error.
      return Objects.hash(groupId, groupName, totalMatchedComputesSize, totalUnmatchedComputesSize, unsupportedMembershipTypes);
   }


    @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("class GroupReuseInfo {\n");
        
      sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
      sb.append("    groupName: ").append(toIndentedString(groupName)).append("\n");
      // Counts print through toIndentedString, so a null count shows as "null".
      sb.append("    totalMatchedComputesSize: ").append(toIndentedString(totalMatchedComputesSize)).append("\n");
      sb.append("    totalUnmatchedComputesSize: ").append(toIndentedString(totalUnmatchedComputesSize)).append("\n");
      sb.append("    unsupportedMembershipTypes: ").append(toIndentedString(unsupportedMembershipTypes)).append("\n");
      sb.append("}");
      return sb.toString();
   }

   /**
    * Convert the given object to string with each line indented by 4 spaces
    * (except the first line).
    */
   private String toIndentedString(Object o) {
      if (o == null) {
         return "null";
      }
      return o.toString().replace("\n", "\n    ");
   }


}
