package com.vmware.nsx.management.common.utils.ldap;

public enum LdapProtocol {
    LDAP(389),
    LDAPS(636);

    private final int port;

    LdapProtocol(int port) {
        this.port = port;
    }

    /**
     * The protocol's default port.
     */
    public int getPort() {
        return port;
    }

    /**
     * True when the port is the protocol's default port.
     */
    public boolean match(int port) {
        return this.port == port;
    }
}
