package com.vmware.nsx.pace.radixtree.model;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Set;

/**
 * A group with the IP addresses (members) it holds from modifiedTime on.
 */
public class IpSetGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private final GroupId id;
    private final Set<String> members;
    private final LocalDateTime modifiedTime;

    /** The group holds the members from the time it is made (UTC). */
    public IpSetGroup(GroupId id, Set<String> members) {
        this.id = id;
        this.members = members;
        this.modifiedTime = LocalDateTime.now(ZoneOffset.UTC);
    }

    public GroupId getId() {
        return id;
    }

    public Set<String> getMembers() {
        return members;
    }

    /** The members, as the addresses the group holds. */
    public Set<String> getAddress() {
        return members;
    }

    public String getStringId() {
        return id.getId();
    }

    public LocalDateTime getModifiedTime() {
        return modifiedTime;
    }
}
