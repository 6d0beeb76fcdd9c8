/*
 * Builds a Feign client for the telemetry REST API, with its address put together from
 * configurable service name, port and URL template, and its HTTPS builder obtained with the
 * in-cluster SSL socket properties.
 */
package com.vmware.nsx.k8splatform.telemetry.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TelemetryClientFactory implements HttpsClientFactory<TelemetryApi> {

    @Autowired
    InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

    @Value("${restclient.telemetry.servicename:telemetry}")
    private String serviceName;

    @Value("${restclient.telemetry.port:443}")
    private String port;

    @Value("${restclient.telemetry.baseUrlFormat:https://%s:%s/api/v1/platform}")
    private String baseUrlFormat;

    @Override
    public TelemetryApi getClient() {
        String baseUrl = String.format(this.baseUrlFormat, new Object[] { this.serviceName, this.port });
        // A new client is built on each call.
        return (TelemetryApi)this.getBuilder(this.sslSocketFactoryProperties).target(TelemetryApi.class, baseUrl);
    }
}
