/*
 * Holds one threat score range as two boxed Long bounds, described as inclusive at both ends, and
 * maps them to the JSON keys start_score and end_score through Jackson. Each bound can be set with
 * a plain setter or with a fluent method that returns the same instance, so calls chain as new
 * ThreatScoreRange().startScore(10L).endScore(50L). Both getters carry @NotNull for Bean
 * Validation, but the class itself does not compare the two bounds with each other. Equality,
 * hashing and the text form all use both fields.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Threat score range with inclusion of start and end score specified.
 */
@ApiModel(description = "Threat score range with inclusion of start and end score specified.")
public class ThreatScoreRange implements Serializable {

    @JsonProperty("start_score")
    @Valid
    private Long startScore;

    @JsonProperty("end_score")
    @Valid
    private Long endScore;

    /**
     * Fluent variant of setStartScore: it assigns, then returns this so a further setter can be
     * chained.
     */
    public ThreatScoreRange startScore(Long startScore) {
        this.startScore = startScore;
        return this;
    }

    /**
     * Lower bound of score range.
     *
     * @return startScore
     **/
    @ApiModelProperty(required = true, value = "Lower bound of score range.")
    @NotNull
    public Long getStartScore() {
        return startScore;
    }

    public void setStartScore(Long startScore) {
        this.startScore = startScore;
    }

    public ThreatScoreRange endScore(Long endScore) {
        this.endScore = endScore;
        return this;
    }

    /**
     * Upper bound of score range.
     *
     * @return endScore
     **/
    @ApiModelProperty(required = true, value = "Upper bound of score range.")
    @NotNull
    public Long getEndScore() {
        return endScore;
    }

    public void setEndScore(Long endScore) {
        this.endScore = endScore;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) return true;
        // Compares exact runtime classes, so a subclass instance is never equal to a
        // ThreatScoreRange; both bounds are then compared null-safely.
        if (o == null || getClass() != o.getClass()) return false;
        ThreatScoreRange threatScoreRange = (ThreatScoreRange) o;
        return Objects.equals(this.startScore, threatScoreRange.startScore) &&
                Objects.equals(this.endScore, threatScoreRange.endScore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startScore, endScore);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ThreatScoreRange {\n");

        sb.append("    startScore: ").append(toIndentedString(startScore)).append("\n");
        sb.append("    endScore: ").append(toIndentedString(endScore)).append("\n");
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
        // Indents every line after the first by four spaces, so a multi-line value nests under its
        // label; null prints as the text null.
        return o.toString().replace("\n", "\n    ");
    }
}
