/*
 * Builds a Feign client for the NSX manager policy REST API, combining an address and port read
 * from Spring properties with the injected egress SSL socket settings.
 */
package com.vmware.nsx.pace.framework.policy.client.api;

import com.vmware.nsx.pace.common.exceptions.FeignClientInitException;
import com.vmware.nsx.pace.framework.restutils.feign.factory.HttpsClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.EgressSslSocketFactoryProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class NsxManagerClientFactory implements HttpsClientFactory<PolicyApi> {

   @Autowired
   private EgressSslSocketFactoryProperties sslSocketFactoryProperties;

   @Value("${restclient.nsxmanager.address}")
   private String serviceName;

   /**
    * Falls back to 443 when the property is unset, and stays a string because it is only formatted
    * into the URL.
    */
   @Value("${restclient.nsxmanager.port:443}")
   private String port;

   @Override
   public PolicyApi getClient() throws FeignClientInitException {
      String baseUrl = String.format("https://%s:%s/policy/api/v1", serviceName, port);
      return getBuilder(sslSocketFactoryProperties).target(PolicyApi.class, baseUrl);
   }
}
