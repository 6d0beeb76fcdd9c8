/*
 * Unchecked exception carrying only a message, with no cause attached.
 */
package com.vmware.nsx.pace.simulator;

public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
