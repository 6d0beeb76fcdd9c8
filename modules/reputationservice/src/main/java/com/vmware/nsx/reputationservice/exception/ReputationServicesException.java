package com.vmware.nsx.reputationservice.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Unchecked exception of the reputation service. With an error id, the message comes first among
 * the parameters, followed by its arguments.
 */
public class ReputationServicesException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ReputationServicesException(Throwable cause, String msg, Object... args) {
        super(cause, msg, args);
    }

    public ReputationServicesException(Throwable cause, ErrorId errorId, String msg, Object... args) {
        super(cause, errorId, ArrayUtils.insert(0, args == null ? new Object[0] : args, msg));
    }
}
