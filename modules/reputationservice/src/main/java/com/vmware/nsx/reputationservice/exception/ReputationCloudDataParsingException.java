package com.vmware.nsx.reputationservice.exception;

import com.vmware.nsx.management.common.exceptions.ErrorId;

/**
 * A reputation cloud service response that could not be read.
 */
public class ReputationCloudDataParsingException extends ReputationServicesException {

    private static final long serialVersionUID = 1L;

    public ReputationCloudDataParsingException(Throwable cause, ErrorId errorId, String msg, Object... args) {
        super(cause, errorId, msg, args);
    }
}
