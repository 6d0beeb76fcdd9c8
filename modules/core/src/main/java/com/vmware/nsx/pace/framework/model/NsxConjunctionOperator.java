/*
 * Models an expression that holds an AND or OR operator, on top of NsxExpression. The nested enum
 * writes each constant as its string and parses that string back. The operator is set fluently or
 * through the setter and is read under the JSON key conjunction_operator. equals and hashCode add
 * the operator to the parent's checks.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxConjunctionOperator
 */
@ApiModel(description = "NsxConjunctionOperator")
public class NsxConjunctionOperator extends NsxExpression {
    public enum ConjunctionOperatorEnum {
        AND("AND"),
        OR("OR");

        private final String value;

        ConjunctionOperatorEnum(String value) {
            this.value = value;
        }

        /**
         * Serializes AND as "AND" and OR as "OR".
         */
        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static ConjunctionOperatorEnum fromValue(String value) {
            // Compares case-sensitively against both constants, so "and" or null throws
            // IllegalArgumentException instead of returning a constant.
            for (ConjunctionOperatorEnum b : ConjunctionOperatorEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    protected ConjunctionOperatorEnum conjunctionOperator;

    /**
     * Sets the operator and returns this, for example new
     * NsxConjunctionOperator().conjunctionOperator(ConjunctionOperatorEnum.OR).
     */
    public NsxConjunctionOperator conjunctionOperator(ConjunctionOperatorEnum conjunctionOperator) {
        this.conjunctionOperator = conjunctionOperator;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("conjunction_operator")
    public ConjunctionOperatorEnum getConjunctionOperator() {
        return conjunctionOperator;
    }

    public void setConjunctionOperator(ConjunctionOperatorEnum conjunctionOperator) {
        this.conjunctionOperator = conjunctionOperator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxConjunctionOperator that = (NsxConjunctionOperator) o;
        // Enum constants are singletons, so this comparison amounts to identity, with two nulls
        // counting as equal.
        return Objects.equals(conjunctionOperator, that.conjunctionOperator);
    }

    @Override
    public int hashCode() {
        // Combines the parent's hash with the operator, the same value equals compares.
        return Objects.hash(super.hashCode(), conjunctionOperator);
    }

    @Override
    public String toString() {
        return "class NsxConjunctionOperator {" + "}";
    }
}
