package com.vmware.nsx.autonomous.edge.client;

import com.vmware.nsx.autonomous.edge.api.model.node.Node;
import com.vmware.nsx.autonomous.edge.api.model.node.NodeNetworkInterfaceProperties;
import com.vmware.nsx.autonomous.edge.api.model.node.NodeNetworkInterfacePropertiesListResult;
import com.vmware.nsx.autonomous.edge.api.model.ports.LogicalPort;
import com.vmware.nsx.autonomous.edge.api.model.ports.LogicalPortListResult;
import com.vmware.nsx.autonomous.edge.api.model.ports.LogicalRouterPortStatistics;
import com.vmware.nsx.autonomous.edge.api.model.routing.LogicalRouterRouteTable;
import com.vmware.nsx.autonomous.edge.api.model.routing.StaticRoute;
import com.vmware.nsx.autonomous.edge.api.model.routing.StaticRouteListResult;
import com.vmware.nsx.autonomous.edge.api.model.vpn.L2VPNSession;
import com.vmware.nsx.autonomous.edge.api.model.vpn.L2VPNSessionListResult;
import com.vmware.nsx.autonomous.edge.api.model.vpn.L2VPNSessionStatistics;
import com.vmware.nsx.autonomous.edge.exception.AutonomousEdgeAuthenticationException;
import com.vmware.rest.client.HeadersSupplier;
import com.vmware.rest.client.http.ErrorDeserializer;
import com.vmware.rest.client.http.HttpMethod;
import com.vmware.rest.client.http.SuccessChecker;
import com.vmware.rest.client.json.JsonConverter;
import com.vmware.rest.client.json.RestClient;

import java.net.URI;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Autonomous Edge REST API client.
 */
public class AutonomousEdgeClient extends RestClient {

    /**
     * Header name under which mkHeaders puts the stored Basic credential.
     */
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Stays null until login is called; while null, mkHeaders adds no Authorization header, so
     * requests go out without one.
     */
    private String authorization;

    public AutonomousEdgeClient(URI baseURI, CloseableHttpClient httpClient, CookieStore cookieStore,
        SuccessChecker defaultSuccessChecker, ErrorDeserializer defaultErrorDeserializer,
        HeadersSupplier defaultHeadersSupplier, JsonConverter jsonConverter) {
        // The public constructor always passes a null API version; withApiVersion sets one.
        this(baseURI, httpClient, cookieStore, defaultSuccessChecker, defaultErrorDeserializer, defaultHeadersSupplier,
                jsonConverter, null);
    }

    protected AutonomousEdgeClient(URI baseURI, CloseableHttpClient httpClient, CookieStore cookieStore,
        SuccessChecker defaultSuccessChecker, ErrorDeserializer defaultErrorDeserializer,
        HeadersSupplier defaultHeadersSupplier, JsonConverter jsonConverter, String apiVersion) {
        super(baseURI, httpClient, cookieStore, defaultSuccessChecker, defaultErrorDeserializer, defaultHeadersSupplier,
                jsonConverter, apiVersion);
    }

    /**
     * Prepares REST client for logging in to Autonomous Edge with provided username and password.
     *
     * @param username user name for Autonomous Edge
     * @param password password for Autonomous Edge
     */
    public void login(String username, String password) {
        // Basic authentication joins user name and password with a colon before encoding.
        String creds = username + ":" + password;
        // No request is made here; the value is only stored for later requests, and a second call
        // replaces it. Example: "admin" and "pw" give "admin:pw", which is sent as "Basic
        // YWRtaW46cHc=".
        authorization = "Basic " + Base64.getEncoder().encodeToString(creds.getBytes());
    }

    /**
     * Fetches all current Logical Ports from Autonomous Edge.
     *
     * @return list of current Logical Ports
     */
    public LogicalPortListResult logicalPorts() {
        return exchange(HttpMethod.GET, Const.LOGICAL_PORTS, null, null,
                LogicalPortListResult.class);
    }

    /**
     * Fetches Logical Port from Autonomous Edge with given id.
     *
     * @param id id of Logical Port
     * @return requested Logical Port
     */
    public LogicalPort logicaPort(String id) {
        return exchange(HttpMethod.GET, String.format(Const.LOGICAL_PORT, id), null, null,
                LogicalPort.class);
    }

    /**
     * Creates new Logical Port in Autonomous Edge.
     *
     * @param port new Logical Port definition
     * @return information about create Logical Port
     */
    public LogicalPort createLogicalPort(LogicalPort port) {
        return exchange(HttpMethod.POST, Const.LOGICAL_PORTS, port, null,
                LogicalPort.class);
    }

