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
 * Information regarding group that was re-used in the recommended rule
 **/
@ApiModel(description = "Information regarding group that was re-used in the recommended rule")
public class GroupReuseInfo implements Serializable {

  /**
   * All scalar fields start as null, so an unset value can be told apart from an empty string or
   * zero.
   */
  @Valid
  private String groupId = null;

  @Valid
  private String groupPath = null;

  @Valid
  private String groupName = null;

  /**
   * This is a boxed Integer so that a value that was never set (null) differs from a count of 0.
   * Unboxing into an int while it is unset throws a NullPointerException.
   */
  @Valid
  private Integer totalMatchedComputesSize = null;

  /**
   * Here too, null and 0 mean different things. Neither count is checked against the other.
   */
  @Valid
  private Integer totalUnmatchedComputesSize = null;

  /**
   * Starts empty rather than null, so a group with no unsupported types serializes as an empty
   * array unless a caller sets null.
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
  @JsonProperty("group_id")
  @ApiModelProperty(value = "group id")
  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public GroupReuseInfo groupPath(String groupPath) {
    this.groupPath = groupPath;
    return this;
  }

  /**
   * group path
   * @return groupPath
  **/
  @JsonProperty("group_path")
  @ApiModelProperty(value = "group path")
  public String getGroupPath() {
    return groupPath;
  }

  public void setGroupPath(String groupPath) {
    this.groupPath = groupPath;
  }

  public GroupReuseInfo groupName(String groupName) {
    this.groupName = groupName;
    return this;
  }

  /**
   * Name of the group
   * @return groupName
  **/
  @JsonProperty("group_name")
  @ApiModelProperty(value = "Name of the group")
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
  @JsonProperty("total_matched_computes_size")
  @ApiModelProperty(value = "Total number of compute members of the group that matched with the flows seen for the recommended rule in the recommendation session.")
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
  @JsonProperty("total_unmatched_computes_size")
  @ApiModelProperty(value = "Total number of compute members of the group that did not match with the flows seen for the recommended rule in the recommendation session.")
  public Integer getTotalUnmatchedComputesSize() {
    return totalUnmatchedComputesSize;
  }

  public void setTotalUnmatchedComputesSize(Integer totalUnmatchedComputesSize) {
    this.totalUnmatchedComputesSize = totalUnmatchedComputesSize;
  }

  public GroupReuseInfo unsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
    // Keeps the caller's list reference. Entries added to that list later appear here and change
    // hashCode.
    this.unsupportedMembershipTypes = unsupportedMembershipTypes;
    return this;
  }

  /**
   * The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule. 
   * @return unsupportedMembershipTypes
  **/
  @JsonProperty("unsupported_membership_types")
  @ApiModelProperty(value = "The unsupported membership types of the reused group.  It indicates the member types of the specified group that are not considered for match while picking the group for re-use in the recommended rule.")
  public List<GroupMembershipTypes> getUnsupportedMembershipTypes() {
    return unsupportedMembershipTypes;
  }

  public void setUnsupportedMembershipTypes(List<GroupMembershipTypes> unsupportedMembershipTypes) {
    this.unsupportedMembershipTypes = unsupportedMembershipTypes;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupReuseInfo groupReuseInfo = (GroupReuseInfo) o;
    // Integers compare by value through Objects.equals, so two separately boxed counts of 500 are
    // still equal. A == comparison would compare references instead.
    return Objects.equals(this.groupId, groupReuseInfo.groupId) &&
        Objects.equals(this.groupPath, groupReuseInfo.groupPath) &&
        Objects.equals(this.groupName, groupReuseInfo.groupName) &&
        Objects.equals(this.totalMatchedComputesSize, groupReuseInfo.totalMatchedComputesSize) &&
        Objects.equals(this.totalUnmatchedComputesSize, groupReuseInfo.totalUnmatchedComputesSize) &&
        Objects.equals(this.unsupportedMembershipTypes, groupReuseInfo.unsupportedMembershipTypes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(groupId, groupPath, groupName, totalMatchedComputesSize, totalUnmatchedComputesSize, unsupportedMembershipTypes);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("class GroupReuseInfo {\n");

    sb.append("    groupId: ").append(toIndentedString(groupId)).append("\n");
    sb.append("    groupPath: ").append(toIndentedString(groupPath)).append("\n");
    sb.append("    groupName: ").append(toIndentedString(groupName)).append("\n");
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
  private String toIndentedString(java.lang.Object o) {
    // Null fields print as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
