package com.vmware.nsx.sa.webservice.config;

import java.io.IOException;

import javax.annotation.Priority;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.ext.Provider;

@Provider
@PreMatching
@Priority(100)
public class LatencyMetricsFilter
        implements ContainerRequestFilter {
    private static final String LATENCY = "latency";

    @Override
    public void filter(ContainerRequestContext containerRequestContext) throws IOException {
        // Start time in ms, stored under the key AuditLoggingFilter reads when the response is
        // filtered. Pre-matching, so it runs for requests that match no resource too.
        containerRequestContext.setProperty(LATENCY, System.currentTimeMillis());
    }
}
