/*
 * Request and response body for a service VM deployment spec.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

/** Deployment spec of the malware prevention service VM. */
@Data
public class ServiceDeploymentSpec implements Serializable {

    /**
     * deployment_spec_name and ovf_url are required under bean validation; svm_version may be
     * omitted.
     */
    @NotNull
    @JsonProperty("deployment_spec_name")
    private String deploymentSpecName;

    @NotNull
    @JsonProperty("ovf_url")
    private String ovfUrl;

    @JsonProperty("svm_version")
    private String svmVersion;
}
