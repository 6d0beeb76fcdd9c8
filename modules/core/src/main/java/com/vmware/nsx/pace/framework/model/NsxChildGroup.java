/*
 * Carries one NsxGroup as a child resource on top of NsxChildPolicyConfigResource and serializes
 * it under the JSON key group. Equality and hashing add this group to the parent's checks.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildGroup
 */
@ApiModel(description = "NsxChildGroup")
public class NsxChildGroup extends NsxChildPolicyConfigResource {
    protected NsxGroup group;

    /**
     * Keeps a reference to the passed group, not a copy, and returns this.
     */
    public NsxChildGroup group(NsxGroup group) {
        this.group = group;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("group")
    public NsxGroup getGroup() {
        return group;
    }

    public void setGroup(NsxGroup group) {
        this.group = group;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildGroup that = (NsxChildGroup) o;
        // Delegates to NsxGroup.equals, which compares the group's expression lists and its
        // reference flag after its own parent checks.
        return Objects.equals(group, that.group);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), group);
    }

    @Override
    public String toString() {
        return "class NsxChildGroup {" + "\n    group: " + group + "}";
    }
}
