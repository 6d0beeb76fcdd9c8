/*
 * Authenticator that holds a username and password. Logging in only hands them to the client,
 * which builds its Basic authorization header from them; no request is sent.
 */
package com.vmware.nsx.autonomous.edge.client;

import com.vmware.rest.client.AbstractRestClient;
import com.vmware.rest.client.Authenticator;

/**
 * Simple authentication by credentials
 */
public class CredentialsAuth extends Authenticator {
    public final String username;
    public final String password;

    public CredentialsAuth(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public AbstractRestClient login(AbstractRestClient connection) {
        // The connection must be an AutonomousEdgeClient, since any other client type makes this
        // cast throw ClassCastException.
        AutonomousEdgeClient client = (AutonomousEdgeClient)connection;
        client.login(username, password);
        return connection;
    }

    public void logout(AbstractRestClient connection) {
        // Do nothing
    }
}
