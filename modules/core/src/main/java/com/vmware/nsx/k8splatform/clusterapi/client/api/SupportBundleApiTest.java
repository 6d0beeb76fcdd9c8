package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.ExternalSyslogServer;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleRequest;
import com.vmware.nsx.pace.rest.client.ApiClient;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for SupportBundleApi
 */
public class SupportBundleApiTest {

    /**
     * Rebuilt before every test by setup.
     */
    private SupportBundleApi api;

    @Before
    public void setup() {
        // A fresh client per test keeps the tests independent.
        api = new ApiClient().buildClient(SupportBundleApi.class);
    }

    
    /**
     * Get supported content filters for support bundle service
     * Get the list of content filter options
     */
    @Test
    public void getSupportBundleDynamicContentFiltersTest() {
        // TODO: test validations
    }
    
    /**
     * Get status of given Support bundle
     * Get the status of the corresponding support bundle collection with provided task ID
     */
    @Test
    public void getSupportBundleStatusTest() {
        // Fills {taskId} in GET /support-bundle/status/{taskId}. Its value comes from the result
        // of a collection request.
        String taskId = null;

        // TODO: test validations
    }
    
    /**
     * Collect support bundle for selected target
     * Collect Support bundle for selected target and return an unique task ID for the corresponding collection of support bundle
     */
    @Test
    public void postSupportBundleCollectionTest() {
        // Value of the action query parameter, which the description says should be
        // 'supportbundle'.
        String action = null;
        // JSON body of the collection POST.
        SupportBundleRequest supportBundleRequest = null;

        // TODO: test validations
    }
    
    /**
     * Collect support bundle for selected target
     * Collect Support bundle for selected target and return an unique task ID for the corresponding collection of support bundle
     */
    @Test
    public void postSupportBundleCollectionTestQueryMap() {
        // Body for the map overload, which takes the body first and the query map second.
        SupportBundleRequest supportBundleRequest = null;
        // Builds the query map only. No request is sent.
        new SupportBundleApi.PostSupportBundleCollectionQueryParams().action(null);

        // TODO: test validations
    }
    
    /**
     * Get existing external syslog server configuration
     * Get existing external syslog server configuration
     */
    @Test
    public void getExternalSyslogServerTest() {
        // TODO: test validations
    }
    
    /**
     * Post syslog server information.
     * Post syslog server information.
     */
    @Test
    public void postExternalSyslogServerTest() {
        // The whole list is sent as one JSON array body.
        List<ExternalSyslogServer> externalSyslogServer = null;

        // TODO: test validations
    }
    
}
