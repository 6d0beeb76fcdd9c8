/*
 * Exception for a bad argument. When built from a plain message it has no error id, so getErrorId
 * falls back to INVALID_ARGUMENT through the override below.
 */
package com.vmware.nsx.management.common.exceptions;

public class InvalidArgumentException extends BaseException {

    private static final long serialVersionUID = 1L;

    public InvalidArgumentException(ErrorId errorId, Object... params) {
        super(errorId, params);
    }

    public InvalidArgumentException(String message, Object... params) {
        super(message, params);
    }

    @Override
    protected ErrorId defaultErrorId() {
        return ErrorCode.INVALID_ARGUMENT;
    }
}
