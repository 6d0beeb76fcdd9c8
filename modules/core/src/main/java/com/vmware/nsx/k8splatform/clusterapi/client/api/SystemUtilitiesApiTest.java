package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.KubernetesMetricNameList;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * Each test targets one SystemUtilitiesApi operation. The QueryMap variants build only the fluent
 * query-parameter map.
 */
public class SystemUtilitiesApiTest {

    private SystemUtilitiesApi api;

    /**
     * Runs before every test, so each test gets its own client instead of a shared one.
     */
    @Before
    public void setup() {
        api = new ApiClient().buildClient(SystemUtilitiesApi.class);
    }

    /**
     * Get Cloud Connector Feature Configurations
     */
    @Test
    public void getCloudConnectorFeatureConfigurationsTest() {
        // TODO: test getCloudConnectorFeatureConfigurations
    }

    /**
     * Get Feature Deployment Precheck Result
     */
    @Test
    public void getFeatureDeploymentPreCheckResultsTest() {
        // Within this method, the simple name Feature in an expression means this null local, not
        // the model class.
        Feature Feature = null;
        // TODO: test getFeaturePreCheckResults
    }

    /**
     * Get Feature Deployment Status
     */
    @Test
    public void getFeatureDeploymentStatusTest() {
        // As above, Feature here is a null local that hides the type name in expressions.
        Feature Feature = null;
        // TODO: test getFeatureDeploymentStatus
    }

    /**
     * Get Latest Feature Versions
     */
    @Test
    public void getFeaturesVersionsTest() {
        // TODO: test getFeaturesVersions
    }

    /**
     * Get list of features and allowed operations
     */
    @Test
    public void getFullFeaturesAndOperationsTest() {
        String APP_NAME = null;
        // TODO: test getFullFeaturesAndOperations
    }

    /**
     * Get list of features and allowed operations
     *
     *     This test covers the case where query parameters are passed in via a map
     *     using the {@link SystemUtilitiesApi.GetFullFeaturesAndOperationsQueryParams} class to
     *     encode the parameter names and values
     */
    @Test
    public void getFullFeaturesAndOperationsTestQueryMap() {
        // This test passes as long as building the map with a null APP_NAME does not throw. No
        // request is sent.
        new SystemUtilitiesApi.GetFullFeaturesAndOperationsQueryParams()
                .APP_NAME(null);
    }

    /**
     * Get Intelligence Feature Configurations
     */
    @Test
    public void getIntelligenceFeatureConfigurationsTest() {
        // TODO: test getIntelligenceFeatureConfigurations
    }

    /**
     * Get Kubernetes metrics for nodes
     */
    @Test
    public void getKubernetesNodeMetricsTest() {
        // In expressions below, KubernetesMetricNameList resolves to this null local, not the
        // model class.
        KubernetesMetricNameList KubernetesMetricNameList = null;
        // TODO: test getKubernetesNodeMetrics
    }

    /**
     * Get Kubernetes metrics for services
     */
    @Test
    public void getKubernetesServiceMetricsTest() {
        // As above, this null local hides the type name.
        KubernetesMetricNameList KubernetesMetricNameList = null;
        // TODO: test getKubernetesServiceMetrics
    }

    /**
     * Get Malware Prevention Feature Configurations
     */
    @Test
    public void getMalwarePreventionFeatureConfigurationsTest() {
        // TODO: test getMalwarePreventionFeatureConfigurations
    }

    /**
     * Get NDR Feature Configurations
     */
    @Test
    public void getNDRFeatureConfigurationsTest() {
        // TODO: test getNDRFeatureConfigurations
    }

    /**
     * Get scale-out status
     */
    @Test
    public void getScaleoutStatusTest() {
        // TODO: test getScaleoutStatus
    }

    /**
     * Get scale-up status
     */
    @Test
    public void getScaleupStatusTest() {
        // TODO: test getScaleupStatus
    }

    /**
     * Get list of UI Plugins permissions
     */
    @Test
    public void getUIPluginPermissionsTest() {
        String APP_NAME = null;
        // TODO: test getUIPluginPermissions
    }

    /**
     * Get list of UI Plugins permissions
     *
     *     This test covers the case where query parameters are passed in via a map
     *     using the {@link SystemUtilitiesApi.GetUIPluginPermissionsQueryParams} class to
     *     encode the parameter names and values
     */
    @Test
    public void getUIPluginPermissionsTestQueryMap() {
        // Passes only if encoding a null APP_NAME into the map does not throw.
        new SystemUtilitiesApi.GetUIPluginPermissionsQueryParams()
                .APP_NAME(null);
    }

}
