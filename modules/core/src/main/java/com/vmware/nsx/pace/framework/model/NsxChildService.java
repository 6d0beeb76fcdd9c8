/*
 * Wraps one NsxService as a child resource, exposed under the JSON key service. The parent's
 * checks and then the service itself decide equality and hashing.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Objects;

/**
 * NsxChildService
 */
@ApiModel(description = "NsxChildService")
public class NsxChildService extends NsxChildPolicyConfigResource {
    protected NsxService service;

    /**
     * Keeps the given service object itself and returns this for chaining.
     */
    public NsxChildService service(NsxService service) {
        this.service = service;
        return this;
    }

    @ApiModelProperty("")
    @JsonProperty("service")
    public NsxService getService() {
        return service;
    }

    public void setService(NsxService service) {
        this.service = service;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class comparison: a subclass instance never equals an NsxChildService.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        NsxChildService that = (NsxChildService) o;
        // Relies on NsxService's equals, so whatever that class compares decides the result here.
        return Objects.equals(service, that.service);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), service);
    }

    @Override
    public String toString() {
        return "class NsxChildService {" + "\n    service: " + service + "}";
    }
}
