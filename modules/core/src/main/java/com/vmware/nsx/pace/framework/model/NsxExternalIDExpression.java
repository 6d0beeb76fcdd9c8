/*
 * Models an expression that selects members by external IDs, on top of NsxExpression. A nested
 * enum picks the member kind and converts to and from JSON strings. The ID strings sit in a list.
 * Both values are set fluently or through setters, serialized under snake_case keys, and included
 * in equals, hashCode and toString.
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
 * NsxExternalIDExpression
 */
@ApiModel(description = "NsxExternalIDExpression")
public class NsxExternalIDExpression extends NsxExpression {
    public enum MemberTypeEnum {
        PHYSICALSERVER("PHYSICALSERVER"),
        VIRTUALMACHINE("VIRTUALMACHINE");

        private final String value;

        MemberTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Written to JSON as the constant's own name, such as "VIRTUALMACHINE".
         */
        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static MemberTypeEnum fromValue(String value) {
            // A case-sensitive scan over both constants; "virtualmachine" or null matches nothing
            // and reaches the exception.
            for (MemberTypeEnum b : MemberTypeEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }

    protected MemberTypeEnum memberType;
    /**
     * The ID list starts null and is stored as given, without a copy.
     */
    protected List<String> externalIds;

    public NsxExternalIDExpression memberType(MemberTypeEnum memberType) {
        this.memberType = memberType;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("member_type")
    public MemberTypeEnum getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberTypeEnum memberType) {
        this.memberType = memberType;
    }

    /**
     * Keeps the caller's list, so later edits to it change this expression, and returns this.
     */
    public NsxExternalIDExpression externalIds(List<String> externalIds) {
        this.externalIds = externalIds;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("external_ids")
    public List<String> getExternalIds() {
        return externalIds;
    }

    public void setExternalIds(List<String> externalIds) {
        this.externalIds = externalIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxExternalIDExpression that = (NsxExternalIDExpression) o;
        // The lists must match element by element in order, so the IDs [a, b] and [b, a] are
        // unequal.
        return Objects.equals(memberType, that.memberType) && Objects.equals(externalIds, that.externalIds);
    }

    @Override
    public int hashCode() {
        // Hashes the parent's hash with both fields, the same values equals compares.
        return Objects.hash(super.hashCode(), memberType, externalIds);
    }

    @Override
    public String toString() {
        // Prints the member type and the list, each on its own indented line.
        return "class NsxExternalIDExpression {" + "\n    memberType: " + memberType + "\n    externalIds: " + externalIds + "}";
    }
}
