package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.CheckResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CloudConnectorRegion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ExternalSyslogServer;
import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.HelmConfig;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricNameList;
import com.vmware.nsx.k8splatform.clusterapi.client.model.PostDeploymentHookRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ReputationConfig;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.UpdateIntelligenceFeatureRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for ClusterapiApi
 */
public class ClusterapiApiTest {

    private ClusterapiApi api;

    /**
     * Runs before every test, so each test gets a fresh ApiClient and its own proxy.
     */
    @Before
    public void setup() {
        ApiClient apiClient = new ApiClient();
        // ClusterapiApi is an interface, so its implementation comes from the ApiClient, which
        // builds the calls from the @RequestLine and @Headers annotations.
        api = apiClient.buildClient(ClusterapiApi.class);
    }

    
    /**
     * Get Cloud Connector Feature configs
     * 
     * This API returns cloud connector feature configs
     */
    @Test
    public void getCloudConnectorFeatureConfigurationsTest() {
    }
    
    /**
     * Get cloud connector region config
     * 
     * Retrieves regions from the supported provider in the customer environment, and returns list of regions template.
     */
    @Test
    public void getCloudConnectorRegionsTest() {        
        // Fills the source_fqdn query value of getCloudConnectorRegions.
        String sourceFqdn = null;
    }
    /**
     * Get cloud connector region config
     * 
     * Retrieves regions from the supported provider in the customer environment, and returns list of regions template.
     */
    @Test
    public void getCloudConnectorRegionsTestQueryMap() {        
        String sourceFqdn = null;

        // The builder encodes the value when it is set, so queryParams holds it under the wire key
        // "source_fqdn", ready for the encoded=true map call.
        ClusterapiApi.GetCloudConnectorRegionsQueryParams queryParams = new ClusterapiApi.GetCloudConnectorRegionsQueryParams().sourceFqdn(sourceFqdn);
    }
    
    /**
     * Get Helm config
     * 
     * This API is returns ClusterPatch Template
     */
    @Test
    public void getClusterPatchTest() {
    }
    
    /**
     * Get external syslog server
     * 
     * This API returns list of ExternalSyslogServer
     */
    @Test
    public void getExternalSyslogServerTest() {
    }
    
    /**
     * Get feature deployment pre check results
     * 
     */
    @Test
    public void getFeatureDeploymentPreCheckResultsTest() {        
        // Fills the {feature} path segment of /features/{feature}/pre-checks/status.
        Feature feature = null;
    }
    
    /**
     * Get feature deployment status
     * 
     */
    @Test
    public void getFeatureDeploymentStatusTest() {        
        // Fills the {feature} path segment of /features/{feature}/status.
        Feature feature = null;
    }
    
    /**
     * Get Features versions
     * 
     * This API returns all Features supported along with Feature Version to be used
     */
    @Test
    public void getFeaturesVersionsTest() {
    }
    
    /**
     * Get all features and operations supported by Platform Interface
     * Get the list of all features with its operations
     */
    @Test
    public void getFullFeaturesAndOperationsTest() {        
        // Fills the APP_NAME query value.
        String APP_NAME = null;
    }
    /**
     * Get all features and operations supported by Platform Interface
     * Get the list of all features with its operations
     */
    @Test
    public void getFullFeaturesAndOperationsTestQueryMap() {        
        String APP_NAME = null;

        // Produces a map with the single key "APP_NAME" holding the encoded value.
        ClusterapiApi.GetFullFeaturesAndOperationsQueryParams queryParams = new ClusterapiApi.GetFullFeaturesAndOperationsQueryParams().APP_NAME(APP_NAME);
    }
    
    /**
     * Get all sub-features supported by Platform Interface
     * Get the list of all sub-features
     */
    @Test
    public void getFullSubFeaturesTest() {        
        // Fills the APP_NAME query value of /sub-features.
        String APP_NAME = null;
    }
    /**
     * Get all sub-features supported by Platform Interface
     * Get the list of all sub-features
     */
    @Test
    public void getFullSubFeaturesTestQueryMap() {        
        String APP_NAME = null;

        // Same key as the features-operations builder, but typed for getFullSubFeatures.
        ClusterapiApi.GetFullSubFeaturesQueryParams queryParams = new ClusterapiApi.GetFullSubFeaturesQueryParams().APP_NAME(APP_NAME);
    }
    
