package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.pace.framework.policy.client.api.NsxManagerClientFactory;
import com.vmware.nsx.pace.framework.policy.client.api.PolicyApi;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NsxPolicyRestClientHelper {

   @Autowired
   NsxManagerClientFactory nsxManagerClientFactory;

   /**
    * Retrieving policy objects using specified hierarchy IDs
    *
    * @param batchRequest - request body need to be sent when using Policy Rest API
    */
   @Nullable
   public NsxBatchResponse getPolicyObject(NsxBatchRequest batchRequest) {
      PolicyApi policyApiClient = nsxManagerClientFactory.getClient();

      // Returns null when the factory yields no client, so callers must handle a null response.
      return (policyApiClient != null)
            ? policyApiClient.registerBatchRequest(batchRequest, true)
            : null;
   }
}
