package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpStatus;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

import java.util.List;

/**
 * Feign contract for scale-up. scaleup posts the whole list as one JSON array body and returns
 * nothing. Progress is read through getScaleupStatus, which SystemUtilitiesApi also declares with
 * the same path.
 */
public interface ScaleupApi extends ApiClient.Api {

  
  /**
   * Scale up the k8s system by adding more memory and/or compute resources to worker nodes
   * Update the resource pool for a K8s worker node
   * @param scaleUpRequest Scale out the k8s system by adding one or more worker nodes (required)
   */
  @RequestLine("POST /scale/scaleup")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  void scaleup(List<ScaleUpRequest> scaleUpRequest);
    

  
  /**
   * Get the current scale up status for the scale up operation
   * Get the percentage completed for the VM provisioning and the K8s join operation
   * @return List&lt;ScaleUpStatus&gt;
   */
  @RequestLine("GET /scale/scaleup/status")
  @Headers({
    "Accept: application/json",
  })
  List<ScaleUpStatus> getScaleupStatus();
    

}
