package com.vmware.nsx.pace.common.exceptions;

/**
 * A query named a column that the framework model does not hold or does not allow.
 */
public class InvalidColumnNameException extends RuntimeException {

    public InvalidColumnNameException(String message) {
        super(message);
    }
}
