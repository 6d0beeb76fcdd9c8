package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.AllTopLevelFeaturesList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.AvailableCloudConnectorRegions;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CategoryHealth;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CheckResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CloudConnectorRegion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.DynamicContentFilters;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ExternalSyslogServer;
import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationCloudConnector;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationIntelligence;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationMalwarePrevention;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureConfigurationNDR;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureHealthResponse;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureVersion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeaturesOperations;
import com.vmware.nsx.k8splatform.clusterapi.client.model.HelmConfig;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricNameList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.PostDeploymentHookRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.PreCheckResults;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ReputationConfig;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SubFeatures;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.UIPluginPermissionsResult;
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

/**
 * Based API for api usage
 */
@SuppressWarnings({"RedundantThrows", "unused"})
public interface ClusterapiApi extends ApiClient.Api {

  /**
   * Get Cloud Connector Feature configs
   * This API returns cloud connector feature configs
   * @return FeatureConfigurationCloudConnector
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/cloud-connector/config")
  FeatureConfigurationCloudConnector getCloudConnectorFeatureConfigurations();


  /**
   * Get cloud connector region config
   * Retrieves regions from the supported provider in the customer environment, and returns list of regions template.
   * @param sourceFqdn  (required)
   * @return AvailableCloudConnectorRegions
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/cloud-connector/regions?source_fqdn={sourceFqdn}")
  AvailableCloudConnectorRegions getCloudConnectorRegions(@Param("sourceFqdn") String sourceFqdn);

  /**
   * Get cloud connector region config
   * Retrieves regions from the supported provider in the customer environment, and returns list of regions template.
   * Note, this is equivalent to the other <code>getCloudConnectorRegions</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetCloudConnectorRegionsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams The query parameters
   * @return AvailableCloudConnectorRegions
   */
  @RequestLine("GET /features/cloud-connector/regions?source_fqdn={sourceFqdn}")
  
