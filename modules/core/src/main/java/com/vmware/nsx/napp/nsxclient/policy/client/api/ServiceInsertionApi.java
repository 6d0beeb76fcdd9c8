package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.ExtendedSolutionConfig;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceDefinition;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceInsertionServiceListResult;
import com.vmware.nsx.napp.nsxclient.policy.client.model.SolutionConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import feign.Headers;
import feign.Param;
import feign.RequestLine;

/**
 * Feign client for service insertion services and their solution configs. Paths nest: a solution
 * config lives under a serviceId, and its extended config under both ids. So
 * createExtendedSolutionConfig and deleteExtendedSolutionConfig take serviceId before
 * solutionConfigId; both are Strings, so a swap still compiles. The one unannotated parameter of
 * each method is sent as the JSON body. The DELETE methods send no body and declare only Accept.
 * deleteExtendedSolutionConfig and deleteServiceInsertionService return nothing, while
 * deleteSolutionConfig maps the response onto a SolutionConfig. updateServiceInsertionService is a
 * PUT on the service id with a full ServiceDefinition body.
 */
public interface ServiceInsertionApi extends ApiClient.Api {

  /**
   * 
   * 
   * @param body a service insertion service definition specifying the name, type and specification id. This body is used to configure the Service. (required)
   * @return ServiceDefinition
   */
  @RequestLine("POST /serviceinsertion/services")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  ServiceDefinition addServiceInsertionService(ServiceDefinition body);
  

  /**
   * 
   * 
   * @param serviceId  (required)
   * @param solutionConfigId id of the Solution Configuration (required)
   * @param extendedSolutionConfig  (optional)
   * @return ExtendedSolutionConfig
   */
  @RequestLine("POST /serviceinsertion/services/{serviceId}/solution-configs/{solutionConfigId}/extended-solution-config")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  ExtendedSolutionConfig createExtendedSolutionConfig(@Param("serviceId") String serviceId, @Param("solutionConfigId") String solutionConfigId, ExtendedSolutionConfig extendedSolutionConfig);
  

  /**
   * 
   * 
   * @param serviceId id of the Service Definition (required)
   * @param solutionConfig The solution configuration including associated deployment specification, and service instances. (required)
   * @return SolutionConfig
   */
  @RequestLine("POST /serviceinsertion/services/{serviceId}/solution-configs")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SolutionConfig createSolutionConfig(@Param("serviceId") String serviceId, SolutionConfig solutionConfig);
  

  /**
   * 
   * 
   * @param serviceId id of the Service Definition (required)
   * @param solutionConfigId id of Solution Configuration (required)
   */
  @RequestLine("DELETE /serviceinsertion/services/{serviceId}/solution-configs/{solutionConfigId}/extended-solution-config")
  @Headers({
    "Accept: application/json",
  })
  void deleteExtendedSolutionConfig(@Param("serviceId") String serviceId, @Param("solutionConfigId") String solutionConfigId);
  

  /**
   * 
   * 
   * @param serviceId id of the Service (required)
   */
  @RequestLine("DELETE /serviceinsertion/services/{serviceId}")
  @Headers({
    "Accept: application/json",
  })
  void deleteServiceInsertionService(@Param("serviceId") String serviceId);
  

  /**
   * 
   * 
   * @param serviceId id of the Service Definition (required)
   * @param solutionConfigId id of the Solution Configuration including all Service Instances belonging to the Solution Config. (required)
   * @return SolutionConfig
   */
  @RequestLine("DELETE /serviceinsertion/services/{serviceId}/solution-configs/{solutionConfigId}")
  @Headers({
    "Accept: application/json",
  })
  SolutionConfig deleteSolutionConfig(@Param("serviceId") String serviceId, @Param("solutionConfigId") String solutionConfigId);
  

  /**
   * 
   * 
   * @return ServiceInsertionServiceListResult
   */
  @RequestLine("GET /serviceinsertion/services")
  @Headers({
    "Accept: application/json",
  })
  ServiceInsertionServiceListResult listServiceInsertionServices();
  

  /**
   * 
   * 
   * @param serviceId id of the Service (required)
   * @param body Specification and details for a specific service (required)
   * @return ServiceDefinition
   */
  @RequestLine("PUT /serviceinsertion/services/{serviceId}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  ServiceDefinition updateServiceInsertionService(@Param("serviceId") String serviceId, ServiceDefinition body);
  
}
