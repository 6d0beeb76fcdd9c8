/*
 * Service model that holds a list of service entries, serialized as "service_entries", on top of
 * the inherited policy config resource. Equality and hash combine the inherited state with the
 * list, and toString prints each entry through its own toString.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import java.util.Objects;

/**
 * NsxService
 */
@ApiModel(description = "NsxService")
public class NsxService extends NsxPolicyConfigResource {
    /**
     * Typed as the NsxServiceEntry base, so port-set, protocol and other entry subtypes can be
     * mixed in one list. Jackson needs type information from elsewhere to rebuild the right
     * subtype.
     */
    protected List<NsxServiceEntry> serviceEntries;

    public NsxService serviceEntries(List<NsxServiceEntry> serviceEntries) {
        this.serviceEntries = serviceEntries;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("service_entries")
    public List<NsxServiceEntry> getServiceEntries() {
        return serviceEntries;
    }

    public void setServiceEntries(List<NsxServiceEntry> serviceEntries) {
        this.serviceEntries = serviceEntries;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxService that = (NsxService) o;
        // Entries compare pairwise in order, and each pair must be of the exact same class, so an
        // NsxServiceEntry never equals a subtype entry that has the same fields.
        return Objects.equals(serviceEntries, that.serviceEntries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), serviceEntries);
    }

    @Override
    public String toString() {
        return "class NsxService {" + "\n    serviceEntries: " + serviceEntries + "}";
    }
}
