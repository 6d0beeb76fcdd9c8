package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationCloudConnector;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationIntelligence;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationMalwarePrevention;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationNDR;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureVersion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeaturesOperations;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricNameList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.PreCheckResults;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.UIPluginPermissionsResult;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Companion contract that mostly reads. Its getters repeat paths declared in DeploymentApi,
 * FeaturesOperationsApi, ScaleoutApi and ScaleupApi, so a server-side path change has to be
 * mirrored in every copy. The only POSTs here are the node and service metrics calls. Each takes a
 * KubernetesMetricNameList body naming the metrics to fetch and returns a KubernetesMetricList.
 * The UI plugin permissions lookup follows the same two-overload pattern as the
 * features-and-operations query.
 */
public interface SystemUtilitiesApi extends ApiClient.Api {

  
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
   * Get the Pre-Checks results for an input Feature deployment
   * @param feature Id of the Feature whose Pre-Checks results are requested (required)
   * @return PreCheckResults
   */
  @RequestLine("GET /features/{feature}/pre-checks/status")
  @Headers({
    "Accept: application/json",
  })
  PreCheckResults getFeatureDeploymentPreCheckResults(@Param("feature") Feature feature);
    

  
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
   * Get full features and operations that are applicable for this cluster.
   * Get full features and operations that are applicable for this cluster.
   * @param APP_NAME name of the app is depended upon to provide applicable features&amp;operations results. (required)
   * @return FeaturesOperations
   */
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  FeaturesOperations getFullFeaturesAndOperations(@Param("APP_NAME") String APP_NAME);
    

  /**
   * Get full features and operations that are applicable for this cluster.
   * Note, this is equivalent to the other <code>getFullFeaturesAndOperations</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetFullFeaturesAndOperationsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams Map of query parameters as name-value pairs
   *   <p>The following elements may be specified in the query map:</p>
   *   <ul>
   *   <li>APP_NAME - name of the app is depended upon to provide applicable features&amp;operations results. (required)</li>
   *   </ul>
   * @return FeaturesOperations
   */
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  FeaturesOperations getFullFeaturesAndOperations(@QueryMap(encoded=true) Map<String, Object> queryParams);
    
    /**
     * A convenience class for generating query parameters for the
     * <code>getFullFeaturesAndOperations</code> method in a fluent style.
     */
    public static class GetFullFeaturesAndOperationsQueryParams extends HashMap<String, Object> {
        /**
         * Same builder as in FeaturesOperationsApi, but nested here, so the two are distinct
         * types. Both are still plain Map<String, Object> instances, so a map built with either
         * one is accepted by either interface's map overload.
         */
        public GetFullFeaturesAndOperationsQueryParams APP_NAME(final String value) {
            // Encoded once here because the map overload is declared with encoded=true. An
            // argument that is already encoded would have its percent signs encoded again.
            put("APP_NAME", EncodingUtils.encode(value));
            // Returns this, so more keys can be chained before the call.
            return this;
        }
    }

  
  /**
   * get k8s node metrics from prometheus
   * Get metrics information for nodes from prometheus server. It is required to customize the service by specifying which metrics to get.
   * @param kubernetesMetricNameList get metrics from prometheus server by declaring metrics used in request body (required)
   * @return KubernetesMetricList
   */
  @RequestLine("POST /node-usage-metrics")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  KubernetesMetricList getKubernetesNodeMetrics(KubernetesMetricNameList kubernetesMetricNameList);
    

  
  /**
   * get k8s service metrics from prometheus
   * Get metrics information for services from prometheus server. It is required to customize the service by specifying which metrics to get.
   * @param kubernetesMetricNameList get metrics from prometheus server by declaring metrics used in request body (required)
   * @return KubernetesMetricList
   */
  @RequestLine("POST /service-usage-metrics")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  KubernetesMetricList getKubernetesServiceMetrics(KubernetesMetricNameList kubernetesMetricNameList);
    

  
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
    

  
  /**
   * Get the permissions for the current user for the Smart Cluster UI Plugin
   * Returns an object with the permissions for the current user for the Smart Cluster UI Plugin
   * @param APP_NAME The app for which permissions will be retrieved. Should be &#39;fe&#39; for SmartCluster Plugin (required)
   * @return UIPluginPermissionsResult
   */
  @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  UIPluginPermissionsResult getUIPluginPermissions(@Param("APP_NAME") String APP_NAME);
    

  /**
   * Get the permissions for the current user for the Smart Cluster UI Plugin
   * Note, this is equivalent to the other <code>getUIPluginPermissions</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetUIPluginPermissionsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams Map of query parameters as name-value pairs
   *   <p>The following elements may be specified in the query map:</p>
   *   <ul>
   *   <li>APP_NAME - The app for which permissions will be retrieved. Should be &#39;fe&#39; for SmartCluster Plugin (required)</li>
   *   </ul>
   * @return UIPluginPermissionsResult
   */
  @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  UIPluginPermissionsResult getUIPluginPermissions(@QueryMap(encoded=true) Map<String, Object> queryParams);
    
    /**
     * A convenience class for generating query parameters for the
     * <code>getUIPluginPermissions</code> method in a fluent style.
     */
    public static class GetUIPluginPermissionsQueryParams extends HashMap<String, Object> {
        /**
         * APP_NAME is the query name in /ui-plugin-permissions. The description says the
         * SmartCluster plugin passes 'fe'. A second call replaces the earlier value, since HashMap
         * keeps one entry per key.
         */
        public GetUIPluginPermissionsQueryParams APP_NAME(final String value) {
            // Encoding here pairs with encoded=true on the @QueryMap. Feign adds no second
            // encoding pass, so the value must not arrive already encoded.
            put("APP_NAME", EncodingUtils.encode(value));
            // Returns this, so further keys can be chained.
            return this;
        }
    }

}
