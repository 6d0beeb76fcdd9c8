/*
 * Builds a Feign client for the Spark job manager REST API, aimed at an in-cluster HTTPS address
 * that is assembled from a configurable service name, port and URL format.
 */
package com.vmware.nsx.pace.sparkjob.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SparkJobManagerClientFactory implements HttpsClientFactory<SparkjobApi> {

    @Autowired
    private InClusterSslSocketFactoryProperties inClusterSslSocketFactoryProperties;

    @Value("${restclient.sparkjobmanager.servicename:spark-job-manager}")
    private String serviceName;

    @Value("${restclient.sparkjobmanager.port:443}")
    private String port;

    /**
     * The two %s slots are filled in order, first with the service name and then with the port, so
     * with the defaults they become spark-job-manager and 443.
     */
    @Value("${restclient.sparkjobmanager.baseUrlFormat:https://%s:%s/intelligence/api/v1}")
    private String baseUrlFormat;

    @Override
    public SparkjobApi getClient() {
        String baseUrl = String.format(baseUrlFormat, serviceName, port);

        // getBuilder is inherited from HttpsClientFactory and receives the in-cluster SSL
        // properties; each call repeats the formatting and targeting, so no client is cached here.
        return getBuilder(inClusterSslSocketFactoryProperties).target(SparkjobApi.class, baseUrl);
    }
}
