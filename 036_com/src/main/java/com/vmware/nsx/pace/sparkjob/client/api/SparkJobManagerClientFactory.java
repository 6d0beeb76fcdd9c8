/*
 * Each getClient call fills the configured URL pattern with the service name and port, then points
 * the HttpsClientFactory builder, set up from the in-cluster SSL properties, at it as a
 * SparkjobApi client.
 */
package com.vmware.nsx.pace.sparkjob.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Creates spark job manager client.
 */
@Service
public class SparkJobManagerClientFactory implements HttpsClientFactory<SparkjobApi> {

    @Autowired
    private InClusterSslSocketFactoryProperties inClusterSslSocketFactoryProperties;

    @Value("${restclient.sparkjobmanager.servicename:spark-job-manager}")
    private String serviceName;

    @Value("${restclient.sparkjobmanager.port:443}")
    private String port;

    @Value("${restclient.sparkjobmanager.baseUrlFormat:https://%s:%s/intelligence/api/v1}")
    private String baseUrlFormat;

    @Override
    public SparkjobApi getClient() {

        // The defaults give host spark-job-manager and port 443; a pattern with a third format
        // specifier would throw MissingFormatArgumentException, while unused arguments are
        // ignored.
        String baseUrl = String.format(baseUrlFormat, this.serviceName, this.port);
        return HttpsClientFactory.super.getBuilder(this.inClusterSslSocketFactoryProperties)
                .target(SparkjobApi.class, baseUrl);
    }
}
