/*
 * Signals an internal server failure, built either from an error id or from a message, each with
 * parameters for the message.
 */
package com.vmware.nsx.management.common.exceptions;

public class InternalServerException extends BaseException {

    private static final long serialVersionUID = 1L;

    public InternalServerException(ErrorId errorId, Object... params) {
        super(errorId, params);
    }

    public InternalServerException(String message, Object... params) {
        super(message, params);
    }
}
