package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for ScaleoutApi
 */
public class ScaleoutApiTest {

    /**
     * Rebuilt before each test by setup.
     */
    private ScaleoutApi api;

    @Before
    public void setup() {
        // A fresh client per test keeps the tests independent.
        api = new ApiClient().buildClient(ScaleoutApi.class);
    }

    
    /**
     * Scale out the k8s system by adding one or more worker nodes
     * Add one or more worker nodes to an existing K8s system
     */
    @Test
    public void scaleoutTest() {
        // The whole list becomes the single JSON array body of POST /scale/scaleout.
        List<ScaleOutRequest> scaleOutRequest = null;

        // TODO: test validations
    }
    
    /**
     * Get the current scale out status for the scale out operation
     * Get the percentage completed for the VM provisioning and the K8s join operation
     */
    @Test
    public void getScaleoutStatusTest() {
        // TODO: test validations
    }
    
}
