/*
 * Builds an HTTPS client for the telemetry REST API, taking the host, port and URL format from
 * Spring properties and the TLS settings from the in-cluster SSL properties.
 */
package com.vmware.nsx.k8splatform.telemetry.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * The Telemetry rest client factory class.
 */
@Service
public class TelemetryClientFactory implements HttpsClientFactory<TelemetryApi> {

   @Value("${restclient.telemetry.servicename:127.0.0.1}")
   private String serviceName;
   
   @Value("${restclient.telemetry.port:8443}")
   private String port;
   
   @Value("${restclient.telemetry.baseUrlFormat:https://%s:%s/api/v1/platform}")
   private String baseUrlFormat;
   
   @Autowired
   InClusterSslSocketFactoryProperties sslSocketFactoryProperties;
   
   @Override
   public TelemetryApi getClient() {
      String baseUrl   = String.format(baseUrlFormat, serviceName, port);
      // Each call targets the builder that HttpsClientFactory returns for the injected SSL
      // properties.
      return getBuilder(sslSocketFactoryProperties).target(TelemetryApi.class, baseUrl);
   } 
}
