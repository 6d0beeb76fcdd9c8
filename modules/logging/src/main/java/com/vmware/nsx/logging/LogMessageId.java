/*
 * Maps each constant to a short category label that toString returns, so several constants share
 * one label: LOGICALSWITCH, LOGICALPORT, SWITCHINGPROFILE, LLDP and SWITCHING all print
 * "SWITCHING", and NONE prints "-". The label therefore can't be turned back into a single
 * constant.
 */
package com.vmware.nsx.logging;

/**
 * A log message id is a short identifier that intuitively describes the
 * function area of the event.
 */
public enum LogMessageId {

    // No message id is set
    NONE ("-"),

    LOGICALSWITCH ("SWITCHING"),
    ROUTING ("ROUTING"),
    DHCP ("DHCP"),
    DNS ("DNS"),
    FIREWALL ("FIREWALL"),
    DISTRIBUTEDSERVICES ("SERVICE"),
    /**
     * Shares "SERVICE" with DISTRIBUTEDSERVICES, METADATA_PROXY and NXGI, so output can't tell
     * these apart.
     */
    SERVICE_INSERTION ("SERVICE"),
    FABRIC ("FABRIC"),
    /**
     * The label does not follow the constant's name here; IDAS and POOL_MGMT both print
     * "POOL-MGMT".
     */
    IDAS ("POOL-MGMT"),
    LOGICALPORT ("SWITCHING"),
    TRANSPORTNODE ("FABRIC"),
    TRANSPORTZONE ("FABRIC"),
    BRIDGING ("FABRIC"),
    SECURITY ("SECURITY"),
    HOSTSWITCHPROFILE ("FABRIC"),
    SWITCHINGPROFILE ("SWITCHING"),
    CLUSTERPROFILE ("FABRIC"),
    GROUPING ("INVENTORY"),
    SYSTEM ("SYSTEM"),
    MONITORING ("MONITORING"),
    POLICY ("POLICY"),
    METADATA_PROXY ("SERVICE"),
    LOAD_BALANCER ("LOAD-BALANCER"),
    WAF ("FIREWALL"),
    CONTEXT_ENGINE ("SYSTEM"),
    POOL_MGMT ("POOL-MGMT"),
    FILE_MONITOR ("SYSTEM"),
    REGISTRATION_TOKEN_ENDPOINT ("AAA"),
    CLOUD_SERVICES ("CLOUD-SERVICES"),
    CLOUD_LCM ("CLOUD-SERVICES"),
    VPN ("VPN"),
    CLUSTER_NODE_VM_DEPLOYMENT ("SYSTEM"),
    NSX_INTELLIGENCE_CLUSTER_NODE_VM_DEPLOYMENT("INTELLIGENCE"),
    UPM("SYSTEM"),
    PACKET_CAPTURE("MONITORING"),
    LLDP ("SWITCHING"),
    PBR ("ROUTING"),
    PORTMIRROR ("MONITORING"),
    DIRECTORY_SERVICE ("INVENTORY"),
    IDENTITY_FIREWALL ("FIREWALL"),
    SERVICE_CONFIG ("FABRIC"),
    GLOBAL_CONFIG ("FABRIC"),
    NXGI ("SERVICE"),
    HEALTHCHECK ("MONITORING"),
    SHA ("MONITORING"),
    SWITCHING ("SWITCHING"),
    INTRUSION_SERVICES ("IDS"),
    IDS_PROFILE_PROVIDER ("IDS"),
    NSX_INTELLIGENCE ("INTELLIGENCE"),
    NAPP ("NAPP"),
    CONTAINER ("CONTAINER"),
    NSXE ("NSXE"),
    METRICS ("METRICS")
    ;


    /**
     * This is a separate field from the one behind Enum.name(), so name() still gives the constant
     * identifier, such as "LOGICALPORT".
     */
    private final String name;

    private LogMessageId(final String name) {
        this.name = name;
    }

    @Override
    public String toString () {
        // Returns the label rather than the identifier, so valueOf(toString()) fails for labels
        // such as "POOL-MGMT" or "-".
        return name;
    }
}
