package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.k8splatform.monitor.client.model.ClusterStatus;
import com.vmware.nsx.k8splatform.monitor.client.model.NodeStatusList;
import com.vmware.nsx.k8splatform.monitor.client.model.ServiceStatusList;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

public interface MonitorApi extends ApiClient.Api {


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
   * Retrieves the flag for metrics being configured to save into TSDB Proxy.&lt;br &#x2F;&gt;Accepted values include:&lt;ul&gt;&lt;li&gt;True&lt;li&gt;False
   *
   * @return Boolean
   */
  @RequestLine("GET /monitor/metrics/save2tsdb")
  @Headers({
      "Accept: application/json"
  })
  Boolean getSave2Tsdb();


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

  /**
   * Sets the flag for metrics being configured to save into TSDB Proxy.&lt;br
   * &#x2F;&gt;Accepted values include:&lt;ul&gt;&lt;li&gt;True&lt;li&gt;False
   *
   * @param save2tsdb the new flag value
   */
  @RequestLine("POST /monitor/metrics/save2tsdb")
  @Headers({
      "Content-Type: application/json",
      "Accept: application/json"
  })
  void setSave2Tsdb(Boolean save2tsdb);

}
