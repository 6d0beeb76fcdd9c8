/*
 * Describes a newly added resource in a recommendation diff, carrying its content as an untyped
 * value next to the fields of RecommendationDiffBase. value is set fluently via value(...) or by
 * setValue, and is serialized as "value".
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * RecommendationNewResource
 */
@ApiModel(description = "RecommendationNewResource")
public class RecommendationNewResource extends RecommendationDiffBase {
    protected Object value;

    public RecommendationNewResource value(Object value) {
        this.value = value;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("value")
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        RecommendationNewResource that = (RecommendationNewResource) o;
        // Objects.equals delegates to the value's own equals, so two maps with the same entries
        // compare equal. Two null values also compare equal.
        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return "class RecommendationNewResource {" + "\n    value: " + value + "}";
    }
}
