/*
 * Holds one NsxSecurityPolicy as a child resource of NsxChildPolicyConfigResource. The getter maps
 * it to the JSON key security_policy, while equals, hashCode and toString take it into account
 * alongside the parent's checks.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildSecurityPolicy
 */
@ApiModel(description = "NsxChildSecurityPolicy")
public class NsxChildSecurityPolicy extends NsxChildPolicyConfigResource {
    protected NsxSecurityPolicy securityPolicy;

    /**
     * Assigns the policy without copying it and returns this for chaining.
     */
    public NsxChildSecurityPolicy securityPolicy(NsxSecurityPolicy securityPolicy) {
        this.securityPolicy = securityPolicy;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("security_policy")
    public NsxSecurityPolicy getSecurityPolicy() {
        return securityPolicy;
    }

    public void setSecurityPolicy(NsxSecurityPolicy securityPolicy) {
        this.securityPolicy = securityPolicy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Objects of any subclass fail this exact class test and are never equal to this type.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildSecurityPolicy that = (NsxChildSecurityPolicy) o;
        // Two wrappers holding null policies compare equal, because Objects.equals treats two
        // nulls as equal.
        return Objects.equals(securityPolicy, that.securityPolicy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), securityPolicy);
    }

    @Override
    public String toString() {
        return "class NsxChildSecurityPolicy {" + "\n    securityPolicy: " + securityPolicy + "}";
    }
}
