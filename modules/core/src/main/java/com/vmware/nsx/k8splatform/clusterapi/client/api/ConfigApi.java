package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.HelmConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

import java.util.List;

/**
 * Based API for api usage
 */
@SuppressWarnings({"RedundantThrows", "unused"})
public interface ConfigApi extends ApiClient.Api {

  

  /**
   * Get Helm config
   * This API is returns Helm Template
   * @return List&lt;HelmConfig&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /helm/config")
  List<HelmConfig> getClusterPatch();


  

  /**
   * Process Helm config
   * This API is POST ClusterPatch Template
   * @param helmConfig Response result (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /helm/config")
  void postClusterPatch(List<HelmConfig> helmConfig);


}