    /**
     * Get Intelligence Feature configs
     * 
     * This API returns Intelligence feature configs
     */
    @Test
    public void getIntelligenceFeatureConfigurationsTest() {
    }
    
    /**
     * Get Kubernetes Efficiency and Security Posture metrics
     * 
     * This API returns list of kubernetes node metrics according to the Metric Names provided
     */
    @Test
    public void getKubernetesNodeMetricsTest() {        
        // Sent as the JSON body of POST /node-usage-metrics.
        KubernetesMetricNameList kubernetesMetricNameList = null;
    }
    
    /**
     * Get Kubernetes Efficiency and Security Posture metrics
     * 
     * This API returns list of kubernetes service metrics according to the Metric Names and customer ID provided
     */
    @Test
    public void getKubernetesServiceMetricsTest() {        
        // Sent as the JSON body of POST /service-usage-metrics.
        KubernetesMetricNameList kubernetesMetricNameList = null;
    }
    
    /**
     * Get Malware Prevention Feature configs
     * 
     * This API returns MalwarePrevention feature configs
     */
    @Test
    public void getMalwarePreventionFeatureConfigurationsTest() {
    }
    
    /**
     * Get NDR Feature configs
     * 
     * This API returns NDR feature configs
     */
    @Test
    public void getNDRFeatureConfigurationsTest() {
    }
    
    /**
     * Get reputation service config
     * 
     * This API is returns reputation service Config
     */
    @Test
    public void getReputationConfigTest() {
    }
    
    /**
     * get status of scaleout
     * 
     */
    @Test
    public void getScaleoutStatusTest() {
    }
    
    /**
     * get status of scaleup
     * 
     */
    @Test
    public void getScaleupStatusTest() {
    }
    
    /**
     * Get service category health
     * 
     * This API returns health of a Service categories interface provides
     */
    @Test
    public void getServiceCategoryHealthTest() {
    }
    
    /**
     * Get service feature health
     * 
     * This API returns health of a service features interface provides
     */
    @Test
    public void getServiceFeatureHealthTest() {
    }
    
    /**
     * Get support bundle dynamic content filters
     * 
     * This API returns dynamic content filters
     */
    @Test
    public void getSupportBundleDynamicContentFiltersTest() {
    }
    
    /**
     * Get support bundle status
     * 
     * This API returns support bundle status
     */
    @Test
    public void getSupportBundleStatusTest() {        
        // Fills the {taskId} path segment of the support bundle status request.
        String taskId = null;
    }
    
    /**
     * Get UIPluginPermissions
     * 
     * This API will get UIPluginPermissions supported by Platform Interface based on Role
     */
    @Test
    public void getUIPluginPermissionsTest() {        
        String APP_NAME = null;
    }
    /**
     * Get UIPluginPermissions
     * 
     * This API will get UIPluginPermissions supported by Platform Interface based on Role
     */
    @Test
    public void getUIPluginPermissionsTestQueryMap() {        
        String APP_NAME = null;

        // Produces a map with the single key "APP_NAME" holding the encoded value.
        ClusterapiApi.GetUIPluginPermissionsQueryParams queryParams = new ClusterapiApi.GetUIPluginPermissionsQueryParams().APP_NAME(APP_NAME);
    }
    
    /**
     * List all features supported by Platform Interface
     * List all features supported by Platform Interface. Note this does not include sub-features.
     */
    @Test
    public void listAllFeaturesTest() {
    }
    
    /**
     * Manage a feature deployment
     * management of feature in the customer environment, and returns Deployment information.
     */
    @Test
    public void manageFeatureDeploymentTest() {        
        // Fills the {feature} path segment, while the request below is sent as the JSON body.
        Feature feature = null;
		FeatureDeploymentRequest featureDeploymentRequest = null;
    }
    
