/*
 * Holds a single vmUuid dimension value, set either through the constructor or by deserialization.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UniqueComputeIdEvent extends AbstractIdsEvent {
    @DimensionSpec(fieldName = "vmUuid", name = "vmUuid")
    private String vmUuid;

    public String getVmUuid() {
        return vmUuid;
    }

    public UniqueComputeIdEvent(String vmUuid) {
        this.vmUuid = vmUuid;
    }

    /**
     * Jackson needs this no-argument constructor to instantiate the class, because a one-argument
     * constructor exists. Subclasses rely on it too through the implicit super() call.
     */
    public UniqueComputeIdEvent() {
    }
}
