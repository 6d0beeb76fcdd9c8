package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** Client or server end of a file transfer. */
@Data
public class VirtualMachineDetails implements Serializable {

    @JsonProperty("vm_id")
    private String vmId;

    @JsonProperty("ip_address")
    private String ipAddress;

    @JsonProperty("fqdn")
    private String fqdn;
}
