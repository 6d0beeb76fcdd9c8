/*
 * Describes a changed resource in a recommendation diff as a list of RecommendationDiff entries,
 * added to the fields of RecommendationDiffBase. diff is set either through the fluent diff(...)
 * call, which returns this for chaining, or through setDiff, and Jackson writes it as "diff".
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * RecommendationModifiedResource
 */
@ApiModel(description = "RecommendationModifiedResource")
public class RecommendationModifiedResource extends RecommendationDiffBase {
    protected List<RecommendationDiff> diff;

    public RecommendationModifiedResource diff(List<RecommendationDiff> diff) {
        this.diff = diff;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("diff")
    public List<RecommendationDiff> getDiff() {
        return diff;
    }

    public void setDiff(List<RecommendationDiff> diff) {
        this.diff = diff;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals this
        // one, even when the fields match.
        if (o == null || getClass() != o.getClass())
            return false;
        // The fields of RecommendationDiffBase count too, so two objects with the same diff but
        // different base fields are unequal. hashCode folds in super.hashCode() to stay consistent
        // with this.
        if (!super.equals(o))
            return false;
        RecommendationModifiedResource that = (RecommendationModifiedResource) o;
        return Objects.equals(diff, that.diff);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), diff);
    }

    @Override
    public String toString() {
        return "class RecommendationModifiedResource {" + "\n    diff: " + diff + "}";
    }
}
