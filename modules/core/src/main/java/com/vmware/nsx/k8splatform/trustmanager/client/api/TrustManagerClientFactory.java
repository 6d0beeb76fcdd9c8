/*
 * Spring service that builds the Feign client for TrustManagerApi. The base URL comes from a
 * configurable format filled with the service name and port, and the HTTPS builder is given the
 * in-cluster SSL socket settings.
 */
package com.vmware.nsx.k8splatform.trustmanager.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TrustManagerClientFactory implements HttpsClientFactory<TrustManagerApi> {

    @Autowired
    InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

    @Value("${restclient.trustmanager.servicename:trust-manager}")
    private String serviceName;

    /**
     * Kept as a string because it is only formatted into the URL; the default is 443.
     */
    @Value("${restclient.trustmanager.port:443}")
    private String port;

    @Value("${restclient.trustmanager.baseUrlFormat:https://%s:%s/api/v1/platform}")
    private String baseUrlFormat;

    @Override
    public TrustManagerApi getClient() {
        // The first %s takes the service name and the second the port, so with defaults
        // trust-manager and 443 fill the host and port slots; a custom format must keep that
        // order.
        String baseUrl = String.format(baseUrlFormat, serviceName, port);
        // getBuilder comes from HttpsClientFactory; target binds the TrustManagerApi request
        // lines, such as GET /trust-manager/certificates, onto the base URL.
        return getBuilder(sslSocketFactoryProperties).target(TrustManagerApi.class, baseUrl);
    }
}