    /**
     * Process Helm config
     * 
     * This API is POST ClusterPatch Template
     */
    @Test
    public void postClusterPatchTest() {        
        // Sent as a JSON array body to POST /helm/config.
        List<HelmConfig> helmConfig = null;
    }
    
    /**
     * Post deployment
     * 
     */
    @Test
    public void postDeploymentTest() {        
        // Sent as the JSON body of POST /post-deployment.
        PostDeploymentHookRequest postDeploymentHookRequest = null;
    }
    
    /**
     * Post external syslog server config
     * 
     * This API is POST list of external syslog server
     */
    @Test
    public void postExternalSyslogServerTest() {        
        // Sent as a JSON array body to POST /support-bundle/external-syslog-server.
        List<ExternalSyslogServer> externalSyslogServer = null;
    }
    
    /**
     * Patch reputation service configs
     * 
     * This API update the reputation service configurations
     */
    @Test
    public void postReputationConfigTest() {        
        // Sent as the JSON body of a PATCH, not a POST, despite the method name.
        ReputationConfig reputationConfig = null;
    }
    
    /**
     * Collect Support bundle and get destination URL
     * 
     * This API collects support bundle, uploads to destination, and returns destination URL and task id
     */
    @Test
    public void postSupportBundleCollectionTest() {        
        // Fills the action query value. In this call form action is the first argument and the
        // body the second.
        String action = null;
		SupportBundleRequest supportBundleRequest = null;
    }
    /**
     * Collect Support bundle and get destination URL
     * 
     * This API collects support bundle, uploads to destination, and returns destination URL and task id
     */
    @Test
    public void postSupportBundleCollectionTestQueryMap() {        
		// In the map form the body is the first argument and the query map the second, the reverse
		// of the @Param form.
		SupportBundleRequest supportBundleRequest = null;
        String action = null;

        // Builds the "action" entry with the value already encoded.
        ClusterapiApi.PostSupportBundleCollectionQueryParams queryParams = new ClusterapiApi.PostSupportBundleCollectionQueryParams().action(action);
    }
    
    /**
     * Report Pre Check Result
     * 
     */
    @Test
    public void reportPreCheckTest() {        
        CheckResult checkResult = null;
    }
    
    /**
     * Initiate feature deployment prechecks
     * Initiate Feature Deployment Prechecks in the customer environment.
     */
    @Test
    public void runFeatureDeploymentPreChecksTest() {        
        // Fills the {feature} path segment. This POST sends no body.
        Feature feature = null;
    }
    
    /**
     * Post scaleout
     * 
     */
    @Test
    public void scaleoutTest() {        
        // Sent as a JSON array body to POST /scale/scaleout.
        List<ScaleOutRequest> scaleOutRequest = null;
    }
    
    /**
     * Post scaleup
     * 
     */
    @Test
    public void scaleupTest() {        
        // Sent as a JSON array body to POST /scale/scaleup.
        List<ScaleUpRequest> scaleUpRequest = null;
    }
    
    /**
     * Update Cloud Connector Feature configs
     * 
     * This API patches the cloud connector feature spec in feature deployment.
     */
    @Test
    public void updateCloudConnectorFeatureConfigurationsTest() {        
        // Sent as the JSON body of the PATCH to the cloud connector config.
        CloudConnectorRegion cloudConnectorRegion = null;
    }
    
    /**
     * Update Intelligence Feature configs
     * 
     * This API patches the Intelligence feature spec in feature deployment.
     */
    @Test
    public void updateIntelligenceFeatureConfigurationsTest() {        
        // Sent as the JSON body of the PATCH to the intelligence config.
        UpdateIntelligenceFeatureRequest updateIntelligenceFeatureRequest = null;
    }
    
    /**
     * Update Malware Prevention Feature configs
     * 
     * This API returns MalwarePrevention feature configs
     */
    @Test
    public void updateMalwarePreventionFeatureConfigurationsTest() {
    }
    
    /**
     * Update NDR Feature configs
     * 
     * This API returns NDR feature configs
     */
    @Test
    public void updateNDRFeatureConfigurationsTest() {
    }
    
}
