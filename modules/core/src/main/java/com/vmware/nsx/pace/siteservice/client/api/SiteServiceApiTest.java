package com.vmware.nsx.pace.siteservice.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.siteservice.model.SiteRequest;

import org.junit.Before;
import org.junit.Test;

/**
 * API tests for SiteServiceApi
 */
public class SiteServiceApiTest {

    private SiteServiceApi api;

    /**
     * Runs before every test, so each test gets its own client built from the SiteServiceApi
     * interface rather than sharing one instance across tests.
     */
    @Before
    public void setup() {
        api = new ApiClient().buildClient(SiteServiceApi.class);
    }

    
    /**
     * Gets list of sites.
     *
     * Gets list of sites.
     */
    @Test
    public void getAllSitesTest() {
        
        // TODO: test validations
    }
    
    /**
     * API to get site details.
     *
     * API to get site details.
     */
    @Test
    public void getSiteByIdTest() {
        String siteId = null;
        // TODO: test validations
    }
    /**
     * API to get site details.
     *
     * API to get site details by name..
     */
    @Test
    public void getSiteByNameTest() {
        SiteRequest siteRequest = null;
        
        // TODO: test validations
    }
    
}
