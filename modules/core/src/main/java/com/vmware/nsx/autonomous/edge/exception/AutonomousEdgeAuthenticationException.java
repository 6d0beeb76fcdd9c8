/*
 * Unchecked client exception that keeps a URL, with no message or cause.
 */
package com.vmware.nsx.autonomous.edge.exception;

public class AutonomousEdgeAuthenticationException extends AutonomousEdgeClientException {

    public final String url;

    public AutonomousEdgeAuthenticationException(String url) {
        this.url = url;
    }

}
