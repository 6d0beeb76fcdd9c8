package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.pace.rest.client.ApiClient;

import org.junit.Before;
import org.junit.Test;

public class UiPluginPermissionsApiTest {

    private UiPluginPermissionsApi api;

    /**
     * Runs before every test, giving each one a fresh client.
     */
    @Before
    public void setup() {
        api = new ApiClient().buildClient(UiPluginPermissionsApi.class);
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
     *     using the {@link UiPluginPermissionsApi.GetUIPluginPermissionsQueryParams} class to
     *     encode the parameter names and values
     */
    @Test
    public void getUIPluginPermissionsTestQueryMap() {
        // Passes only if putting an encoded null APP_NAME into the map does not throw. No request
        // is made.
        new UiPluginPermissionsApi.GetUIPluginPermissionsQueryParams()
                .APP_NAME(null);
    }

}
