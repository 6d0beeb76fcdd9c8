package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for SystemUtilitiesApi
 */
public class SystemUtilitiesApiTest {

  private SystemUtilitiesApi api;

  /**
   * Runs before each test, giving each one a fresh client.
   */
  @Before
  public void setup() {
    // Building the proxy sends nothing, so setup needs no reachable server.
    api = new ApiClient()
        .buildClient(SystemUtilitiesApi.class);
  }


  /**
   * Get the current status of the NCP cluster.
   */
  @Test
  public void getClusterStatusTest() {
  }

  /**
   * Get the status of NCP running in all nodes.
   */
  @Test
  public void getNodesStatusTest() {
  }

  /**
   * Get the NCP services status in nodes
   */
  @Test
  public void getServicesStatusTest() {
  }

}
