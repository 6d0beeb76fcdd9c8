/*
 * Holds the REST path templates for the Autonomous Edge API, all rooted at /api/v1. A template
 * with %s is filled with String.format and an id. For example, LOGICAL_PORT with "p1" gives
 * /api/v1/ports/p1.
 */
package com.vmware.nsx.autonomous.edge.client;

public class Const {
    public static final String API_V1 = "/api/v1";

    public static final String LOGICAL_PORTS = API_V1 + "/ports";
    public static final String LOGICAL_PORT = LOGICAL_PORTS + "/%s";
    /**
     * Builds on the formatted port path, so an id of "p1" gives /api/v1/ports/p1/statistics.
     */
    public static final String LOGICAL_PORT_STATISTICS = LOGICAL_PORT + "/statistics";

    public static final String ROUTING = API_V1 + "/routing";
    public static final String ROUTING_FORWARDING_TABLE = ROUTING + "/forwarding-table";
    public static final String ROUTING_STATIC_ROUTES = ROUTING + "/static-routes";
    public static final String ROUTING_STATIC_ROUTE = ROUTING_STATIC_ROUTES + "/%s";

    public static final String L2VPN_SESSIONS = API_V1 + "/vpn/l2vpn/sessions";
    /**
     * Create and update carry an action query parameter on the session paths. For example,
     * updating session "s1" targets /api/v1/vpn/l2vpn/sessions/s1?action=update_with_peer_code.
     */
    public static final String L2VPN_CREATE_SESSION = L2VPN_SESSIONS + "?action=create_with_peer_code";
    public static final String L2VPN_SESSION = L2VPN_SESSIONS + "/%s";
    public static final String L2VPN_UPDATE_SESSION = L2VPN_SESSION + "?action=update_with_peer_code";
    public static final String L2VPN_SESSION_STATISTICS = L2VPN_SESSION + "/statistics";

    public static final String NODE = API_V1 + "/node";
    public static final String NODE_NETWORK_INTERFACES = NODE + "/network/interfaces";
    public static final String NODE_NETWORK_INTERFACE = NODE_NETWORK_INTERFACES + "/%s";
}
