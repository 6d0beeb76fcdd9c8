/*
 * Pairs a ThreatScoreRange with a count of file inspections, serialized under the JSON keys
 * threat_score_range and number_of_inspections. The range is a nested object, so @Valid on its
 * field lets Bean Validation cascade into the range's own @NotNull bounds. Values are set either
 * with void setters or with fluent methods that return this for chaining. Equality and hashing
 * delegate to the nested range's equals and hashCode together with the count, and toString embeds
 * the range's multi-line text with extra indentation.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;

/**
 * File inspection events statistics by threat score.
 */
@ApiModel(description = "File inspection events statistics by threat score.")
public class ThreatScoreStatistics implements Serializable {

    @JsonProperty("threat_score_range")
    @Valid
    private ThreatScoreRange threatScoreRange = null;

    @JsonProperty("number_of_inspections")
    @Valid
    private Long numberOfInspections;

    public ThreatScoreStatistics threatScoreRange(ThreatScoreRange threatScoreRange) {
        this.threatScoreRange = threatScoreRange;
        return this;
    }

    /**
     * Get threatScoreRange
     *
     * @return threatScoreRange
     **/
    @ApiModelProperty(value = "")
    public ThreatScoreRange getThreatScoreRange() {
        return threatScoreRange;
    }

    public void setThreatScoreRange(ThreatScoreRange threatScoreRange) {
        this.threatScoreRange = threatScoreRange;
    }

    public ThreatScoreStatistics numberOfInspections(Long numberOfInspections) {
        this.numberOfInspections = numberOfInspections;
        return this;
    }

    /**
     * number of inspections in a specified time range.
     *
     * @return numberOfInspections
     **/
    @ApiModelProperty(value = "number of inspections in a specified time range.")
    public Long getNumberOfInspections() {
        return numberOfInspections;
    }

    public void setNumberOfInspections(Long numberOfInspections) {
        this.numberOfInspections = numberOfInspections;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThreatScoreStatistics threatScoreStatistics = (ThreatScoreStatistics) o;
        // Equal only when the nested ranges are equal by value and the counts match; both checks
        // tolerate null.
        return Objects.equals(this.threatScoreRange, threatScoreStatistics.threatScoreRange) &&
                Objects.equals(this.numberOfInspections, threatScoreStatistics.numberOfInspections);
    }

    @Override
    public int hashCode() {
        return Objects.hash(threatScoreRange, numberOfInspections);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ThreatScoreStatistics {\n");

        sb.append("    threatScoreRange: ").append(toIndentedString(threatScoreRange)).append("\n");
        sb.append("    numberOfInspections: ").append(toIndentedString(numberOfInspections)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // The nested ThreatScoreRange prints on several lines; each of its newlines gains four
        // spaces so its fields sit one level deeper than the threatScoreRange label.
        return o.toString().replace("\n", "\n    ");
    }
}
