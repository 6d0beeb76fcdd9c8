package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleUpRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for ScaleupApi
 */
public class ScaleupApiTest {

    /**
     * Rebuilt before each test by setup.
     */
    private ScaleupApi api;

    @Before
    public void setup() {
        // A fresh client per test keeps the tests independent.
        api = new ApiClient().buildClient(ScaleupApi.class);
    }

    
    /**
     * Scale up the k8s system by adding more memory and/or compute resources to worker nodes
     * Update the resource pool for a K8s worker node
     */
    @Test
    public void scaleupTest() {
        // The whole list becomes the single JSON array body of POST /scale/scaleup.
        List<ScaleUpRequest> scaleUpRequest = null;

        // TODO: test validations
    }
    
    /**
     * Get the current scale up status for the scale up operation
     * Get the percentage completed for the VM provisioning and the K8s join operation
     */
    @Test
    public void getScaleupStatusTest() {
        // TODO: test validations
    }
    
}
