package com.vmware.nsx.pace.framework.restutils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * The timeouts are static but set through instance setters. They stay 0 until Spring injects this
 * bean, and templates built before that get timeouts of 0, which Apache HttpClient reads as no
 * timeout.
 */
@Deprecated
@Component
public class RestUtils {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);
    private static final String PRINCIPAL_IDENTITY_NAME = "nsx-intelligence";
    private static final String INTELLIGENCE_NODE_ID = "pace_node";
    private static final String ADMIN = "admin";

    private static int connectionTimeOut;
    private static int socketTimeOut;

    /**
     * Sets the connection timeout.
     * @param timeout is the connection timeout in seconds.
     */
    @Value("${endpoint.timeout:60}")
    public void setConnectionTimeout(final int timeout) {
        // Both timeouts read the same endpoint.timeout property, 60 seconds by default.
        connectionTimeOut = timeout;
    }

    /**
     * Gets the connection time out.
     * @return Connection Timeout.
     */
    public static int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    /**
     * Sets the socket timeout.
     * @param timeout is the socket timeout in seconds.
     */
    @Value("${endpoint.timeout:60}")
    public void setSocketTimeout(final int timeout) {
        socketTimeOut = timeout;
    }

    /**
     * Gets the time out for socket.
     * @return Socket Timeout.
     */
    public static int getSocketTimeOut() {
        return socketTimeOut;
    }

    /**
     * Factory method to create REST Template. REST Template used for communication with Server
     * using REST API.
     *
     * @return restTemplate, or null if it could not be created
     *
     */
    public static RestTemplate getRestTemplate() {
        // Default headers, sent on every request made through the returned template.
        List<Header> headers = new ArrayList<>(3);
        headers.add(new BasicHeader("X-NSX-Username", PRINCIPAL_IDENTITY_NAME));
        headers.add(new BasicHeader("X-NSX-Node-Id", INTELLIGENCE_NODE_ID));
        headers.add(new BasicHeader("X-Nsx-Groups", "principal_identity"));

        logger.debug("Socket timeout is {} seconds, connection timeout is {} seconds",
                socketTimeOut, connectionTimeOut);
        try {
            RequestConfig config = RequestConfig
                    .custom()
                    .setSocketTimeout(socketTimeOut * 1000)
                    .setConnectTimeout(connectionTimeOut * 1000)
                    .build();
            // Each call builds a new client with its own connection pool.
            CloseableHttpClient client = HttpClients.custom()
                    .setConnectionManager(getHttpConnectionManager())
                    .setDefaultRequestConfig(config)
                    .setDefaultHeaders(headers)
                    .build();
            return new RestTemplate(new HttpComponentsClientHttpRequestFactory(client));
        } catch (Exception e) {
            logger.error(Logger.SYSLOG_MARKER, PaceErrorCode.CONDITION_PARAMETER_NULL.getId(),
                    e, "Exception in creating rest template for NSX t connection");
        }
        // Null when building failed, so callers need to check the result.
        return null;
    }

    private static HttpClientConnectionManager getHttpConnectionManager() {
        // Create a registry of connection socket factories; only plain http is supported.
        Registry<ConnectionSocketFactory> registry
                = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .build();
        // Only "http" is registered, so an https URL fails when the connection is opened. Pool
        // size limits are the library defaults.
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(registry);
        return cm;
    }

    /**
     * This method will provide HttpHeader for the NSX-Intelligence module.
     *
     * @return HttpHeader.
     */
    public static HttpHeaders getNsxIntelligenceHttpHeaders() {
        // Identifies the request as the admin user with the enterprise admin role. This differs
        // from the principal identity headers set on the client.
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set("X-ROLE-ENTERPRISE_ADMIN", "1");
        httpHeaders.set("X-NSX-Username", ADMIN);
        httpHeaders.setContentType(MediaType.APPLICATION_JSON);
        httpHeaders.setAccept(Arrays.asList(MediaType.APPLICATION_JSON));
        return httpHeaders;
    }

}