    /**
     * Updates existing Logical Port in Autonomous Edge.
     *
     * @param port updated Logical Port
     * @return information about updated Logical Port
     */
    public LogicalPort updateLogicalPort(LogicalPort port) {
        // The path id comes from port.id, not from a separate argument; String.format writes a
        // null id as the text "null".
        return exchange(HttpMethod.PUT, String.format(Const.LOGICAL_PORT, port.id), port,
                null, LogicalPort.class);
    }

    /**
     * Deletes Logical Port with given id.
     *
     * @param id id of Logical Port
     */
    public void deleteLogicalPort(String id) {
        // Void.class is passed because no response body is read.
        exchange(HttpMethod.DELETE, String.format(Const.LOGICAL_PORT, id), null, null,
                Void.class);
    }

    /**
     * Fetches Logical Router port statistics from Autonomous Edge for given Logical Router port id.
     *
     * @param id id of Logical Port
     * @return Logical Router port statistics information
     */
    public LogicalRouterPortStatistics logicalRouterPortStatistics(String id) {
        return exchange(HttpMethod.GET, String.format(Const.LOGICAL_PORT_STATISTICS, id), null, null,
                LogicalRouterPortStatistics.class);
    }

    //-----------------------------------------------------------
    // Routing section

    /**
     * Fetches routing table from Autonomous Edge.
     *
     * @return Autonomous Edge routing table
     */
    public LogicalRouterRouteTable forwardingTable() {
        return exchange(HttpMethod.GET, Const.ROUTING_FORWARDING_TABLE, null, null,
                LogicalRouterRouteTable.class);
    }

    /**
     * Fetches list of static routes from Autonomous Edge.
     *
     * @return list of Autonomous Edge static routes
     */
    public StaticRouteListResult staticRoutes() {
        return exchange(HttpMethod.GET, Const.ROUTING_STATIC_ROUTES, null, null,
                StaticRouteListResult.class);
    }

    /**
     * Fetches static route with given id.
     *
     * @param id id of static route id to fetch from Autonomous Edge
     * @return requested static route
     */
    public StaticRoute staticRoute(String id) {
        return exchange(HttpMethod.GET, String.format(Const.ROUTING_STATIC_ROUTE, id), null, null,
                StaticRoute.class);
    }

    /**
     * Adds new static route to Autonomous Edge.
     *
     * @param route new route to add
     * @return information about added static route
     */
    public StaticRoute addStaticRoute(StaticRoute route) {
        return exchange(HttpMethod.POST, Const.ROUTING_STATIC_ROUTES, route, null,
                StaticRoute.class);
    }

    /**
     * Updates existing static route in Autonomous Edge.
     *
     * @param route updated static route
     * @return information about updated route
     */
    public StaticRoute updateStaticRoute(StaticRoute route) {
        // As with ports, the path id is taken from the route object itself.
        return exchange(HttpMethod.PUT, String.format(Const.ROUTING_STATIC_ROUTE, route.id), route, null,
                StaticRoute.class);
    }

    /**
     * Deletes static route with given id.
     *
     * @param id id of route to delete
     */
    public void deleteStaticRoute(String id) {
        exchange(HttpMethod.DELETE, String.format(Const.ROUTING_STATIC_ROUTE, id), null, null, Void.class);
    }

    //-----------------------------------------------------------
    // L2VPN

    /**
     * Fetch list of all L2 VPN session from Autonomous Edge.
     *
     * @return L2 VPN session list result.
     */
    public L2VPNSessionListResult l2VpnSessions() {
        return exchange(HttpMethod.GET, Const.L2VPN_SESSIONS, null, null, L2VPNSessionListResult.class);
    }

    /**
     * Fetch L2 VPN session with given id.
     *
     * @param id session id
     * @return L2 VPN session
     */
    public L2VPNSession l2VpnSession(String id) {
        return exchange(HttpMethod.GET, String.format(Const.L2VPN_SESSION, id), null, null, L2VPNSession.class);
    }

    /**
     * Creates L2 VPN Session in Autonomous Edge.
     *
     * @param session L2 VPN session to create
     * @return information about created L2 VPN session
     */
    public L2VPNSession createL2VpnSession(L2VPNSession session) {
        // Creation posts to the peer-code action URL rather than the plain sessions collection
        // that the list call reads.
        return exchange(HttpMethod.POST, Const.L2VPN_CREATE_SESSION, session, null, L2VPNSession.class);
    }

