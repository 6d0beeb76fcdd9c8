package com.vmware.nsx.k8splatform.clusterapi.client.api;

import com.vmware.nsx.k8splatform.clusterapi.client.model.DynamicContentFilters;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ExternalSyslogServer;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleRequest;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleResult;
import com.vmware.nsx.k8splatform.clusterapi.client.model.SupportBundleStatus;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feign contract for support bundles. postSupportBundleCollection returns a unique task ID. Pass
 * that ID to getSupportBundleStatus, where it fills the {taskId} path segment, to follow the
 * collection. postExternalSyslogServer sends its whole list as one JSON array and returns nothing.
 * The content-filter GET lists the filter options a request can use.
 */
public interface SupportBundleApi extends ApiClient.Api {

  
  /**
   * Get supported content filters for support bundle service
   * Get the list of content filter options
   * @return DynamicContentFilters
   */
  @RequestLine("GET /support-bundle/dynamic-content-filters")
  @Headers({
    "Accept: application/json",
  })
  DynamicContentFilters getSupportBundleDynamicContentFilters();
    

  
  /**
   * Get status of given Support bundle
   * Get the status of the corresponding support bundle collection with provided task ID
   * @param taskId ID of the task initiated for collecting support bundle (required)
   * @return SupportBundleStatus
   */
  @RequestLine("GET /support-bundle/status/{taskId}")
  @Headers({
    "Accept: application/json",
  })
  SupportBundleStatus getSupportBundleStatus(@Param("taskId") String taskId);
    

  
  /**
   * Collect support bundle for selected target
   * Collect Support bundle for selected target and return an unique task ID for the corresponding collection of support bundle
   * @param action Specify action as &#39;supportbundle&#39; (required)
   * @param supportBundleRequest Support bundle request from external network (required)
   * @return SupportBundleResult
   */
  @RequestLine("POST /support-bundle/collection?action={action}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SupportBundleResult postSupportBundleCollection(@Param("action") String action, SupportBundleRequest supportBundleRequest);
    

  /**
   * Collect support bundle for selected target
   * Note, this is equivalent to the other <code>postSupportBundleCollection</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link PostSupportBundleCollectionQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param supportBundleRequest Support bundle request from external network (required)
   * @param queryParams Map of query parameters as name-value pairs
   *   <p>The following elements may be specified in the query map:</p>
   *   <ul>
   *   <li>action - Specify action as &#39;supportbundle&#39; (required)</li>
   *   </ul>
   * @return SupportBundleResult
   */
  @RequestLine("POST /support-bundle/collection?action={action}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  SupportBundleResult postSupportBundleCollection(SupportBundleRequest supportBundleRequest, @QueryMap(encoded=true) Map<String, Object> queryParams);
    
    /**
     * A convenience class for generating query parameters for the
     * <code>postSupportBundleCollection</code> method in a fluent style.
     */
    public static class PostSupportBundleCollectionQueryParams extends HashMap<String, Object> {
        public PostSupportBundleCollectionQueryParams action(final String value) {
            // Encoded once here, since encoded=true makes Feign send map values exactly as given.
            put("action", EncodingUtils.encode(value));
            // Returns this, so the map can be chained straight into the call.
            return this;
        }
    }

  
  /**
   * Get existing external syslog server configuration
   * Get existing external syslog server configuration
   * @return List&lt;ExternalSyslogServer&gt;
   */
  @RequestLine("GET /support-bundle/external-syslog-server")
  @Headers({
    "Accept: application/json",
  })
  List<ExternalSyslogServer> getExternalSyslogServer();
    

  
  /**
   * Post syslog server information.
   * Post syslog server information.
   * @param externalSyslogServer Input syslog server information. (required)
   */
  @RequestLine("POST /support-bundle/external-syslog-server")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  void postExternalSyslogServer(List<ExternalSyslogServer> externalSyslogServer);
    

}
