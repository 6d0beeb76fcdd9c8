package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.FeaturesOperations;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.Map;

/**
 * Feign contract for the features-and-operations query. SystemUtilitiesApi declares the same two
 * overloads and the same builder against the same path, so both copies must change together.
 */
public interface FeaturesOperationsApi extends ApiClient.Api {

  
  /**
   * Get full features and operations that are applicable for this cluster.
   * Get full features and operations that are applicable for this cluster.
   * @param APP_NAME name of the app is depended upon to provide applicable features&amp;operations results. (required)
   * @return FeaturesOperations
   */
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  FeaturesOperations getFullFeaturesAndOperations(@Param("APP_NAME") String APP_NAME);
    

  /**
   * Get full features and operations that are applicable for this cluster.
   * Note, this is equivalent to the other <code>getFullFeaturesAndOperations</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetFullFeaturesAndOperationsQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams Map of query parameters as name-value pairs
   *   <p>The following elements may be specified in the query map:</p>
   *   <ul>
   *   <li>APP_NAME - name of the app is depended upon to provide applicable features&amp;operations results. (required)</li>
   *   </ul>
   * @return FeaturesOperations
   */
  @RequestLine("GET /features-operations?APP_NAME={APP_NAME}")
  @Headers({
    "Accept: application/json",
  })
  FeaturesOperations getFullFeaturesAndOperations(@QueryMap(encoded=true) Map<String, Object> queryParams);
    
    /**
     * A convenience class for generating query parameters for the
     * <code>getFullFeaturesAndOperations</code> method in a fluent style.
     */
    public static class GetFullFeaturesAndOperationsQueryParams extends HashMap<String, Object> {
        public GetFullFeaturesAndOperationsQueryParams APP_NAME(final String value) {
            // Encoded here because encoded=true on the @QueryMap makes Feign pass map values
            // unchanged.
            put("APP_NAME", EncodingUtils.encode(value));
            // Returns this, so the map can be chained straight into the call.
            return this;
        }
    }

}
