/*
 * Expression holding a list of path strings, serialized as "paths". Equality checks the inherited
 * NsxExpression state first, then the list in order. toString prints the list but none of the
 * inherited fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxPathExpression
 */
@ApiModel(description = "NsxPathExpression")
public class NsxPathExpression extends NsxExpression {
    /**
     * Stored by reference, not copied. No check is made that the strings have any path form.
     */
    protected List<String> paths;

    public NsxPathExpression paths(List<String> paths) {
        this.paths = paths;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("paths")
    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxPathExpression that = (NsxPathExpression) o;
        // ["a","b"] and ["b","a"] are unequal, and a null list equals only another null list.
        return Objects.equals(paths, that.paths);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), paths);
    }

    @Override
    public String toString() {
        return "class NsxPathExpression {" + "\n    paths: " + paths + "}";
    }
}
