/*
 * Jackson wrapper around the "reused_groups" list. buildGroupReuseInfoListResults turns each
 * GroupReuseDetails into a GroupReuseInfo, passing the same two lookup maps to every entry.
 */
package com.vmware.nsx.pace.recommendation.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.framework.model.GroupMembershipTypes;
import com.vmware.nsx.pace.framework.model.GroupReuseInfo;
import com.vmware.nsx.pace.framework.model.GroupReuseInfoListResults;
import com.vmware.nsx.pace.nsxconfig.model.PolicyGroupConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unknown JSON keys are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupReuseDetailsCollection {

  @JsonProperty("reused_groups")
  private List<GroupReuseDetails> groupReuseDetailsList;

  public GroupReuseDetailsCollection() {
  }

  public GroupReuseDetailsCollection(List<GroupReuseDetails> groupReuseDetailsList) {
    this.groupReuseDetailsList = groupReuseDetailsList;
  }

  public List<GroupReuseDetails> getGroupReuseDetailsList() {
    return groupReuseDetailsList;
  }

  public void setGroupReuseDetailsList(List<GroupReuseDetails> groupReuseDetailsList) {
    this.groupReuseDetailsList = groupReuseDetailsList;
  }
  public GroupReuseInfoListResults buildGroupReuseInfoListResults(
                                                                  Map<String, PolicyGroupConfig> groupNameMap,
                                                                  Map<String, List<GroupMembershipTypes>> unsupportedMembershipTypesMap) {
    GroupReuseInfoListResults result = new GroupReuseInfoListResults();
    // For a null or empty list, the result is returned without setReusedGroups being called, so
    // its reusedGroups keeps whatever default GroupReuseInfoListResults gives it.
    if (groupReuseDetailsList == null || groupReuseDetailsList.isEmpty()) {
      return result;
    }
    List<GroupReuseInfo> groupReuseInfo = new ArrayList<>();
    // Produces exactly one GroupReuseInfo per entry, in list order. A failing entry, such as one
    // with a null group path, aborts the whole build.
    for (GroupReuseDetails groupReuseDetails : groupReuseDetailsList) {
      GroupReuseInfo info = groupReuseDetails.buildGroupReuseInfo(groupNameMap, unsupportedMembershipTypesMap);
      groupReuseInfo.add(info);
    }
    result.setReusedGroups(groupReuseInfo);
    return result;
  }
}
