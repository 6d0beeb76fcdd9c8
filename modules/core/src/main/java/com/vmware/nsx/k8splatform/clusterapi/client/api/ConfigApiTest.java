package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.HelmConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for ConfigApi
 */
public class ConfigApiTest {

    private ConfigApi api;

    /**
     * Runs before every test, so each test starts with a new ApiClient and ConfigApi proxy.
     */
    @Before
    public void setup() {
        ApiClient apiClient = new ApiClient();
        api = apiClient.buildClient(ConfigApi.class);
    }

    
    /**
     * Get Helm config
     * 
     * This API is returns Helm Template
     */
    @Test
    public void getClusterPatchTest() {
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
    
}
