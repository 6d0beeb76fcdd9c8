/*
 * Declares a Feign client that sends one GET to /malware-prevention/usage-details and maps the
 * JSON reply to NsxMalwarePreventionUsageDetails.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxMalwarePreventionUsageDetails;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Extending ApiClient.Api lets ApiClient.buildClient create a working proxy for this interface.
 */
public interface ManagerApi extends ApiClient.Api {
    
    /**
     *
     * Retrieve Malware Prevention usage details.
     *
     */
    @RequestLine("GET /malware-prevention/usage-details")
    @Headers({
        "Accept: application/json",
    })
    NsxMalwarePreventionUsageDetails getMalwarePreventionUsageDetails();
           
}