  @Headers({
    "Accept: application/json",
  })
  AvailableCloudConnectorRegions getCloudConnectorRegions(@QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * Query parameter map for getCloudConnectorRegions
   */
  @SuppressWarnings("serial")
  class GetCloudConnectorRegionsQueryParams extends HashMap<String, Object> {
    /**
     * Stores the value under "source_fqdn", the name the request line uses on the wire, not the
     * Java name sourceFqdn; a map built with any other key is still accepted but sends a different
     * query parameter. Calling this twice keeps only the last value, because the map holds one
     * entry per key. Returns this so further setters can be chained.
     */
    public GetCloudConnectorRegionsQueryParams sourceFqdn(final String value) {
      // The value is encoded here because the map parameter is declared with encoded=true, which
      // tells Feign to send map values as they are. A raw value put straight into the map would go
      // out with reserved characters such as '&', '=' or spaces unescaped and could split into
      // extra parameters.
      put("source_fqdn", EncodingUtils.encode(value));
      return this;
    }
  }
  /**
   * Get Helm config
   * This API is returns ClusterPatch Template
   * @return List&lt;HelmConfig&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /helm/config")
  List<HelmConfig> getClusterPatch();


  /**
   * Get external syslog server
   * This API returns list of ExternalSyslogServer
   * @return List&lt;ExternalSyslogServer&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /support-bundle/external-syslog-server")
  List<ExternalSyslogServer> getExternalSyslogServer();


  /**
   * Get feature deployment pre check results
   * 
   * @param feature  (required)
   * @return PreCheckResults
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/{feature}/pre-checks/status")
  PreCheckResults getFeatureDeploymentPreCheckResults(@Param("feature") Feature feature);


  /**
   * Get feature deployment status
   * 
   * @param feature  (required)
   * @return FeatureDeploymentStatus
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/{feature}/status")
  FeatureDeploymentStatus getFeatureDeploymentStatus(@Param("feature") Feature feature);


  /**
   * Get Features versions
   * This API returns all Features supported along with Feature Version to be used
   * @return List&lt;FeatureVersion&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/version")
  List<FeatureVersion> getFeaturesVersions();


  /**
   * Get all features and operations supported by Platform Interface
   * Get the list of all features with its operations
   * @param APP_NAME APP_NAME passed for validation (required)
   * @return FeaturesOperations
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  FeaturesOperations getFullFeaturesAndOperations(@Param("APP_NAME") String APP_NAME);

  /**
   * Get all features and operations supported by Platform Interface
   * Get the list of all features with its operations
   * Note, this is equivalent to the other <code>getFullFeaturesAndOperations</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetFullFeaturesAndOperationsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams The query parameters
   * @return FeaturesOperations
   */
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  
  @Headers({
    "Accept: application/json",
  })
  FeaturesOperations getFullFeaturesAndOperations(@QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * Query parameter map for getFullFeaturesAndOperations
   */
  @SuppressWarnings("serial")
  class GetFullFeaturesAndOperationsQueryParams extends HashMap<String, Object> {
    /**
     * Sets the "APP_NAME" query value, whose key matches both the Java name and the wire name.
     * getFullFeaturesAndOperations accepts any Map<String, Object>, so this class only fixes the
     * key and the encoding, not which endpoint the map goes to.
     */
    public GetFullFeaturesAndOperationsQueryParams APP_NAME(final String value) {
      // Encoded before it is stored, since the encoded=true query map sends values to the server
      // without further escaping.
      put("APP_NAME", EncodingUtils.encode(value));
      return this;
    }
  }
  /**
   * Get all sub-features supported by Platform Interface
   * Get the list of all sub-features
   * @param APP_NAME APP_NAME passed for validation (required)
   * @return SubFeatures
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /sub-features?APP_NAME={APP_NAME}")
  SubFeatures getFullSubFeatures(@Param("APP_NAME") String APP_NAME);

  /**
   * Get all sub-features supported by Platform Interface
   * Get the list of all sub-features
   * Note, this is equivalent to the other <code>getFullSubFeatures</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetFullSubFeaturesQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams The query parameters
   * @return SubFeatures
   */
  @RequestLine("GET /sub-features?APP_NAME={APP_NAME}")
  
  @Headers({
    "Accept: application/json",
  })
  SubFeatures getFullSubFeatures(@QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * Query parameter map for getFullSubFeatures
   */
  @SuppressWarnings("serial")
  class GetFullSubFeaturesQueryParams extends HashMap<String, Object> {
    /**
     * Sets the "APP_NAME" query value for getFullSubFeatures. It has the same key and encoding as
     * the other APP_NAME builders but is a separate class, so each endpoint has its own builder
     * type. A second call replaces the first value.
     */
    public GetFullSubFeaturesQueryParams APP_NAME(final String value) {
      // Must be encoded here; with encoded=true Feign passes the map value through unchanged.
      put("APP_NAME", EncodingUtils.encode(value));
      return this;
    }
  }
  /**
   * Get Intelligence Feature configs
   * This API returns Intelligence feature configs
   * @return FeatureConfigurationIntelligence
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/intelligence/config")
  FeatureConfigurationIntelligence getIntelligenceFeatureConfigurations();


  /**
   * Get Kubernetes Efficiency and Security Posture metrics
   * The API returns list of kubernetes node metrics according to the Metric Names provided
   * @param kubernetesMetricNameList The list of metrics (required)
   * @return KubernetesMetricList
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /node-usage-metrics")
  KubernetesMetricList getKubernetesNodeMetrics(KubernetesMetricNameList kubernetesMetricNameList);


  /**
   * Get Kubernetes Efficiency and Security Posture metrics
   * The API returns list of kubernetes service metrics according to the Metric Names and customer ID provided
   * @param kubernetesMetricNameList The list of metrics (required)
   * @return KubernetesMetricList
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /service-usage-metrics")
  KubernetesMetricList getKubernetesServiceMetrics(KubernetesMetricNameList kubernetesMetricNameList);


  /**
   * Get Malware Prevention Feature configs
   * This API returns MalwarePrevention feature configs
   * @return FeatureConfigurationMalwarePrevention
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/malware-prevention/config")
  FeatureConfigurationMalwarePrevention getMalwarePreventionFeatureConfigurations();


  /**
   * Get NDR Feature configs
   * This API returns NDR feature configs
   * @return FeatureConfigurationNDR
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /features/ndr/config")
  FeatureConfigurationNDR getNDRFeatureConfigurations();


  /**
   * Get reputation service config
   * This API is returns reputation service Config
   * @return ReputationConfig
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /config/reputation-service")
  ReputationConfig getReputationConfig();


  /**
   * get status of scaleout
   * 
   * @return List&lt;ScaleOutStatus&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /scale/scaleout/status")
  List<ScaleOutStatus> getScaleoutStatus();


  /**
   * get status of scaleup
   * 
   * @return List&lt;ScaleUpStatus&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /scale/scaleup/status")
  List<ScaleUpStatus> getScaleupStatus();


  /**
   * Get service category health
   * This API returns health of a Service categories interface provides
   * @return List&lt;CategoryHealth&gt;
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /monitor/category/health")
  List<CategoryHealth> getServiceCategoryHealth();


  /**
   * Get service feature health
   * This API returns health of a service features interface provides
   * @return FeatureHealthResponse
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /monitor/feature/health")
  FeatureHealthResponse getServiceFeatureHealth();


  /**
   * Get support bundle dynamic content filters
   * This API returns dynamic content filters
   * @return DynamicContentFilters
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /support-bundle/dynamic-content-filters")
  DynamicContentFilters getSupportBundleDynamicContentFilters();


  /**
   * Get support bundle status
   * This API returns support bundle status
   * @param taskId The task ID (required)
   * @return SupportBundleStatus
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /support-bundle/status/{taskId}")
  SupportBundleStatus getSupportBundleStatus(@Param("taskId") String taskId);


  /**
   * Get UIPluginPermissions
   * This API will get UIPluginPermissions supported by Platform Interface based on Role
   * @param APP_NAME APP_NAME passed for validation (required)
   * @return UIPluginPermissionsResult
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
  UIPluginPermissionsResult getUIPluginPermissions(@Param("APP_NAME") String APP_NAME);

  /**
   * Get UIPluginPermissions
   * This API will get UIPluginPermissions supported by Platform Interface based on Role
   * Note, this is equivalent to the other <code>getUIPluginPermissions</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetUIPluginPermissionsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams The query parameters
   * @return UIPluginPermissionsResult
   */
  @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
  
  @Headers({
    "Accept: application/json",
  })
  UIPluginPermissionsResult getUIPluginPermissions(@QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * Query parameter map for getUIPluginPermissions
   */
  @SuppressWarnings("serial")
  class GetUIPluginPermissionsQueryParams extends HashMap<String, Object> {
    /**
     * Sets the "APP_NAME" query value for getUIPluginPermissions. Returns this for chaining, and a
     * repeated call keeps the last value.
     */
    public GetUIPluginPermissionsQueryParams APP_NAME(final String value) {
      // Encoded on insertion because the map is marked as already encoded, so this is the only
      // escaping the value gets.
      put("APP_NAME", EncodingUtils.encode(value));
      return this;
    }
  }
  /**
   * List all features supported by Platform Interface
   * List all features supported by Platform Interface. Note this does not include sub-features.
   * @return AllTopLevelFeaturesList
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("GET /list-all-features")
  AllTopLevelFeaturesList listAllFeatures();


  /**
   * Manage a feature deployment
   * management of feature in the customer environment, and returns Deployment information.
   * @param feature  (required)
   * @param featureDeploymentRequest the feature deployment request (required)
   * @return FeatureDeploymentStatus
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /features/{feature}")
  FeatureDeploymentStatus manageFeatureDeployment(@Param("feature") Feature feature, FeatureDeploymentRequest featureDeploymentRequest);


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


  /**
   * Post deployment
   * 
   * @param postDeploymentHookRequest How init container reports the request (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /post-deployment")
  void postDeployment(PostDeploymentHookRequest postDeploymentHookRequest);


  /**
   * Post external syslog server config
   * This API is POST list of external syslog server
   * @param externalSyslogServer Response result (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /support-bundle/external-syslog-server")
  void postExternalSyslogServer(List<ExternalSyslogServer> externalSyslogServer);


  /**
   * Patch reputation service configs
   * This API update the reputation service configurations
   * @param reputationConfig Reputation service parameters (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("PATCH /config/reputation-service")
  void postReputationConfig(ReputationConfig reputationConfig);


  /**
   * Collect Support bundle and get destination URL
   * This API collects support bundle, uploads to destination, and returns destination URL and task id
   * @param supportBundleRequest How container reports the request (required)
   * @param action  (required)
   * @return SupportBundleResult
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /support-bundle/collection?action={action}")
  SupportBundleResult postSupportBundleCollection(@Param("action") String action, SupportBundleRequest supportBundleRequest);

  /**
   * Collect Support bundle and get destination URL
   * This API collects support bundle, uploads to destination, and returns destination URL and task id
   * Note, this is equivalent to the other <code>postSupportBundleCollection</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link PostSupportBundleCollectionQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams The query parameters
   * @param supportBundleRequest How container reports the request (required)
   * @return SupportBundleResult
   */
  @RequestLine("POST /support-bundle/collection?action={action}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SupportBundleResult postSupportBundleCollection(SupportBundleRequest supportBundleRequest, @QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * Query parameter map for postSupportBundleCollection
   */
  @SuppressWarnings("serial")
  class PostSupportBundleCollectionQueryParams extends HashMap<String, Object> {
    public PostSupportBundleCollectionQueryParams action(final String value) {
      // Encoded here because the encoded=true query map is sent without escaping. A raw value
      // could inject extra query parameters.
      put("action", EncodingUtils.encode(value));
      return this;
    }
  }
  /**
   * Report Pre Check Result
   * 
   * @param checkResult The check result (required)
   * @return CheckResult
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /report/precheck")
  CheckResult reportPreCheck(CheckResult checkResult);


  /**
   * Initiate feature deployment prechecks
   * Initiate Feature Deployment Prechecks in the customer environment.
   * @param feature  (required)
   * @return PreCheckResults
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("POST /features/{feature}/pre-checks")
  PreCheckResults runFeatureDeploymentPreChecks(@Param("feature") Feature feature);


  /**
   * Post scaleout
   * 
   * @param scaleOutRequest Response result (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /scale/scaleout")
  void scaleout(List<ScaleOutRequest> scaleOutRequest);


  /**
   * Post scaleup
   * 
   * @param scaleUpRequest Response result (required)
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("POST /scale/scaleup")
  void scaleup(List<ScaleUpRequest> scaleUpRequest);


  /**
   * Update Cloud Connector Feature configs
   * This API patches the cloud connector feature spec in feature deployment.
   * @param cloudConnectorRegion the Feature config request (required)
   * @return FeatureConfigurationCloudConnector
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("PATCH /features/cloud-connector/config")
  FeatureConfigurationCloudConnector updateCloudConnectorFeatureConfigurations(CloudConnectorRegion cloudConnectorRegion);


  /**
   * Update Intelligence Feature configs
   * This API patches the Intelligence feature spec in feature deployment.
   * @param updateIntelligenceFeatureRequest the Feature config request (required)
   * @return FeatureConfigurationIntelligence
   */
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  @RequestLine("PATCH /features/intelligence/config")
  FeatureConfigurationIntelligence updateIntelligenceFeatureConfigurations(UpdateIntelligenceFeatureRequest updateIntelligenceFeatureRequest);


  /**
   * Update Malware Prevention Feature configs
   * This API returns MalwarePrevention feature configs
   * @return FeatureConfigurationMalwarePrevention
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("PATCH /features/malware-prevention/config")
  FeatureConfigurationMalwarePrevention updateMalwarePreventionFeatureConfigurations();


  /**
   * Update NDR Feature configs
   * This API returns NDR feature configs
   * @return FeatureConfigurationNDR
   */
  @Headers({
    "Accept: application/json",
  })
  @RequestLine("PATCH /features/ndr/config")
  FeatureConfigurationNDR updateNDRFeatureConfigurations();

}
