package com.vmware.nsx.k8splatform.monitor.client.api;

import com.vmware.nsx.k8splatform.monitor.client.model.ClusterStatus;
import com.vmware.nsx.k8splatform.monitor.client.model.NodeStatusList;
import com.vmware.nsx.k8splatform.monitor.client.model.ServiceStatusList;
import com.vmware.nsx.k8splatform.monitor.client.model.TsdbConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.RequestLine;

/**
 * Feign turns each annotated method into an HTTP call, so its request line and headers fix the
 * request sent. getTsdbConfig and setTsdbConfig share one path and differ only in HTTP method.
 * SystemUtilitiesApi repeats all five endpoints; edits here do not carry over.
 */
public interface MonitorApi extends ApiClient.Api {

  /**
   * Get cluster status and stats
   * 
   * @return ClusterStatus
   */
  @RequestLine("GET /monitor/platform/status")
  @Headers({
      "Accept: application/json",
  })
  ClusterStatus getClusterStatus();

  /**
   * Get Node status and stats
   * 
   * @return NodeStatusList
   */
  @RequestLine("GET /monitor/nodes/status")
  @Headers({
      "Accept: application/json",
  })
  NodeStatusList getNodesStatus();

  /**
   * Get Services status and stats
   * 
   * @return ServiceStatusList
   */
  @RequestLine("GET /monitor/services/status")
  @Headers({
      "Accept: application/json",
  })
  ServiceStatusList getServicesStatus();

  /**
   * Get tsdb Configurations
   * 
   * @return TsdbConfig
   */
  @RequestLine("GET /monitor/metrics/save2tsdb")
  @Headers({
      "Accept: application/json",
  })
  TsdbConfig getTsdbConfig();

  /**
   * Set tsdb Configurations
   * 
   * @param tsdbConfig tsdb Configurations (required)
   */
  @RequestLine("POST /monitor/metrics/save2tsdb")
  @Headers({
      "Content-Type: application/json",
      "Accept: application/json",
  })
  void setTsdbConfig(TsdbConfig tsdbConfig);
}
