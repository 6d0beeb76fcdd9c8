/*
 * Wraps a single choice between two connectivity strategies for JSON exchange. The nested enum
 * turns each constant into its string and parses it back. The field is set through the fluent
 * method or the setter, and equals and hashCode depend on that field alone. An unset strategy
 * stays null.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxApplicationConnectivityStrategy
 */
@ApiModel(description = "NsxApplicationConnectivityStrategy")
public class NsxApplicationConnectivityStrategy {
    public enum ApplicationConnectivityStrategyEnum {
        ALLOW_EGRESS("ALLOW_EGRESS"),
        ALLOW_INTRA("ALLOW_INTRA");

        private final String value;

        ApplicationConnectivityStrategyEnum(String value) {
            this.value = value;
        }

        /**
         * Serialized as this string, so ALLOW_EGRESS is written as "ALLOW_EGRESS".
         */
        @JsonValue
        public String value() {
            return value;
        }

        @JsonCreator
        public static ApplicationConnectivityStrategyEnum fromValue(String value) {
            // Performs a linear, case-sensitive match against each constant's string; any other
            // input, including null or "allow_egress", falls through to the exception.
            for (ApplicationConnectivityStrategyEnum b : ApplicationConnectivityStrategyEnum.values()) {
                if (b.value.equals(value)) {
                    return b;
                }
            }
            throw new IllegalArgumentException("Unexpected value '" + value + "'");
        }
    }


    protected ApplicationConnectivityStrategyEnum applicationConnectivityStrategy;

    /**
     * Returns this so the strategy can be set inline while the object is built.
     */
    public NsxApplicationConnectivityStrategy applicationConnectivityStrategy(ApplicationConnectivityStrategyEnum applicationConnectivityStrategy) {
        this.applicationConnectivityStrategy = applicationConnectivityStrategy;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("application_connectivity_strategy")
    public ApplicationConnectivityStrategyEnum getApplicationConnectivityStrategy() {
        return applicationConnectivityStrategy;
    }

    public void setApplicationConnectivityStrategy(ApplicationConnectivityStrategyEnum applicationConnectivityStrategy) {
        this.applicationConnectivityStrategy = applicationConnectivityStrategy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so an instance of any subclass is never equal to this type.
        if (o == null || getClass() != o.getClass())
            return false;
        NsxApplicationConnectivityStrategy other = (NsxApplicationConnectivityStrategy) o;
        // Objects.equals treats two nulls as equal, so two instances that never had a strategy set
        // compare equal.
        return Objects.equals(this.applicationConnectivityStrategy, other.applicationConnectivityStrategy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationConnectivityStrategy);
    }

    @Override
    public String toString() {
        return "class NsxApplicationConnectivityStrategy {" + "}";
    }
}
