/*
 * Serializable base holding a member key and its set of group ids. Fields are package-visible and
 * have setters, so records can be changed after construction.
 */
package com.vmware.nsx.pace.radixtree.model;

import java.io.Serializable;
import java.util.Set;

public class Record implements Serializable {

    Set<GroupId> groupId;

    MemberKey memberKey;

    public Set<GroupId> getGroupId() {
        return groupId;
    }

    public MemberKey getMemberKey() {
        return memberKey;
    }

    public void setGroupId(final Set<GroupId> groupId) {
        this.groupId = groupId;
    }

    public void setMemberKey(final MemberKey memberKey) {
        this.memberKey = memberKey;
    }

    @Override
    public String toString() {
        return "Record(groupId=" + this.getGroupId() + ", memberKey=" + this.getMemberKey() + ")";
    }

    /**
     * Stores the given set itself without copying, so later changes to the caller's set also show
     * here.
     */
    public Record(final Set<GroupId> groupId, final MemberKey memberKey) {
        this.groupId = groupId;
        this.memberKey = memberKey;
    }

}
