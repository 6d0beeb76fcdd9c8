package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for ManagerApi
 */
public class ManagerApiTest {

  
  private ManagerApi api;

  @Before
  public void setup() {
    // A new client proxy is built before every test, so no state carries over between tests in
    // this class.
    api = new ApiClient().buildClient(ManagerApi.class);
  }

  /**
   * Get Licenses
   *
   * Get the licenses applied to this system.
   */
  @Test
  public void getLicensesTest() {
        // TODO: test methods

  }
  
  /**
   * Get Malware Prevention Usage Details
   *
   * Gets the latest Malware prevention feature usage details of NSX.
   */
  @Test
  public void getMalwarePreventionUsageDetailsTest() {
    // TODO: test

  }
  
}
