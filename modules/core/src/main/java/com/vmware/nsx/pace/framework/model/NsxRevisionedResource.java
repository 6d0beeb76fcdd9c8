/*
 * Base model that carries only a nullable revision number, serialized as "revision". Its equals,
 * hashCode and toString depend on that number alone.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * A resource with a revision.
 */
@ApiModel(description = "A resource with a revision.")
public class NsxRevisionedResource {
    /**
     * Boxed Integer, so an absent revision stays null rather than becoming zero.
     */
    protected Integer revision;

    public NsxRevisionedResource revision(Integer revision) {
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

    /**
     * Top of its own hierarchy: there is no super call, and the getClass test means a subclass
     * instance never equals a plain NsxRevisionedResource, even when the revisions match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NsxRevisionedResource that = (NsxRevisionedResource) o;
        return Objects.equals(revision, that.revision);
    }

    @Override
    public int hashCode() {
        return Objects.hash(revision);
    }

    @Override
    public String toString() {
        return "class NsxRevisionedResource {" + "\n    revision: " + revision + "}";
    }
}
