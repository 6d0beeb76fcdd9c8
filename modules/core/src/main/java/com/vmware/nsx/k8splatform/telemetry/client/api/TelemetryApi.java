package com.vmware.nsx.k8splatform.telemetry.client.api;

import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryNameList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetrySpec;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Feign turns each method into one HTTP call built from its request line and headers. Every call
 * sends a JSON body and asks for JSON back. The telemetries and telemetry-definitions paths are
 * each shared by several verbs, so only the verb tells the operations apart. Reading definitions
 * uses POST with the name list as the body, and the deletes also carry a body, so names travel in
 * the body rather than the path.
 */
public interface TelemetryApi extends ApiClient.Api {


  /**
   * Delete Telemetry(ies)
   * @param telemetryNameList names of the telemetries to delete
   * @return TelemetryNameList
   */
  @RequestLine("DELETE /telemetry/telemetries")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryNameList deleteTelemetries(TelemetryNameList telemetryNameList);
  
  
  /**
   * Delete Telemetry Definition(s)
   * @param telemetryNameList TelemetryDefinition Name list
   * @return TelemetryNameList
   */
  @RequestLine("DELETE /telemetry/telemetry-definitions")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryNameList deleteTelemetryDefinitions(TelemetryNameList telemetryNameList);
  
  
  /**
   * Get Telemetry Definition(s)
   * @param telemetryNameList TelemetryDefinition Name list
   * @return TelemetryDefinitionList
   */
  @RequestLine("POST /telemetry/telemetry-definitions")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryDefinitionList getTelemetryDefinitions(TelemetryNameList telemetryNameList);
  
  
  /**
   * Post Telemetry(ies)
   * @param telemetrySpec Telemetries Spec
   * @return TelemetryList
   */
  @RequestLine("POST /telemetry/telemetries")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryList postTelemetries(TelemetrySpec telemetrySpec);
  
  
  /**
   * Update Telemetry(ies)
   * @param telemetryList Telemetry List
   * @return TelemetryList
   */
  @RequestLine("PUT /telemetry/telemetries")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryList updateTelemetries(TelemetryList telemetryList);
  
  
  /**
   * Update Telemetry Definition(s)
   * @param telemetryDefinitionList TelemetryDefinitions List
   * @return TelemetryDefinitionList
   */
  @RequestLine("PUT /telemetry/telemetry-definitions")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  TelemetryDefinitionList updateTelemetryDefinitions(TelemetryDefinitionList telemetryDefinitionList);
  
}
