package com.vmware.nsx.reputation.file.exception;

import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Unchecked exception of the file reputation library. The message comes first among the
 * parameters, followed by its arguments.
 */
public class ReputationLibraryException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ReputationLibraryException(Throwable cause, ErrorId errorId, String msg, Object... args) {
        super(cause, errorId, ArrayUtils.insert(0, args == null ? new Object[0] : args, msg));
    }
}
