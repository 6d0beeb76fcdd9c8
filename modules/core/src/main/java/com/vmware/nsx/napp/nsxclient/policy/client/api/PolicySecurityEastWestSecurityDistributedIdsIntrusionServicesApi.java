/*
 * Declares a Feign HTTP client for the IDS global event configuration at one policy path, offering
 * a read (GET), a partial edit (PATCH) and a full replace (PUT). Each method's @RequestLine sets
 * the verb and path, and @Headers sets the content types; ApiClient.buildClient turns the
 * interface into a working client.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIdsGlobalEventConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * The PATCH method returns nothing and accepts any response type. The PUT method sends the whole
 * config as JSON and returns the updated config, which it reads from a JSON response.
 */
public interface PolicySecurityEastWestSecurityDistributedIdsIntrusionServicesApi extends ApiClient.Api {


  /**
   * To get IDS Global Event Config view
   */ 
  @RequestLine("GET /infra/settings/firewall/security/intrusion-services/global-event-config")
  @Headers({ 
    "Accept: application/json",
  })
  NsxIdsGlobalEventConfig getIdsGlobalEventConfig();


  
  /**
   * To edit IDS Global Event Collection configuration resource
   */ 
  @RequestLine("PATCH /infra/settings/firewall/security/intrusion-services/global-event-config")
  @Headers({ 
    "Content-Type: application/json",
    "Accept: */*",
  })
  void patchIdsGlobalEventConfig(NsxIdsGlobalEventConfig nsxIdsGlobalEventConfig);

  
  
  /**
   * To update IDS Global Event Collection configuration resource
   */ 
  @RequestLine("PUT /infra/settings/firewall/security/intrusion-services/global-event-config")
  @Headers({ 
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxIdsGlobalEventConfig updateIdsGlobalEventConfig(NsxIdsGlobalEventConfig nsxIdsGlobalEventConfig);
  
}
