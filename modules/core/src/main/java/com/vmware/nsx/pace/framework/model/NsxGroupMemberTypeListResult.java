/*
 * Holds a JSON list of group member types under the "results" key, and each element must be one of
 * the nested enum's constants. Jackson writes each constant as its string value and reads it back
 * through fromValue, so one unknown string makes the whole read fail. equals, hashCode and
 * toString depend only on the list.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxGroupMemberTypeListResult
 */
@ApiModel(description = "NsxGroupMemberTypeListResult")
public class NsxGroupMemberTypeListResult {
    public enum ResultsEnum {
        CLOUDNATIVESERVICEINSTANCE("CLOUDNATIVESERVICEINSTANCE"),
        CLUSTER("CLUSTER"),
        IDENTITYGROUP("IDENTITYGROUP"),
        IPADDRESS("IPADDRESS"),
        MACADDRESS("MACADDRESS"),
        PHYSICALSERVER("PHYSICALSERVER"),
        SEGMENT("SEGMENT"),
        SEGMENTPORT("SEGMENTPORT"),
        TRANSPORTNODE("TRANSPORTNODE"),
        VIRTUALMACHINE("VIRTUALMACHINE"),
        VIRTUALNETWORKINTERFACE("VIRTUALNETWORKINTERFACE");

        private final String value;

        ResultsEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String value() {
            return value;
        }

        /**
         * Scans the constants in declaration order and needs an exact, case-sensitive match:
         * "SEGMENT" gives SEGMENT, while "segment" or null throws IllegalArgumentException,
         * because String.equals returns false for a null argument.
         */
        @JsonCreator
        public static ResultsEnum fromValue(String value) {
            for (ResultsEnum b : ResultsEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    /**
     * May be null. The fluent results method returns this so it can be chained after construction.
     */
    protected List<ResultsEnum> results;

    public NsxGroupMemberTypeListResult results(List<ResultsEnum> results) {
        this.results = results;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("results")
    public List<ResultsEnum> getResults() {
        return results;
    }

    public void setResults(List<ResultsEnum> results) {
        this.results = results;
    }

    /**
     * Lists compare element by element in order, so the same member types in a different order
     * make two results unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NsxGroupMemberTypeListResult that = (NsxGroupMemberTypeListResult) o;
        return Objects.equals(results, that.results);
    }

    @Override
    public int hashCode() {
        return Objects.hash(results);
    }

    @Override
    public String toString() {
        return "class NsxGroupMemberTypeListResult {" + "\n    results: " + results + "}";
    }
}
