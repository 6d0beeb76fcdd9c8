package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.k8splatform.monitor.client.model.TsdbConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for SystemUtilitiesApi
 */
public class SystemUtilitiesApiTest {

  /**
   * Client for the SystemUtilitiesApi endpoints, created by ApiClient from the interface's
   * annotations.
   */
  private SystemUtilitiesApi api;

  @Before
  public void setup() {
    // Rebuilt before every test, so no test sees a client left over from another test.
    api = new ApiClient().buildClient(SystemUtilitiesApi.class);
  }

  /**
   * Get cluster status and stats
   */
  @Test
  public void getClusterStatusTest() {
    // TODO: test validations
  }

  /**
   * Get Node status and stats
   */
  @Test
  public void getNodesStatusTest() {
    // TODO: test validations
  }

  /**
   * Get Services status and stats
   */
  @Test
  public void getServicesStatusTest() {
    // TODO: test validations
  }

  /**
   * Get tsdb Configurations
   */
  @Test
  public void getTsdbConfigTest() {
    // TODO: test validations
  }

  /**
   * Set tsdb Configurations
   */
  @Test
  public void setTsdbConfigTest() {
    TsdbConfig tsdbConfig = null;
    // TODO: test validations
  }

}
