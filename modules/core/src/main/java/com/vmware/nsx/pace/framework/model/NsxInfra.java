/*
 * Infra model that extends the policy config resource with one free-form connectivity strategy
 * string, serialized as "connectivity_strategy". Equality needs both the inherited fields and this
 * string to match. toString prints only the class name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxInfra
 */
@ApiModel(description = "NsxInfra")
public class NsxInfra extends NsxPolicyConfigResource {

    /**
     * Plain String rather than an enum, so any value, including null, is accepted and round-trips
     * through JSON unchanged.
     */
    protected String connectivityStrategy;

    public NsxInfra connectivityStrategy(String connectivityStrategy) {
        this.connectivityStrategy = connectivityStrategy;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("connectivity_strategy")
    public String getConnectivityStrategy() {
        return connectivityStrategy;
    }

    public void setConnectivityStrategy(String connectivityStrategy) {
        this.connectivityStrategy = connectivityStrategy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxInfra nsxInfra = (NsxInfra) o;
        // Compared with Objects.equals, so two instances whose strategy is null are equal on this
        // field.
        return Objects.equals(this.connectivityStrategy, nsxInfra.connectivityStrategy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), connectivityStrategy);
    }

    @Override
    public String toString() {
        return "class NsxInfra {" + "}";
    }
}
