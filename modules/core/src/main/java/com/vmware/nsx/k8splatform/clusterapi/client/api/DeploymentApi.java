package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.AvailableCloudConnectorRegions;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CheckResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CloudConnectorRegion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationCloudConnector;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationIntelligence;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationMalwarePrevention;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationNDR;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureVersion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.PreCheckResults;
import com.vmware.nsx.k8splatform.clusterapi.client.model.UpdateIntelligenceFeatureRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface DeploymentApi extends ApiClient.Api {

  
  /**
   * Get the available versions to deploy of all supported Features
   * Shall bring the list of available versions of all supported Features.
   * @return List&lt;FeatureVersion&gt;
   */
  @RequestLine("GET /features/version")
  @Headers({
    "Accept: application/json",
  })
  List<FeatureVersion> getFeaturesVersions();
    

  
  /**
   * Get the deployment phase and phase details of an input Feature
   * Shall bring the current deployment phase and phase details of an input Feature.
   * @param feature Id of the Feature, which status will be brought. (required)
   * @return FeatureDeploymentStatus
   */
  @RequestLine("GET /features/{feature}/status")
  @Headers({
    "Accept: application/json",
  })
  FeatureDeploymentStatus getFeatureDeploymentStatus(@Param("feature") Feature feature);
    

  
  /**
   * Run Pre-Checks for an input Feature deployment
   * Shall start execution of all predefined Checks for an input Feature deployment.
   * @param feature Id of the Feature, which Pre-Checks execution request will be re-ceived (required)
   * @return PreCheckResults
   */
  @RequestLine("POST /features/{feature}/pre-checks")
  @Headers({
    "Accept: application/json",
  })
  PreCheckResults runFeatureDeploymentPreChecks(@Param("feature") Feature feature);
    

  
  /**
   * Evaluate the Pre-Checks results for an input Feature deployment
   * Shall bring the execution progress and execution results of all predefined Checks for an input Feature deployment.
   * @param feature Id of the Feature, which Pre-Checks results will be brought (required)
   * @return PreCheckResults
   */
  @RequestLine("GET /features/{feature}/pre-checks/status")
  @Headers({
    "Accept: application/json",
  })
  PreCheckResults getFeatureDeploymentPreCheckResults(@Param("feature") Feature feature);
    

  
  /**
   * Manage a deployment request or run a deployment sub-requests for an input Feature deployment
   * Shall start an execution of the requested deployment for an input Feature deployment or execute an instruction (to affect current deployment).
   * @param feature Id of the Feature, which deployment request will be re-ceived. (required)
   * @param featureDeploymentRequest The request consists of deployment instruction to affect. For now there are list of instruction that shall **trigger new deployment** and 3 list of instruction that shall **affect current deployment** * **Trigger new deployment**: Move to an specific available version; * **Affect current deployment**: Instructions that shall get the application out from the current deployment progress phase.   This operation shall deploy an input Feature with a requested version or it could affect current deployment: Continue with a failed deployment; Cancel an ongoing deployment process. (required)
   * @return FeatureDeploymentStatus
   */
  @RequestLine("POST /features/{feature}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  FeatureDeploymentStatus manageFeatureDeployment(@Param("feature") Feature feature, FeatureDeploymentRequest featureDeploymentRequest);
    

  
  /**
   * Get cloud connector supported regions matching the provided DNS name source.
   * Get cloud connector supported regions matching the provided DNS name source.
   * @param sourceFqdn DNS name source (required)
   * @return AvailableCloudConnectorRegions
   */
  @RequestLine("GET /features/cloud-connector/regions?source_fqdn={sourceFqdn}")
  @Headers({
    "Accept: application/json",
  })
  AvailableCloudConnectorRegions getCloudConnectorRegions(@Param("sourceFqdn") String sourceFqdn);
    

  /**
   * Get cloud connector supported regions matching the provided DNS name source.
   * Note, this is equivalent to the other <code>getCloudConnectorRegions</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetCloudConnectorRegionsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams Map of query parameters as name-value pairs
   *   <p>The following elements may be specified in the query map:</p>
   *   <ul>
   *   <li>sourceFqdn - DNS name source (required)</li>
   *   </ul>
   * @return AvailableCloudConnectorRegions
   */
  @RequestLine("GET /features/cloud-connector/regions?source_fqdn={sourceFqdn}")
  @Headers({
    "Accept: application/json",
  })
  AvailableCloudConnectorRegions getCloudConnectorRegions(@QueryMap(encoded=true) Map<String, Object> queryParams);
    
    /**
     * A convenience class for generating query parameters for the
     * <code>getCloudConnectorRegions</code> method in a fluent style.
     */
    public static class GetCloudConnectorRegionsQueryParams extends HashMap<String, Object> {
        public GetCloudConnectorRegionsQueryParams sourceFqdn(final String value) {
            // Encoding must happen exactly once. Passing a value that is already percent-encoded
            // would encode its percent signs a second time.
            put("source_fqdn", EncodingUtils.encode(value));
            // Returns the same map, so more parameters can be chained before it is handed to
            // getCloudConnectorRegions(Map).
            return this;
        }
    }

  
  /**
   * Get cloud connector feature current configurations that are available to be updated.
   * Get cloud connector feature current configurations that are available to be updated.
   * @return FeatureConfigurationCloudConnector
   */
  @RequestLine("GET /features/cloud-connector/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationCloudConnector getCloudConnectorFeatureConfigurations();
    

  
  /**
   * Update the default source for cloud connector
   * Update the default source for cloud connector
   * @param cloudConnectorRegion Updated cloud connector default source fqdn. (required)
   * @return FeatureConfigurationCloudConnector
   */
  @RequestLine("PATCH /features/cloud-connector/config")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  FeatureConfigurationCloudConnector updateCloudConnectorFeatureConfigurations(CloudConnectorRegion cloudConnectorRegion);
    

  
  /**
   * Get Intelligence feature current configurations that are available to be updated.
   * Get Intelligence feature current configurations that are available to be updated.
   * @return FeatureConfigurationIntelligence
   */
  @RequestLine("GET /features/intelligence/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationIntelligence getIntelligenceFeatureConfigurations();
    

  
  /**
   * Update intelligence collection feature configurations
   * Update the intelligence collection feature configuration for the cluster.
   * @param updateIntelligenceFeatureRequest Intelligence collection input configuration. (required)
   * @return FeatureConfigurationIntelligence
   */
  @RequestLine("PATCH /features/intelligence/config")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  FeatureConfigurationIntelligence updateIntelligenceFeatureConfigurations(UpdateIntelligenceFeatureRequest updateIntelligenceFeatureRequest);
    

  
  /**
   * Get Malware Prevention feature current configurations that are available to be updated.
   * Get Malware Prevention feature current configurations that are available to be updated.
   * @return FeatureConfigurationMalwarePrevention
   */
  @RequestLine("GET /features/malware-prevention/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationMalwarePrevention getMalwarePreventionFeatureConfigurations();
    

  
  /**
   * Update malware prevention feature configurations
   * Update the malware prevention feature configuration for the cluster.
   * @return FeatureConfigurationMalwarePrevention
   */
  @RequestLine("PATCH /features/malware-prevention/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationMalwarePrevention updateMalwarePreventionFeatureConfigurations();
    

  
  /**
   * Get NDR feature current configurations that are available to be updated.
   * Get NDR feature current configurations that are available to be updated.
   * @return FeatureConfigurationNDR
   */
  @RequestLine("GET /features/ndr/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationNDR getNDRFeatureConfigurations();
    

  
  /**
   * Update NDR feature configurations
   * Update the NDR feature configuration for the cluster.
   * @return FeatureConfigurationNDR
   */
  @RequestLine("PATCH /features/ndr/config")
  @Headers({
    "Accept: application/json",
  })
  FeatureConfigurationNDR updateNDRFeatureConfigurations();
    

  
  /**
   * reporting a precheck on service vmcdeployment
   * internal api to report the results of prechecks during service vmcdeployment
   * @param checkResult Check Result object details (required)
   * @return CheckResult
   */
  @RequestLine("POST /report/precheck")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  CheckResult reportPreCheck(CheckResult checkResult);
    

}
