/*
 * Wraps one NsxDomain as a child resource, adding a domain field to NsxChildPolicyConfigResource.
 * The getter exposes it under the JSON key domain, equals and hashCode include it after the
 * parent's checks, and toString prints it.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildDomain
 */
@ApiModel(description = "NsxChildDomain")
public class NsxChildDomain extends NsxChildPolicyConfigResource {
    protected NsxDomain domain;

    /**
     * Stores the given domain object itself and returns this for chaining.
     */
    public NsxChildDomain domain(NsxDomain domain) {
        this.domain = domain;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("domain")
    public NsxDomain getDomain() {
        return domain;
    }

    public void setDomain(NsxDomain domain) {
        this.domain = domain;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires an exact class match, so subclasses never compare equal to this type.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildDomain that = (NsxChildDomain) o;
        return Objects.equals(domain, that.domain);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), domain);
    }

    @Override
    public String toString() {
        return "class NsxChildDomain {" + "\n    domain: " + domain + "}";
    }
}
