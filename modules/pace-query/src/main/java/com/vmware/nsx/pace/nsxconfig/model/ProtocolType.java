package com.vmware.nsx.pace.nsxconfig.model;

/**
 * Service-entry protocols and how flows name them.
 */
public enum ProtocolType {
    TCP("PROTOCOL_TCP"),
    UDP("PROTOCOL_UDP");

    private final String protocol;

    ProtocolType(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }
}
