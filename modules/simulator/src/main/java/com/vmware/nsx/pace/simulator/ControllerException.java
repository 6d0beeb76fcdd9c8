/*
 * Unchecked exception that wraps a cause, with or without a message, so callers need not declare
 * it.
 */
package com.vmware.nsx.pace.simulator;

public class ControllerException extends RuntimeException {

    public ControllerException(Throwable cause) {
        super(cause);
    }

    public ControllerException(String message, Throwable cause) {
        super(message, cause);
    }
}
