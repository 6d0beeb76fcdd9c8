/*
 * Builds a Feign client for the site service API over HTTPS, composing the base URL from
 * configurable service name, port and base path and passing the in-cluster SSL settings to the
 * inherited builder.
 */
package com.vmware.nsx.pace.siteservice.client.api;

import com.vmware.nsx.pace.common.exceptions.FeignClientInitException;
import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Factory which generates SiteServiceClient
 */
@Service
public class SiteServiceClientFactory implements HttpsClientFactory<SiteServiceApi> {

    @Autowired
    private InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

    /**
     * Used as the URL host; defaults to site-service when the property is unset.
     */
    @Value("${restclient.siteservice.servicename:site-service}")
    private String serviceName;

    @Value("${restclient.siteservice.port:8710}")
    private String port;

    @Value("${restclient.siteservice.basePath:/api/v1/intelligence/site-service}")
    private String basePath;

    /**
     * @return Custom Feign Client instance for Site service restClient
     * @throws FeignClientInitException
     */
    @Override
    public SiteServiceApi getClient() throws FeignClientInitException {
        String baseUrl = String.format("https://%s:%s%s", this.serviceName, this.port, this.basePath);
        return getBuilder(sslSocketFactoryProperties).target(SiteServiceApi.class, baseUrl);
    }
}
