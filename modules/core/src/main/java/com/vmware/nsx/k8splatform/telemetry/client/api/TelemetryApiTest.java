/*
 * Creates a TelemetryApi client through ApiClient before each test. Each test method is named
 * after one interface method and declares a null variable of that method's parameter type, without
 * calling the client.
 */
package com.vmware.nsx.k8splatform.telemetry.client.api;

import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryNameList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetrySpec;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

public class TelemetryApiTest {

  private TelemetryApi api;

  /**
   * JUnit runs this before every test, so each test starts with a newly built client in api rather
   * than one shared across tests.
   */
  @Before
  public void setup() {
    api = new ApiClient().buildClient(TelemetryApi.class);
  }

  @Test
  public void deleteTelemetriesTest() {
    TelemetryNameList telemetryNameList = null;
  }

  @Test
  public void deleteTelemetryDefinitionsTest() {
    TelemetryNameList telemetryNameList = null;
  }

  @Test
  public void getTelemetryDefinitionsTest() {
    TelemetryNameList telemetryNameList = null;
  }

  @Test
  public void postTelemetriesTest() {
    TelemetrySpec telemetrySpec = null;
  }

  @Test
  public void updateTelemetriesTest() {
    TelemetryList telemetryList = null;
  }

  @Test
  public void updateTelemetryDefinitionsTest() {
    TelemetryDefinitionList telemetryDefinitionList = null;
  }
}
