/*
 * Declares a Feign client for two JSON GET calls: one reads the applied licenses and one reads the
 * malware prevention usage details.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.LicensesListResult;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxMalwarePreventionUsageDetails;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Extending ApiClient.Api lets ApiClient.buildClient create an instance of this interface, as the
 * test setup does.
 */
public interface ManagerApi extends ApiClient.Api {

  /**
   * 
   * 
   * @return LicensesListResult
   */
  @RequestLine("GET /licenses")
  @Headers({
    "Accept: application/json",
  })
  LicensesListResult getLicenses();
  

  /**
   * 
   * 
   * @return NsxMalwarePreventionUsageDetails
   */
  @RequestLine("GET /malware-prevention/usage-details")
  @Headers({
    "Accept: application/json",
  })
  NsxMalwarePreventionUsageDetails getMalwarePreventionUsageDetails();
  
}