    /**
     * Updates existing L2 VPN Session in Autonomous Edge.
     *
     * @param session L2 VPN session to update
     * @return information about updated L2 VPN session
     */
    public L2VPNSession updateL2VpnSession(L2VPNSession session) {
        // The path is built from session.id, with the update action query appended after the id.
        return exchange(HttpMethod.PUT, String.format(Const.L2VPN_UPDATE_SESSION, session.id),
                session, null, L2VPNSession.class);
    }

    /**
     * Delete L2 VPN session with given id.
     *
     * @param id id of session to remove
     */
    public void deleteL2VpnSession(String id) {
        exchange(HttpMethod.DELETE, String.format(Const.L2VPN_SESSION, id), null, null, Void.class);
    }

    /**
     * Fetch statistics of L2 VPN session with given id.
     *
     * @param id session id
     * @return L2 VPN session statistics
     */
    public L2VPNSessionStatistics l2VpnSessionStatistics(String id) {
        return exchange(HttpMethod.GET, String.format(Const.L2VPN_SESSION_STATISTICS, id), null, null,
                L2VPNSessionStatistics.class);
    }

    //-----------------------------------------------------------
    // Node

    /**
     * Fetch Autonomous Edge node properties.
     *
     * @return node properties of Autonomous Edge
     */
    public Node node() {
        return exchange(HttpMethod.GET, Const.NODE, null, null, Node.class);
    }

    /**
     * Fetch list of Autonomous Edge node network interfaces.
     *
     * @return list of node network interfaces.
     */
    public NodeNetworkInterfacePropertiesListResult nodeNetworkInterfaces() {
        return  exchange(HttpMethod.GET, Const.NODE_NETWORK_INTERFACES, null, null,
                NodeNetworkInterfacePropertiesListResult.class);
    }

    /**
     * Fetch specific network interface of Autonomous Edge node.
     *
     * @param id id of the network interface
     * @return network interface properties
     */
    public NodeNetworkInterfaceProperties nodeNetworkInterface(String id) {
        return exchange(HttpMethod.GET, String.format(Const.NODE_NETWORK_INTERFACE, id), null, null,
                NodeNetworkInterfaceProperties.class);
    }

    //-----------------------------------------------------------
    // implementation

    @Override
    public AutonomousEdgeClient withHeadersSupplier(HeadersSupplier supplier) {
        // Each with* method returns a new client that shares this HTTP client and cookie store and
        // changes only the named setting.
        return new AutonomousEdgeClient(baseURI, httpClient, cookieStore, defaultSuccessChecker,
                defaultErrorDeserializer, supplier, jsonConverter, apiVersion);
    }

    @Override
    public AutonomousEdgeClient withApiVersion(String apiVersion) {
        return new AutonomousEdgeClient(baseURI, httpClient, cookieStore, defaultSuccessChecker,
                defaultErrorDeserializer, defaultHeadersSupplier, jsonConverter, apiVersion);
    }

    @Override
    public AutonomousEdgeClient withJsonConverter(JsonConverter jsonConverter) {
        return new AutonomousEdgeClient(baseURI, httpClient, cookieStore, defaultSuccessChecker,
                defaultErrorDeserializer, defaultHeadersSupplier, jsonConverter, apiVersion);
    }

    /**
     * Only the error deserializer is replaced; the success checker, headers supplier, converter
     * and API version are carried over.
     */
    @Override
    public AutonomousEdgeClient withErrorDeserializer(ErrorDeserializer errorDeserializer) {
        return new AutonomousEdgeClient(baseURI, httpClient, cookieStore, defaultSuccessChecker,
                errorDeserializer, defaultHeadersSupplier, jsonConverter, apiVersion);
    }

    /**
     * Static, so headers can be built without a client. Each call returns a new mutable map; a
     * null value gives an empty map rather than a null header.
     */
    public static final Map<String, List<String>> mkHeaders(String authorizatin) {
        Map<String, List<String>> headers = new HashMap<>();
        if (authorizatin != null) {
            headers.put(AUTHORIZATION, Collections.singletonList(authorizatin));
        }
        return headers;
    }

    /**
     * The lambda reads the field on every call, so a login made after construction applies to
     * later requests.
     */
    protected HeadersSupplier defaultHeadersSupplier() {
        return () -> mkHeaders(authorization);
    }

    @Override
    protected ErrorDeserializer defaultErrorDeserializer()  {
        // A 401 becomes an authentication exception carrying the base URI. Every other code is
        // handed to the parent's default deserializer, which is looked up again on each error.
        return (responseCode, reason, headers, responseStream) -> {
            if (responseCode == 401) {
                return new AutonomousEdgeAuthenticationException(baseURI.toString());
            } else {
                return super.defaultErrorDeserializer().deserialize(responseCode, reason, headers, responseStream);
            }
        };
    }
}
