/*
 * Group expression that holds a list of address strings, serialized under "ip_addresses". Equality
 * first requires the inherited NsxExpression fields to match, then compares the lists. toString
 * prints only the list, not the inherited fields.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxIPAddressExpression
 */
@ApiModel(description = "NsxIPAddressExpression")
public class NsxIPAddressExpression extends NsxExpression {
    /**
     * Addresses are plain strings with no parsing or format check here. The setter and the fluent
     * method store the caller's list itself, so later changes to that list show through this
     * object.
     */
    protected List<String> ipAddresses;

    public NsxIPAddressExpression ipAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("ip_addresses")
    public List<String> getIpAddresses() {
        return ipAddresses;
    }

    public void setIpAddresses(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxIPAddressExpression that = (NsxIPAddressExpression) o;
        // Order and duplicates count: a list of two equal strings differs from a list holding that
        // string once.
        return Objects.equals(ipAddresses, that.ipAddresses);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), ipAddresses);
    }

    @Override
    public String toString() {
        return "class NsxIPAddressExpression {" + "\n    ipAddresses: " + ipAddresses + "}";
    }
}
