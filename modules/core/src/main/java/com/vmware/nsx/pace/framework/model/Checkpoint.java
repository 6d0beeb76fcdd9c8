/*
 * Records whether one named stage succeeded by pairing a constant from a fixed set of stages with
 * a nullable Boolean. The nested enum is written to JSON through value() and read back through
 * fromValue, so any string outside the set fails deserialization. Both fields can be set by
 * chaining calls or by setters, and equality covers both of them.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * Checkpoint
 */
@ApiModel(description = "Checkpoint")
public class Checkpoint {
    /**
     * The JSON text of each constant is identical to the constant's name.
     */
    public enum CheckpointEnum {
        ALL_MATCHING_FLOWS("ALL_MATCHING_FLOWS"),
        EFFECTIVE_COMPUTES("EFFECTIVE_COMPUTES"),
        FLOWS_POST_EXCLUSION_CRITERIA("FLOWS_POST_EXCLUSION_CRITERIA"),
        FLOWS_WITHOUT_DELETED_COMPUTES("FLOWS_WITHOUT_DELETED_COMPUTES"),
        UNMICROSEGMENTED_FLOWS("UNMICROSEGMENTED_FLOWS");

        private final String value;

        CheckpointEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Runs a linear, case-sensitive search over the constants. A null or unknown string
         * matches none of them and throws IllegalArgumentException; for example
         * "all_matching_flows" fails because of its case.
         */
        @JsonCreator
        public static CheckpointEnum fromValue(String value) {
            for (CheckpointEnum b : CheckpointEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    protected CheckpointEnum checkpoint;

    public Checkpoint checkpoint(CheckpointEnum checkpoint) {
        this.checkpoint = checkpoint;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("checkpoint")
    public CheckpointEnum getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(CheckpointEnum checkpoint) {
        this.checkpoint = checkpoint;
    }

    /**
     * Boxed Boolean, so a checkpoint can hold no result at all, which stays distinct from false.
     */
    protected Boolean successful;

    public Checkpoint successful(Boolean successful) {
        this.successful = successful;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("successful")
    public Boolean getSuccessful() {
        return successful;
    }

    public void setSuccessful(Boolean successful) {
        this.successful = successful;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The getClass comparison stops a subclass instance from equalling a plain Checkpoint.
        if (o == null || getClass() != o.getClass())
            return false;
        Checkpoint other = (Checkpoint) o;
        return Objects.equals(checkpoint, other.checkpoint) && Objects.equals(successful, other.successful);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(checkpoint, successful);
    }

    @Override
    public String toString() {
        return "class Checkpoint {" + "}";
    }
}
