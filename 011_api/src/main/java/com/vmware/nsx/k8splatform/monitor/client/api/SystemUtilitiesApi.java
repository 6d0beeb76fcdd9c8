package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.k8splatform.monitor.client.model.ClusterStatus;
import com.vmware.nsx.k8splatform.monitor.client.model.NodeStatusList;
import com.vmware.nsx.k8splatform.monitor.client.model.ServiceStatusList;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Same paths and headers as the three read-only status calls in MonitorApi, without the save2tsdb
 * pair. A path change must be made in both interfaces.
 */
public interface SystemUtilitiesApi extends ApiClient.Api {


  /**
   * Retrieves the current status of the NCP cluster.
   *
   * @return ClusterStatus
   */
  @RequestLine("GET /monitor/platform/status")
  @Headers({
      "Accept: application/json"
  })
  ClusterStatus getClusterStatus();


  /**
   * Retrieves all the nodes&#39; status.
   *
   * @return NodeStatusList
   */
  @RequestLine("GET /monitor/nodes/status")
  @Headers({
      "Accept: application/json"
  })
  NodeStatusList getNodesStatus();


  /**
   * Retrieves NCP services status in nodes.
   *
   * @return ServiceStatusList
   */
  @RequestLine("GET /monitor/services/status")
  @Headers({
      "Accept: application/json"
  })
  ServiceStatusList getServicesStatus();


}
