/*
 * Builds an HTTPS client for the monitor platform API, aiming it at a host and port read from
 * Spring properties and using the in-cluster SSL socket settings for the connection.
 */
package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * MonitorClientFactory. It initializes the MonitorApi via a builder.
 */
@Service
public class MonitorClientFactory implements
      HttpsClientFactory<MonitorApi> {

   @Autowired
   InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

   /**
    * Falls back to the loopback address when the property is unset.
    */
   @Value("${restclient.monitor.servicename:127.0.0.1}")
   private String serviceName;

   @Value("${restclient.monitor.port:7447}")
   private String port;

   @Override
   public MonitorApi getClient() {
      String baseUrl = String.format("https://%s:%s/api/v1/platform", serviceName, port);
      return getBuilder(sslSocketFactoryProperties).target(MonitorApi.class, baseUrl);
   }

}
