package com.vmware.nsx.pace.framework.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for PolicyApi
 */
public class PolicyApiTest {

  private PolicyApi api;

  @Before
  public void setup() {
    api = new ApiClient().buildClient(PolicyApi.class);
  }

  /**
   * This API allows to send a batch request.
   *
   */
  @Test
  public void registerBatchRequestTest() {
    // Both arguments stay null and no request is sent, so this test passes whenever the client
    // built in setup does.
    NsxBatchRequest nsxBatchRequest = null;
    Boolean atomic = null;
  }

  /**
   * This API allows to send a batch request. Allows for query map parameters to be specified
   *
   */
  @Test
  public void registerBatchRequestTestQueryMap() {
    NsxBatchRequest nsxBatchRequest = null;
    // Only checks that the builder accepts null and chains.
    PolicyApi.RegisterBatchRequestQueryParams queryParams = new PolicyApi.RegisterBatchRequestQueryParams()
            .atomic(null);
  }

}
