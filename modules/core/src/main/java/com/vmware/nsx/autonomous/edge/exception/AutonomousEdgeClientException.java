package com.vmware.nsx.autonomous.edge.exception;

/**
 * Represents an exception for errors that occur in the clients
 */
public class AutonomousEdgeClientException extends RuntimeException {

    public AutonomousEdgeClientException() {
        super();
    }

    public AutonomousEdgeClientException(String message) {
        super(message);
    }

    /**
     * Wraps e as the cause; the message becomes e.toString(), or null if e is null.
     */
    public AutonomousEdgeClientException(Exception e) {
        super(e);
    }

}
