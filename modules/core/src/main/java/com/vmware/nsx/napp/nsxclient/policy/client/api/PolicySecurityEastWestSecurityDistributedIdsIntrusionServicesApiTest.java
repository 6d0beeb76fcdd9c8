package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIdsGlobalEventConfig;
import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for PolicySecurityEastWestSecurityDistributedIdsIntrusionServicesApi
 */
public class PolicySecurityEastWestSecurityDistributedIdsIntrusionServicesApiTest {

    /**
     * Feign proxy for the IDS global event config calls. It is replaced before every test.
     */
    private PolicySecurityEastWestSecurityDistributedIdsIntrusionServicesApi api;

    @Before
    public void setup() {
        // JUnit runs this before each test, so each test gets a newly built client instead of
        // sharing one.
        api = new ApiClient().buildClient(PolicySecurityEastWestSecurityDistributedIdsIntrusionServicesApi.class);
    }

    
    /**
     * To get IDS Global Event Config view
     */
    @Test
    public void getIdsGlobalEventConfigTest() {
    }

    
    /**
     * To edit IDS Global Event Collection configuration resource
     */
    @Test
    public void patchIdsGlobalEventConfigTest() {
        NsxIdsGlobalEventConfig nsxIdsGlobalEventConfig = null;
    }

    
    /**
     * To update IDS Global Event Collection configuration resource
     */
    @Test
    public void updateIdsGlobalEventConfigTest() {
        NsxIdsGlobalEventConfig nsxIdsGlobalEventConfig = null;
    }

    
}
