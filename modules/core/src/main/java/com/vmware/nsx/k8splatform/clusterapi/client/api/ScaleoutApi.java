package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutStatus;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

import java.util.List;

/**
 * Feign contract for scale-out. scaleout posts the whole list as one JSON array body and returns
 * nothing. Progress therefore has to be read through getScaleoutStatus, which SystemUtilitiesApi
 * also declares with the same path.
 */
public interface ScaleoutApi extends ApiClient.Api {

  
  /**
   * Scale out the k8s system by adding one or more worker nodes
   * Add one or more worker nodes to an existing K8s system
   * @param scaleOutRequest Scale out the k8s system by adding one or more worker nodes (required)
   */
  @RequestLine("POST /scale/scaleout")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  void scaleout(List<ScaleOutRequest> scaleOutRequest);
    

  
  /**
   * Get the current scale out status for the scale out operation
   * Get the percentage completed for the VM provisioning and the K8s join operation
   * @return List&lt;ScaleOutStatus&gt;
   */
  @RequestLine("GET /scale/scaleout/status")
  @Headers({
    "Accept: application/json",
  })
  List<ScaleOutStatus> getScaleoutStatus();
    

}
