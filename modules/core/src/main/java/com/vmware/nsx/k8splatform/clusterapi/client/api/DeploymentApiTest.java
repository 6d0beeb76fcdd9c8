package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.CheckResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.CloudConnectorRegion;
import com.vmware.nsx.k8splatform.clusterapi.client.model.Feature;
import com.vmware.nsx.k8splatform.clusterapi.client.model.FeatureDeploymentRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.UpdateIntelligenceFeatureRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for DeploymentApi
 */
public class DeploymentApiTest {

    /**
     * Recreated before every test by setup, so no client state carries over from one test to the
     * next.
     */
    private DeploymentApi api;

    @Before
    public void setup() {
        // buildClient returns an implementation of the annotated interface. Building it per test
        // keeps every test's client independent.
        api = new ApiClient().buildClient(DeploymentApi.class);
    }

    
    /**
     * Get the available versions to deploy of all supported Features
     * Shall bring the list of available versions of all supported Features.
     */
    @Test
    public void getFeaturesVersionsTest() {
        // TODO: test validations
    }
    
    /**
     * Get the deployment phase and phase details of an input Feature
     * Shall bring the current deployment phase and phase details of an input Feature.
     */
    @Test
    public void getFeatureDeploymentStatusTest() {
        // Stands for the {feature} path segment of GET /features/{feature}/status.
        Feature feature = null;

        // TODO: test validations
    }
    
    /**
     * Run Pre-Checks for an input Feature deployment
     * Shall start execution of all predefined Checks for an input Feature deployment.
     */
    @Test
    public void runFeatureDeploymentPreChecksTest() {
        // Fills {feature} in POST /features/{feature}/pre-checks. That call sends no body.
        Feature feature = null;

        // TODO: test validations
    }
    
    /**
     * Evaluate the Pre-Checks results for an input Feature deployment
     * Shall bring the execution progress and execution results of all predefined Checks for an input Feature deployment.
     */
    @Test
    public void getFeatureDeploymentPreCheckResultsTest() {
        // Fills {feature} in GET /features/{feature}/pre-checks/status, which reads the progress
        // of the run started by the pre-checks POST.
        Feature feature = null;

        // TODO: test validations
    }
    
    /**
     * Manage a deployment request or run a deployment sub-requests for an input Feature deployment
     * Shall start an execution of the requested deployment for an input Feature deployment or execute an instruction (to affect current deployment).
     */
    @Test
    public void manageFeatureDeploymentTest() {
        // Fills {feature} in POST /features/{feature}.
        Feature feature = null;
        // Sent as the JSON body. It carries the instruction: either a version to deploy, or a
        // continue or cancel for the current deployment.
        FeatureDeploymentRequest featureDeploymentRequest = null;

        // TODO: test validations
    }
    
    /**
     * Get cloud connector supported regions matching the provided DNS name source.
     * Get cloud connector supported regions matching the provided DNS name source.
     */
    @Test
    public void getCloudConnectorRegionsTest() {
        // Value for the source_fqdn query parameter of the cloud-connector regions lookup.
        String sourceFqdn = null;

        // TODO: test validations
    }
    
    /**
     * Get cloud connector supported regions matching the provided DNS name source.
     * Get cloud connector supported regions matching the provided DNS name source.
     */
    @Test
    public void getCloudConnectorRegionsTestQueryMap() {
        // Only builds the query map, under the key source_fqdn. No request is sent.
        new DeploymentApi.GetCloudConnectorRegionsQueryParams().sourceFqdn(null);

        // TODO: test validations
    }
    
    /**
     * Get cloud connector feature current configurations that are available to be updated.
     * Get cloud connector feature current configurations that are available to be updated.
     */
    @Test
    public void getCloudConnectorFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * Update the default source for cloud connector
     * Update the default source for cloud connector
     */
    @Test
    public void updateCloudConnectorFeatureConfigurationsTest() {
        // JSON body of the PATCH that changes the default cloud connector source.
        CloudConnectorRegion cloudConnectorRegion = null;

        // TODO: test validations
    }
    
    /**
     * Get Intelligence feature current configurations that are available to be updated.
     * Get Intelligence feature current configurations that are available to be updated.
     */
    @Test
    public void getIntelligenceFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * Update intelligence collection feature configurations
     * Update the intelligence collection feature configuration for the cluster.
     */
    @Test
    public void updateIntelligenceFeatureConfigurationsTest() {
        // JSON body of the PATCH to /features/intelligence/config.
        UpdateIntelligenceFeatureRequest updateIntelligenceFeatureRequest = null;

        // TODO: test validations
    }
    
    /**
     * Get Malware Prevention feature current configurations that are available to be updated.
     * Get Malware Prevention feature current configurations that are available to be updated.
     */
    @Test
    public void getMalwarePreventionFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * Update malware prevention feature configurations
     * Update the malware prevention feature configuration for the cluster.
     */
    @Test
    public void updateMalwarePreventionFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * Get NDR feature current configurations that are available to be updated.
     * Get NDR feature current configurations that are available to be updated.
     */
    @Test
    public void getNDRFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * Update NDR feature configurations
     * Update the NDR feature configuration for the cluster.
     */
    @Test
    public void updateNDRFeatureConfigurationsTest() {
        // TODO: test validations
    }
    
    /**
     * reporting a precheck on service vmcdeployment
     * internal api to report the results of prechecks during service vmcdeployment
     */
    @Test
    public void reportPreCheckTest() {
        // JSON body posted to /report/precheck. The response is read back as the same type.
        CheckResult checkResult = null;

        // TODO: test validations
    }
    
}
