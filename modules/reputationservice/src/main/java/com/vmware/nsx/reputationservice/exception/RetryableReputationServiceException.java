package com.vmware.nsx.reputationservice.exception;

import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * A failed call to the reputation cloud service that may succeed when made again.
 */
public class RetryableReputationServiceException extends ReputationServicesException {

    private static final long serialVersionUID = 1L;

    public RetryableReputationServiceException(Throwable cause, ErrorId errorId, String msg) {
        super(cause, errorId, msg);
    }
}
