package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Data;

/** Service id, display name and deployment specs of the malware prevention service. */
@Data
public class ServiceDefinitionDetails implements Serializable {

    @JsonProperty("service_id")
    private String serviceId;

    @JsonProperty("display_name")
    private String displayName;

    @JsonProperty("deployment_specs")
    private ServiceDeploymentSpecList deploymentSpecs;
}
