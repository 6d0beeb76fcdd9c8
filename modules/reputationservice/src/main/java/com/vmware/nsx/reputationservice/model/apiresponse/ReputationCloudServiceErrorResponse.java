package com.vmware.nsx.reputationservice.model.apiresponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Error body of the reputation cloud service; only its error code is read.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReputationCloudServiceErrorResponse {
    @JsonProperty("error_code")
    private int errorCode;
}
