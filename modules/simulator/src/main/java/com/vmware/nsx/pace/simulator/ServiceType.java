package com.vmware.nsx.pace.simulator;

/**
 * The service a rule matches, by destination port; any matches every port.
 */
public enum ServiceType {
    ssh(22),
    any(-1);

    private final int port;

    ServiceType(int port) {
        this.port = port;
    }

    public boolean matches(int dstPort) {
        return port == -1 || port == dstPort;
    }
}
