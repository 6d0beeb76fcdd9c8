package com.vmware.nsx.management.common.rest;

import org.springframework.http.client.support.BasicAuthenticationInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * A rest template set up for one server.
 */
public class RestConnectionConfiguration {

    private final RestTemplate restTemplate;

    public RestConnectionConfiguration(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    /**
     * With basicAuth the user name and password go with every request. The thumbprint is that of
     * an HTTPS server's certificate; the template given at construction does the TLS set-up.
     */
    public void configureConnection(String host, int port, ConnectionType connectionType,
            String userName, String password, String thumbprint, boolean basicAuth) {
        if (basicAuth && userName != null) {
            restTemplate.getInterceptors().removeIf(i -> i instanceof BasicAuthenticationInterceptor);
            restTemplate.getInterceptors().add(new BasicAuthenticationInterceptor(userName, password));
        }
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
}
