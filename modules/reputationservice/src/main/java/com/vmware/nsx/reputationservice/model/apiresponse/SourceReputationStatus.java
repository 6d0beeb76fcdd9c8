package com.vmware.nsx.reputationservice.model.apiresponse;

/**
 * Whether the reputation cloud service knows a file.
 */
public enum SourceReputationStatus {
    FOUND,
    NOT_FOUND
}
