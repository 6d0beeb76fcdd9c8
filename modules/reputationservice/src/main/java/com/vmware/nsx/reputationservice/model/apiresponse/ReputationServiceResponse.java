package com.vmware.nsx.reputationservice.model.apiresponse;

import java.util.List;

import lombok.Data;

/**
 * Answer of the reputation cloud service to a file reputation request.
 */
@Data
public class ReputationServiceResponse {
    private List<ReputationServiceInfo> results;
}
