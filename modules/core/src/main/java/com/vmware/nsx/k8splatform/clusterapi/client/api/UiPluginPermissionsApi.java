package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.UIPluginPermissionsResult;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.Map;

/**
 * Both overloads send the same GET. The Map form is declared encoded=true, so Feign sends its
 * values without encoding them again.
 */
public interface UiPluginPermissionsApi extends ApiClient.Api{

    /**
     * Get list of UI Plugins permissions.
     * @param APP_NAME Name of the App
     * @return UIPluginPermissionsResult
     */
    
    @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
    @Headers({
        "Accept: application/json",
    })
    UIPluginPermissionsResult getUIPluginPermissions(@Param("APP_NAME") String APP_NAME);
    /**
     * Get list of UI Plugins permissions.
     * Note, this is equivalent to the other <code>getUIPluginPermissions</code> method,
     * but with the query parameters collected into a single Map parameter. The map
     * can be built up with the {@link GetUIPluginPermissionsQueryParams} class in a
     * fluent style.
     * @param queryParams Map of query parameters as name-value pairs
     * <p>The following elements may be specified in the query map:</p>
     * <ul>
     * <li>APP_NAME - Name of the App</li>
     * </ul>
     * @return UIPluginPermissionsResult
     */
    
    @RequestLine("GET /ui-plugin-permissions?APP_NAME={APP_NAME}")
    @Headers({
        "Accept: application/json",
    })
    UIPluginPermissionsResult getUIPluginPermissions(@QueryMap(encoded=true) Map<String, Object> queryParams);


    /**
     * Query parameters for {@link #getUIPluginPermissions(Map)}, which
     * uses a map to represent the query parameters.
     *
     * <p>
     *   Values are stored encoded under their parameter names.
     * </p>
     */
    public static class GetUIPluginPermissionsQueryParams extends HashMap<String, Object> {
        /**
         * Name of the App
         * @param APP_NAME name of the App
         * @return query parameter class with support for the fluent style,
         *         allowing easy chaining of method calls
         */
        public GetUIPluginPermissionsQueryParams APP_NAME (final String APP_NAME) {
            // The value is encoded here because the map is passed with encoded=true. A value put
            // into the map directly would go out unencoded. A second call replaces the earlier
            // value.
            put("APP_NAME", EncodingUtils.encode(APP_NAME));
            // Returns the same map so that setters can be chained.
            return this;
        }


    }

}
