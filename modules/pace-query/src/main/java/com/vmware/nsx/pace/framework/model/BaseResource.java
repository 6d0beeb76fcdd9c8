/*
 * Defines the shared fields a resource carries: revision, resource type, id and tags. Jackson
 * names them through the getter annotations, for example resource_type. Swagger marks the first
 * three as required, and @NotNull lets bean validation reject them when they are null.
 * @SuperBuilder adds a builder that subclasses can extend, alongside the no-argument constructor
 * and the setters.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import lombok.experimental.SuperBuilder;

@SuperBuilder
@ApiModel(description = "Base class for resources")
public class BaseResource implements Serializable {
    private Long revision;
    private String resourceType;
    private String id;
    private List<String> tags;

    public BaseResource(){}

    /**
     * The JSON names come from these getter annotations, not from the field names, so renaming a
     * field does not change the wire format.
     */
    @ApiModelProperty(required = true, value = "Description TBD")
    @JsonProperty(value = "revision")
    @NotNull
    public Long getRevision() {
        return revision;
    }

    public void setRevision(Long revision) {
        this.revision = revision;
    }

    @ApiModelProperty(required = true, value = "The type of this resource.")
    @JsonProperty(value = "resource_type")
    @NotNull
    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @ApiModelProperty(required = true, value = "Description TBD")
    @JsonProperty(value = "id")
    @NotNull
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @ApiModelProperty(value = "Description TBD")
    @JsonProperty(value = "tags")
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Uses instanceof, so a subclass object equals a BaseResource that has the same four fields,
     * whatever extra state the subclass holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BaseResource)) {
            return false;
        } else {
            BaseResource that = (BaseResource) o;
            // Tags are compared as lists, so order matters: ["a","b"] does not equal ["b","a"].
            return Objects.equals(this.revision, that.revision)
                    && Objects.equals(this.resourceType, that.resourceType)
                    && Objects.equals(this.id, that.id)
                    && Objects.equals(this.tags, that.tags);
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(new Object[]{this.revision, this.resourceType, this.id, this.tags});
    }

    @Override
    public String toString() {
        return "BaseResource{" +
                "revision=" + revision +
                ", resourceType='" + resourceType + '\'' +
                ", id='" + id + '\'' +
                ", tags=" + tags +
                '}';
    }
}
