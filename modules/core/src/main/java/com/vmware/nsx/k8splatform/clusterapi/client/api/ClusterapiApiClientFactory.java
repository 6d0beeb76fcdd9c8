/*
 * Builds an HTTPS client for the ClusterapiApi interface, aiming it at a host and port read from
 * configuration and using the injected in-cluster SSL socket properties with the builder that
 * HttpsClientFactory supplies.
 */
package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ClusterapiApiClientFactory implements HttpsClientFactory<ClusterapiApi> {

   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   @Autowired
   InClusterSslSocketFactoryProperties sslSocketFactoryProperties;

   @Value("${restclient.clusterapi.servicename:127.0.0.1}")
   private String serviceName;
   @Value("${restclient.clusterapi.port:8843}")
   private String port;

   @Override
   public ClusterapiApi getClient() {
      String baseUrl = String.format("https://%s:%s", serviceName, port);
      logger.info("Get cluster-api client with base url {}", baseUrl);

      // A client is built and targeted again on every getClient call.
      return getBuilder(sslSocketFactoryProperties)
            .target(ClusterapiApi.class, baseUrl);
   }
}
