/*
 * A policy resource type with no fields of its own, equal to another only when it has the same
 * class and the parent's checks pass.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxDomain
 */
@ApiModel(description = "NsxDomain")
public class NsxDomain extends NsxPolicyConfigResource {

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact class, so subclass instances never compare equal.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode());
    }

    @Override
    public String toString() {
        return "class NsxDomain {" + "}";
    }
}
