/*
 * Builds a ManagerApi client through ApiClient before each JUnit test, for the usage-details test
 * to use.
 */
package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

public class ManagerApiTest {

    private ManagerApi api;

    @Before
    public void setup() {
        // A new client is built before every test, so no client state carries from one test to the
        // next.
        api = new ApiClient().buildClient(ManagerApi.class);
    }

    /**
     *
     * Retrieve Malware Prevention usage details.
     *
     */
    @Test
    public void getMalwarePreventionUsageDetailsTest() {
    }
    
}
