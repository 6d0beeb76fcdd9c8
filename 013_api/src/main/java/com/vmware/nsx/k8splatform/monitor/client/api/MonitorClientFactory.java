/*
 * Builds a client for the monitor REST API by joining the configured host and port into an HTTPS
 * base URL, then targeting MonitorApi through the inherited builder with in-cluster SSL settings.
 */
package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class MonitorClientFactory implements HttpsClientFactory<MonitorApi> {

    @Autowired
    InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

    @Value("${restclient.monitor.servicename:monitor}")
    private String serviceName;

    @Value("${restclient.monitor.port:443}")
    private String port;

    @Override
    public MonitorApi getClient() {
        String baseUrl = String.format("https://%s:%s/api/v1/platform", serviceName, port);
        return getBuilder(sslSocketFactoryProperties).target(MonitorApi.class, baseUrl);
    }
}
