package com.vmware.nsx.reputationservice.model.apiresponse;

/**
 * Answer of the reputation cloud service to a reputation update request.
 */
public class ReputationUpdateResponse {
}
