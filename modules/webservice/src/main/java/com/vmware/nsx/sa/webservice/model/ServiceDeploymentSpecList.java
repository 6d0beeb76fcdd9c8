package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** Deployment specs of the malware prevention service. */
@Data
public class ServiceDeploymentSpecList implements Serializable {

    @JsonProperty("results")
    private List<ServiceDeploymentSpec> results;
}
