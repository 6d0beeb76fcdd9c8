package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for MonitorApi
 */
public class MonitorApiTest {

  private MonitorApi api;

  /**
   * Runs before every test, so each test gets its own client instance.
   */
  @Before
  public void setup() {
    // Building the Feign proxy makes no request, so setup passes without a running monitor server.
    api = new ApiClient()
        .buildClient(MonitorApi.class);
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
   * Retrieves the flag for metrics being configured to save into TSDB Proxy.
   */
  @Test
  public void getSave2TsdbTest() {
  }

  /**
   * Get the NCP services status in nodes
   */
  @Test
  public void getServicesStatusTest() {
  }

  /**
   * Set the flag for metrics being configured to save into TSDB Proxy
   */
  @Test
  public void setSave2TsdbTest() {
    Boolean body = null;
  }
}
