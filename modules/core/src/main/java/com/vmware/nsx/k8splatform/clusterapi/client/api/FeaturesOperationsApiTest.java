package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for FeaturesOperationsApi
 */
public class FeaturesOperationsApiTest {

    /**
     * Rebuilt before each test by setup.
     */
    private FeaturesOperationsApi api;

    @Before
    public void setup() {
        // A fresh client per test keeps the tests independent of each other.
        api = new ApiClient().buildClient(FeaturesOperationsApi.class);
    }

    
    /**
     * Get full features and operations that are applicable for this cluster.
     * Get full features and operations that are applicable for this cluster.
     */
    @Test
    public void getFullFeaturesAndOperationsTest() {
        // Value for the required APP_NAME query parameter.
        String APP_NAME = null;

        // TODO: test validations
    }
    
    /**
     * Get full features and operations that are applicable for this cluster.
     * Get full features and operations that are applicable for this cluster.
     */
    @Test
    public void getFullFeaturesAndOperationsTestQueryMap() {
        // Builds the query map only. No request is sent.
        new FeaturesOperationsApi.GetFullFeaturesAndOperationsQueryParams().APP_NAME(null);

        // TODO: test validations
    }
    
}
