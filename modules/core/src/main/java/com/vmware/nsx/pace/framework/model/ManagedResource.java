/*
 * Holds common metadata for a managed resource: its identity, path, display name, revision,
 * creation and last-change time and user, description and a self link. Every field except the link
 * has a chaining setter that returns this, along with a getter that carries the snake_case JSON
 * name and a plain setter. The class is Serializable, and its fields are protected, so subclasses
 * can read them directly. equals, hashCode and toString cover the nine fields other than the self
 * link.
 */
package com.vmware.nsx.pace.framework.model;

import java.io.Serializable;
import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * ManagedResource
 */
@ApiModel(description = "ManagedResource")
public class ManagedResource implements Serializable {
    protected String id;
    protected String path;
    protected String displayName;
    /**
     * Boxed, so null means no revision was set, which differs from revision 0.
     */
    protected Integer revision;
    /**
     * Stores whatever number it is given; no unit conversion happens in this class, and the same
     * holds for lastModifiedTime.
     */
    protected Long createTime;
    protected String createUser;
    protected Long lastModifiedTime;
    protected String lastModifiedUser;
    /**
     * Its JSON name is "_self", with a leading underscore.
     */
    protected SelfResourceLink self;
    protected String description;

    /**
     * Like every chaining setter here, this returns the type ManagedResource. As a result, a
     * subclass chain loses its own type after the call, so sub.id("a") cannot go on to a
     * subclass-only chaining method without a cast.
     */
    public ManagedResource id(String id) {
        this.id = id;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ManagedResource path(String path) {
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

    public ManagedResource displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("display_name")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ManagedResource revision(Integer revision) {
        this.revision = revision;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("revision")
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public ManagedResource createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("create_time")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public ManagedResource createUser(String createUser) {
        this.createUser = createUser;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("create_user")
    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public ManagedResource lastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("last_modified_time")
    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public ManagedResource lastModifiedUser(String lastModifiedUser) {
        this.lastModifiedUser = lastModifiedUser;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("last_modified_user")
    public String getLastModifiedUser() {
        return lastModifiedUser;
    }

    public void setLastModifiedUser(String lastModifiedUser) {
        this.lastModifiedUser = lastModifiedUser;
    }

    public ManagedResource description(String description) {
        this.description = description;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * setSelf is the only way to set the link, because no chaining setter exists for it.
     */
    @ApiModelProperty("")
    @JsonProperty("_self")
    public SelfResourceLink getSelf() {
        return self;
    }

    public void setSelf(SelfResourceLink self) {
        this.self = self;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass check means objects of two different subclasses never compare equal, even
        // when their fields are equal.
        if (o == null || getClass() != o.getClass())
            return false;
        ManagedResource that = (ManagedResource) o;
        // Objects.equals lets matching nulls count as equal, for example two resources with no
        // revision set.
        return Objects.equals(id, that.id) && Objects.equals(path, that.path) && Objects.equals(displayName, that.displayName) && Objects.equals(revision, that.revision) && Objects.equals(createTime, that.createTime) && Objects.equals(createUser, that.createUser) && Objects.equals(lastModifiedTime, that.lastModifiedTime) && Objects.equals(lastModifiedUser, that.lastModifiedUser) && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal resources share a hash code.
        return Objects.hash(id, path, displayName, revision, createTime, createUser, lastModifiedTime, lastModifiedUser, description);
    }

    @Override
    public String toString() {
        return "class ManagedResource {" + "\n    id: " + id + "\n    path: " + path + "\n    displayName: " + displayName + "\n    revision: " + revision + "\n    createTime: " + createTime + "\n    createUser: " + createUser + "\n    lastModifiedTime: " + lastModifiedTime + "\n    lastModifiedUser: " + lastModifiedUser + "\n    description: " + description + "}";
    }
}
