/*
 * Adds path, parent path and a unique id to the inherited managed-resource state, each serialized
 * under a snake_case JSON name. Each field has a fluent method that returns this for chaining,
 * plus a plain getter and setter. equals and hashCode combine the inherited fields with path and
 * parentPath.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * A policy resource: its path and its parent path.
 */
@ApiModel(description = "A policy resource: its path and its parent path.")
public class NsxPolicyResource extends NsxManagedResource {
    /**
     * Nullable strings. Nothing here checks that parentPath is a prefix of path or that either one
     * is well formed.
     */
    protected String path;
    protected String parentPath;

    public NsxPolicyResource path(String path) {
        this.path = path;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("path")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Declared to return NsxPolicyResource, so a subclass that chains this call gets the base type
     * back and needs a cast to reach its own fluent methods.
     */
    public NsxPolicyResource parentPath(String parentPath) {
        this.parentPath = parentPath;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("parent_path")
    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * Serialized as "unique_id". Like the other fields, it is null until set.
     */
    protected String uniqueId;

    public NsxPolicyResource uniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("unique_id")
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxPolicyResource that = (NsxPolicyResource) o;
        // Objects.equals on each field: two resources whose path and parentPath are both null
        // match on these fields.
        return Objects.equals(path, that.path) && Objects.equals(parentPath, that.parentPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), path, parentPath);
    }

    @Override
    public String toString() {
        return "class NsxPolicyResource {" + "\n    path: " + path + "\n    parentPath: " + parentPath + "}";
    }
}
