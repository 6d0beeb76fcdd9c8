/*
 * Jackson-mapped record of one reused group: its path, the total matched and unmatched compute
 * counts, and stored compute strings in the form "id" or "id,TYPE". buildGroupReuseInfoDetails
 * turns the strings into DetailedResourceInfo lists and marks a side partial when its total
 * exceeds the stored limit. buildGroupReuseInfo copies matching bean properties and adds a display
 * name and unsupported membership types looked up by path, plus an id cut from the path.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.model.DetailedResourceInfo;
import com.vmware.nsx.pace.framework.model.GroupMembershipTypes;
import com.vmware.nsx.pace.framework.model.GroupReuseComputeInfo;
import com.vmware.nsx.pace.framework.model.GroupReuseInfo;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoDetails;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupReuseDetails implements Serializable {

  @JsonProperty("group_path")
  private String groupPath;

  @JsonProperty("total_matched_computes_size")
  private int totalMatchedComputesSize;

  @JsonProperty("total_unmatched_computes_size")
  private int totalUnmatchedComputesSize;

  @JsonProperty("matched_computes")
  private String[] matchedComputes;

  @JsonProperty("unmatched_computes")
  private String[] unmatchedComputes;

  public GroupReuseDetails() {
  }

  public GroupReuseDetails(String groupPath, int totalMatchedComputesSize,
                           int totalUnmatchedComputesSize, String[] matchedComputes,
                           String[] unmatchedComputes) {
    this.groupPath = groupPath;
    this.totalMatchedComputesSize = totalMatchedComputesSize;
    this.totalUnmatchedComputesSize = totalUnmatchedComputesSize;
    this.matchedComputes = matchedComputes;
    this.unmatchedComputes = unmatchedComputes;
  }

  /**
   * Returns a new empty list for null or empty input. Otherwise each string becomes one
   * DetailedResourceInfo in the same order.
   */
  private List<DetailedResourceInfo> arrToListConverter(String[] arr) {
    if (arr == null || arr.length == 0) {
      return new ArrayList<>();
    }
    return Arrays.asList(arr).stream().map(str -> {
      DetailedResourceInfo info = new DetailedResourceInfo();
      // Splits on every comma. "abc,X,Y" gives id "abc" and type valueOf("X") and ignores "Y".
      // valueOf throws IllegalArgumentException if the type text matches no enum constant name.
      String[] params = str.split(",");
      info.setId(params[0]);
      // A string with no comma, such as "abc", sets only the id and leaves the resource type
      // unset.
      if (params.length > 1) {
        info.setResourceType(DetailedResourceInfo.ResourceTypeEnum.valueOf(params[1]));
      }
      return info;
    }).collect(Collectors.toList());
  }

  public String getGroupPath() {
    return groupPath;
  }

  public int getTotalMatchedComputesSize() {
    return totalMatchedComputesSize;
  }

  public int getTotalUnmatchedComputesSize() {
    return totalUnmatchedComputesSize;
  }

  public String[] getMatchedComputes() {
    return matchedComputes;
  }

  public String[] getUnmatchedComputes() {
    return unmatchedComputes;
  }

  public void setGroupPath(String groupPath) {
    this.groupPath = groupPath;
  }

  public void setTotalMatchedComputesSize(int totalMatchedComputesSize) {
    this.totalMatchedComputesSize = totalMatchedComputesSize;
  }

  public void setTotalUnmatchedComputesSize(int totalUnmatchedComputesSize) {
    this.totalUnmatchedComputesSize = totalUnmatchedComputesSize;
  }

  public void setMatchedComputes(String[] matchedComputes) {
    this.matchedComputes = matchedComputes;
  }

  public void setUnmatchedComputes(String[] unmatchedComputes) {
    this.unmatchedComputes = unmatchedComputes;
  }

  /**
   * True when the total is above the stored limit, meaning the array holds only part of the
   * computes. With a limit of N, a total of N is complete and N+1 is partial.
   */
  private boolean isMatchedComputesPartialResult() {
    return totalMatchedComputesSize > RecommendationConstants.MAX_COMPUTE_COUNT_IN_DB_FOR_REUSED_GROUP;
  }

  private boolean isUnmatchedComputesPartialResult() {
    return totalUnmatchedComputesSize > RecommendationConstants.MAX_COMPUTE_COUNT_IN_DB_FOR_REUSED_GROUP;
  }

  /**
   * The matched and unmatched sides are built the same way from their own arrays, flags and
   * totals.
   */
  public GroupReuseInfoDetails buildGroupReuseInfoDetails() {
    GroupReuseInfoDetails groupReuseInfoDetails = new GroupReuseInfoDetails();
    GroupReuseComputeInfo matched = new GroupReuseComputeInfo();
    matched.setComputes(arrToListConverter(matchedComputes));
    matched.setPartialResult(isMatchedComputesPartialResult());
    matched.setTotalSize(totalMatchedComputesSize);
    GroupReuseComputeInfo unmatched = new GroupReuseComputeInfo();
    unmatched.setComputes(arrToListConverter(unmatchedComputes));
    unmatched.setPartialResult(isUnmatchedComputesPartialResult());
    unmatched.setTotalSize(totalUnmatchedComputesSize);
    groupReuseInfoDetails.setMatched(matched);
    groupReuseInfoDetails.setUnmatched(unmatched);
    return groupReuseInfoDetails;
  }
  
  public GroupReuseInfo buildGroupReuseInfo(Map<String, PolicyGroupConfig> groupNameMap,
                                            Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap) {
    GroupReuseInfo info = new GroupReuseInfo();
    // Copies every property whose name and type appear readable here and writable on
    // GroupReuseInfo. The lookups below then fill fields that the copy cannot supply.
    BeanUtils.copyProperties(this, info);
    String groupPath = getGroupPath();
    // Both maps and groupPath must be non-null, because containsKey and substring are called on
    // them without checks. When no entry exists for the path, the group name stays unset.
    if (groupNameMap.containsKey(groupPath)) {
      info.setGroupName(groupNameMap.get(groupPath).getDisplayName());
    }
    if (unsupportedMembershipTypesMap.containsKey(groupPath)) {
      info.setUnsupportedMembershipTypes(unsupportedMembershipTypesMap.get(groupPath));
    }
    // Keeps the text after the last '/'. "/infra/domains/d/groups/web" gives "web". A path with no
    // '/' is kept whole, since lastIndexOf returns -1, and a trailing '/' gives an empty id.
    String groupId = groupPath.substring(groupPath.lastIndexOf('/') + 1);
    info.setGroupId(groupId);
    return info;
  }
}
