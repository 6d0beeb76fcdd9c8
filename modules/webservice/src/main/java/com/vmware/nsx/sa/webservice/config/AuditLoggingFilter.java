/*
 * Writes one audit log line for each JAX-RS response. The line records the HTTP method, URI,
 * client address and host, session id, status, the reason phrase for any non-200 status, the user
 * header, and the latency. The latency is the current time minus the start time that
 * LatencyMetricsFilter stores in the request property named latency. The audit line therefore
 * relies on that request filter having run first for the same request.
 */
package com.vmware.nsx.sa.webservice.config;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

@Provider
public class AuditLoggingFilter implements ContainerResponseFilter {
    private static Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Holds the header name in lower case and is used to look up the user for the log line. When
     * the header is missing the user is logged as null.
     */
    private static final String USER_NAME = "X-NSX-Username".toLowerCase();
    /**
     * Must match the property key that LatencyMetricsFilter writes, or no start time will be
     * found.
     */
    private static final String LATENCY = "latency";

    /**
     * The JAX-RS runtime injects the servlet request so the filter can read the URI, remote
     * address, host and session id, which the container contexts do not expose directly.
     */
    @Context
    HttpServletRequest httpRequest;

    @Override
    public void filter(ContainerRequestContext containerRequestContext,
                       ContainerResponseContext containerResponseContext) throws IOException {
        String error = "";
        String method = containerRequestContext.getMethod();
        String uri = httpRequest.getRequestURI();
        String remoteIp = httpRequest.getRemoteAddr();
        String remoteHost = httpRequest.getRemoteHost();
        String sessionId = httpRequest.getRequestedSessionId();
        int statusCode = containerResponseContext.getStatus();
        // Any status other than exactly 200, including success codes such as 201 or 204, is logged
        // with its reason phrase as the error. A 200 keeps the empty string.
        if(statusCode != 200){
            error = containerResponseContext.getStatusInfo().getReasonPhrase();
        }
        String user = containerRequestContext.getHeaderString(USER_NAME);
        // Set by the pre-matching LatencyMetricsFilter, which runs for every request.
        Long startTime = (Long)containerRequestContext.getProperty(LATENCY);
        // For example, a start of 1000 ms and a current time of 1250 ms are logged as
        // latency=250ms.
        long latency = System.currentTimeMillis() - startTime;
        logger.info("AUDIT: method={} uri={} remote_ip={} host={} id={} latency={} status={} error={} user={}",
                method, uri, remoteIp, remoteHost, sessionId, latency + "ms", statusCode, error, user);
    }
}
