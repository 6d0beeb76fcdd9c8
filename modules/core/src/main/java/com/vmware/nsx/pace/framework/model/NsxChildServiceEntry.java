/*
 * Wraps one NsxServiceEntry as a child resource under the JSON key service_entry. The field's
 * declared type is NsxServiceEntry, so it can also hold a subtype such as NsxALGTypeServiceEntry
 * or NsxEtherTypeServiceEntry.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildServiceEntry
 */
@ApiModel(description = "NsxChildServiceEntry")
public class NsxChildServiceEntry extends NsxChildPolicyConfigResource {
    protected NsxServiceEntry serviceEntry;

    /**
     * Stores the entry by reference, keeping its runtime subtype, and returns this.
     */
    public NsxChildServiceEntry serviceEntry(NsxServiceEntry serviceEntry) {
        this.serviceEntry = serviceEntry;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("service_entry")
    public NsxServiceEntry getServiceEntry() {
        return serviceEntry;
    }

    public void setServiceEntry(NsxServiceEntry serviceEntry) {
        this.serviceEntry = serviceEntry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildServiceEntry that = (NsxChildServiceEntry) o;
        // When the held entry is a subtype, that subtype's equals runs, and its exact class check
        // makes entries of different subtypes unequal.
        return Objects.equals(serviceEntry, that.serviceEntry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), serviceEntry);
    }

    @Override
    public String toString() {
        return "class NsxChildServiceEntry {" + "\n    serviceEntry: " + serviceEntry + "}";
    }
}
