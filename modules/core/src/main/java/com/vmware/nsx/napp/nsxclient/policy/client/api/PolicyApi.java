package com.vmware.nsx.napp.nsxclient.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.MetricGlobalConfig;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NappRegistration;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NappRegistrationList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionStatus;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfo;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxPlatformDeploymentConfig;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxRoleListResult;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxSearchResponse;
import com.vmware.nsx.pace.rest.client.ApiClient;
import com.vmware.nsx.pace.rest.client.EncodingUtils;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.HashMap;
import java.util.Map;

public interface PolicyApi extends ApiClient.Api {

  /**
   * 
   * 
   * @param xAllowOverwrite X-ALLOW-OVERWRITE (required)
   * @param clusterId clusterId (required)
   * @param nappRegistration nappRegistration (required)
   * @return NappRegistration
   */
  @RequestLine("PATCH /infra/sites/napp/registration/{clusterId}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
    "X-Allow-Overwrite: {xAllowOverwrite}",
  })
  NappRegistration changeNappRegistration(@Param("xAllowOverwrite") String xAllowOverwrite, @Param("clusterId") String clusterId, NappRegistration nappRegistration);
  

  /**
   * 
   * 
   * @return NsxRoleListResult
   */
  @RequestLine("GET /aaa/roles")
  @Headers({
    "Accept: application/json",
  })
  NsxRoleListResult getAllRolesInfo();
  

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @return NsxIntelligenceDataCollectionHostConfigProfile
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/transport-node-profile")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceDataCollectionHostConfigProfile getNsxIntelligenceDataCollectionHostConfigProfile(@Param("siteId")String siteId);
  

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @return NsxIntelligenceDataCollectionStatus
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/data-collection-status")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceDataCollectionStatus getNsxIntelligenceDataCollectionStatus(@Param("siteId")String siteId);
  

  /**
   * Gets a paginated list of Transport Node Cluster present in the inventory of Intelligence Service.
   * @param siteId siteId (required)
   * @param cursor Opaque cursor to be used for
            getting next page of records (supplied by current result page) (optional)
   * @param pageSize Maximum number of results to return in this page (server
            may return fewer) (optional)
   * @param sortAscending  (optional)
   * @param sortBy Field by which records are sorted (optional)
   * @param clusterType Field by which cluster are filtered (optional)
   * @param enabled Field by which cluster are filtered (optional)
   * @return NsxIntelligenceTransportNodeClusterInfoList
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/clusters?cursor={cursor}&page_size={pageSize}&sort_ascending={sortAscending}&sort_by={sortBy}&cluster_type={clusterType}&enabled={enabled}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeClusterInfoList getNsxIntelligenceTransportNodeInfoClusterList(@Param("siteId")String siteId, @Param("cursor") String cursor, @Param("pageSize") Long pageSize, @Param("sortAscending") Boolean sortAscending, @Param("sortBy") String sortBy, @Param("clusterType") String clusterType, @Param("enabled") Boolean enabled);

  /**
   * Gets a paginated list of Transport Node Cluster present in the inventory of Intelligence Service.
   * Note, this is equivalent to the other <code>getNsxIntelligenceTransportNodeInfoClusterList</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetNsxIntelligenceTransportNodeInfoClusterListQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param siteId siteId (required)
   * @param queryParams Map of query parameters as name-value pairs
   *   
   * The following elements may be specified in the query map:
   *   
   * <ul>
   * <li>cursor - Opaque cursor to be used for
            getting next page of records (supplied by current result page) (optional)</li>
   * <li>pageSize - Maximum number of results to return in this page (server
            may return fewer) (optional)</li>
   * <li>sortAscending -  (optional)</li>
   * <li>sortBy - Field by which records are sorted (optional)</li>
   * <li>clusterType - Field by which cluster are filtered (optional)</li>
   * <li>enabled - Field by which cluster are filtered (optional)</li>
   * </ul>
   * @return NsxIntelligenceTransportNodeClusterInfoList
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/clusters?cursor={cursor}&page_size={pageSize}&sort_ascending={sortAscending}&sort_by={sortBy}&cluster_type={clusterType}&enabled={enabled}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeClusterInfoList getNsxIntelligenceTransportNodeInfoClusterList(@Param("siteId")String siteId, @QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @param cursor Opaque cursor to be used for
            getting next page of records (supplied by current result page) (optional)
   * @param pageSize Maximum number of results to return in this page (server
            may return fewer) (optional)
   * @param sortAscending  (optional)
   * @param sortBy Field by which records are sorted (optional)
   * @param transportNodeType Field by which transport nodes are filtered (optional)
   * @param enabled Field by which transport nodes are filtered (optional)
   * @param standalone Field by which transport nodes are filtered (optional)
   * @return NsxIntelligenceTransportNodeInfoList
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/transport-nodes?cursor={cursor}&page_size={pageSize}&sort_ascending={sortAscending}&sort_by={sortBy}&transport_node_type={transportNodeType}&enabled={enabled}&standalone={standalone}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeInfoList getNsxIntelligenceTransportNodeInfoList(@Param("siteId")String siteId, @Param("cursor") String cursor, @Param("pageSize") Long pageSize, @Param("sortAscending") Boolean sortAscending, @Param("sortBy") String sortBy, @Param("transportNodeType") String transportNodeType, @Param("enabled") Boolean enabled, @Param("standalone") Boolean standalone);

  /**
   * 
   * Note, this is equivalent to the other <code>getNsxIntelligenceTransportNodeInfoList</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link GetNsxIntelligenceTransportNodeInfoListQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param siteId siteId (required)
   * @param queryParams Map of query parameters as name-value pairs
   *   
   * The following elements may be specified in the query map:
   *   
   * <ul>
   * <li>cursor - Opaque cursor to be used for
            getting next page of records (supplied by current result page) (optional)</li>
   * <li>pageSize - Maximum number of results to return in this page (server
            may return fewer) (optional)</li>
   * <li>sortAscending -  (optional)</li>
   * <li>sortBy - Field by which records are sorted (optional)</li>
   * <li>transportNodeType - Field by which transport nodes are filtered (optional)</li>
   * <li>enabled - Field by which transport nodes are filtered (optional)</li>
   * <li>standalone - Field by which transport nodes are filtered (optional)</li>
   * </ul>
   * @return NsxIntelligenceTransportNodeInfoList
   */
  @RequestLine("GET /infra/sites/{siteId}/intelligence/transport-nodes?cursor={cursor}&page_size={pageSize}&sort_ascending={sortAscending}&sort_by={sortBy}&transport_node_type={transportNodeType}&enabled={enabled}&standalone={standalone}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeInfoList getNsxIntelligenceTransportNodeInfoList(@Param("siteId")String siteId, @QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @return NsxPlatformDeploymentConfig
   */
  @RequestLine("GET /infra/sites/{siteId}/napp/deployment/platform")
  @Headers({
    "Accept: application/json",
  })
  NsxPlatformDeploymentConfig getPlatformDeploymentConfig(@Param("siteId")String siteId);
  

  /**
   * 
   * 
   * @return NappRegistrationList
   */
  @RequestLine("GET /infra/sites/napp/registration")
  @Headers({
    "Accept: application/json",
  })
  NappRegistrationList listNappRegistrations();
  

  /**
   * 
   * 
   * @param metricGlobalConfig metricGlobalConfig (required)
   * @return MetricGlobalConfig
   */
  @RequestLine("PATCH /infra/metric-global-config")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  MetricGlobalConfig patchMetricGlobalConfig(MetricGlobalConfig metricGlobalConfig);
  

  /**
   * 
   * 
   * @param siteId id of the entity (required)
   * @param nsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile (required)
   * @return NsxIntelligenceDataCollectionHostConfigProfile
   */
  @RequestLine("PATCH /infra/sites/{siteId}/intelligence/transport-node-profile")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxIntelligenceDataCollectionHostConfigProfile patchNsxIntelligenceDataCollectionHostConfigProfile(@Param("siteId")String siteId, NsxIntelligenceDataCollectionHostConfigProfile nsxIntelligenceDataCollectionHostConfigProfile);
  

  /**
   * API to patch Intelligence Cluster Service.
   * @param nsxEnablePartialPatch Is partial patch requested
   * @param siteId id of the entity (required)
   * @param nsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList (required)
   * @return NsxIntelligenceTransportNodeClusterInfoList
   */
  @RequestLine("PATCH /infra/sites/{siteId}/intelligence/clusters")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
    "Nsx-Enable-Partial-Patch: {nsxEnablePartialPatch}",
  })
  NsxIntelligenceTransportNodeClusterInfoList patchNsxIntelligenceTransportNodeClusterInfoList(@Param("nsxEnablePartialPatch")String nsxEnablePartialPatch, @Param("siteId")String siteId, NsxIntelligenceTransportNodeClusterInfoList nsxIntelligenceTransportNodeClusterInfoList);
  

  /**
   * API to patch Intelligence Transport Node Service.
   * @param siteId id of the entity (required)
   * @param nsxEnablePartialPatch Is partial patch requested
   * @param nsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfoList (required)
   * @return NsxIntelligenceTransportNodeInfoList
   */
  @RequestLine("PATCH /infra/sites/{siteId}/intelligence/transport-nodes")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
    "Nsx-Enable-Partial-Patch: {nsxEnablePartialPatch}",
  })
  NsxIntelligenceTransportNodeInfoList patchNsxIntelligenceTransportNodeInfoList(@Param("siteId")String siteId, @Param("nsxEnablePartialPatch") String nsxEnablePartialPatch, NsxIntelligenceTransportNodeInfoList nsxIntelligenceTransportNodeInfoList);
  

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @param clusterId clusterId (required)
   * @param nsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo (required)
   * @return NsxIntelligenceTransportNodeClusterInfo
   */
  @RequestLine("PUT /infra/sites/{siteId}/intelligence/clusters/{clusterId}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeClusterInfo putNsxIntelligenceTransportNodeClusterInfo(@Param("siteId")String siteId, @Param("clusterId")String clusterId, NsxIntelligenceTransportNodeClusterInfo nsxIntelligenceTransportNodeClusterInfo);
  

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @param transportNodeId transportNodeId (required)
   * @param nsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo (required)
   * @return NsxIntelligenceTransportNodeInfo
   */
  @RequestLine("PUT /infra/sites/{siteId}/intelligence/transport-nodes/{transportNodeId}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxIntelligenceTransportNodeInfo putNsxIntelligenceTransportNodeInfo(@Param("siteId")String siteId, @Param("transportNodeId")String transportNodeId, NsxIntelligenceTransportNodeInfo nsxIntelligenceTransportNodeInfo);
   /**
    * Query Search API.
    * @param query  (required)
    * @param cursor  (optional)
    * @param includedFields Comma separated list of fields to be included in the response (optional)
    * @param pageSize Maximum number of results to return in this page (server may return fewer) (optional)
    * @param sortAscending  (optional)
    * @param sortBy Field by which records are sorted (optional)
    * @return NsxSearchResponse
    */
   @RequestLine("GET /search/query?cursor={cursor}&included_fields={includedFields}&page_size={pageSize}&query={query}&sort_ascending={sortAscending}&sort_by={sortBy}")
   @Headers({
       "Accept: application/json",
   })
   NsxSearchResponse querySearch(@Param("query")String query,@Param("cursor") String cursor,@Param("includedFields") String includedFields,@Param("pageSize") Long pageSize,@Param("sortAscending") Boolean sortAscending,@Param("sortBy") String sortBy);
   
  /**
   * 
   * 
   * @return MetricGlobalConfig
   */
  @RequestLine("GET /infra/metric-global-config")
  @Headers({
    "Accept: application/json",
  })
  MetricGlobalConfig readMetricGlobalConfig();
  

  /**
   * API to register a request in backlog list.
   * @param nsxBatchRequest nsxBatchRequest (required)
   * @param atomic Is batch request atomic
   * @return NsxBatchResponse
   */
  @RequestLine("POST /batch?atomic={atomic}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxBatchResponse registerBatchRequest(NsxBatchRequest nsxBatchRequest, @Param("atomic") Boolean atomic);
  

  /**
   * 
   * 
   * @param siteId siteId (required)
   * @param action action (required)
   * @return NsxIntelligenceDataCollectionHostConfigProfile
   */
  @RequestLine("POST /infra/sites/{siteId}/intelligence/transport-node-profile?action={action}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceDataCollectionHostConfigProfile resetNsxIntelligenceDataCollectionHostConfigProfile(@Param("siteId")String siteId, @Param("action")String action);
  
  /**
   * Fluent builder for the map overload of getNsxIntelligenceTransportNodeInfoClusterList. Because
   * it is a HashMap, it can be passed straight in as the query map. Keys are the snake_case names
   * sent on the wire (page_size, sort_ascending, cluster_type), not the Java parameter names. Each
   * value is encoded as it is stored, because the map overload declares encoded=true. Setting the
   * same field twice keeps only the last value, and a field never set is simply absent from the
   * map.
   */
  class GetNsxIntelligenceTransportNodeInfoClusterListQueryParams extends HashMap<String, Object> {

    /**
     * Each setter returns this, so calls can be chained. The cursor comes from the previous result
     * page.
     */
    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams cursor(final String value) {
      put("cursor", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams pageSize(final Long value) {
      // The Long is encoded too, so every value in the map has gone through EncodingUtils whatever
      // its type.
      put("page_size", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams sortAscending(final Boolean value) {
      put("sort_ascending", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams sortBy(final String value) {
      put("sort_by", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams clusterType(final String value) {
      // The key is cluster_type to match the request line, not the Java name clusterType.
      put("cluster_type", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoClusterListQueryParams enabled(final Boolean value) {
      put("enabled", EncodingUtils.encode(value));
      return this;
    }
  }

  /**
   * Same pattern for the transport-node list: wire-name keys, values encoded when stored, last
   * call wins. It adds transport_node_type and standalone. A key this builder does not offer has
   * to be put by hand, already encoded.
   */
  class GetNsxIntelligenceTransportNodeInfoListQueryParams extends HashMap<String, Object> {

    public GetNsxIntelligenceTransportNodeInfoListQueryParams cursor(final String value) {
      put("cursor", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams pageSize(final Long value) {
      put("page_size", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams sortAscending(final Boolean value) {
      put("sort_ascending", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams sortBy(final String value) {
      put("sort_by", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams transportNodeType(final String value) {
      // The key is transport_node_type to match the request line, not the Java name
      // transportNodeType.
      put("transport_node_type", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams enabled(final Boolean value) {
      put("enabled", EncodingUtils.encode(value));
      return this;
    }

    public GetNsxIntelligenceTransportNodeInfoListQueryParams standalone(final Boolean value) {
      put("standalone", EncodingUtils.encode(value));
      return this;
    }
  }

  /**
   * Builder for the map overload of querySearch. That overload has no separate query argument, so
   * the search text must be set through query(...) here. Otherwise the map carries no query key at
   * all.
   */
  class QuerySearchQueryParams extends HashMap<String, Object> {

    public QuerySearchQueryParams cursor(final String value) {
      put("cursor", EncodingUtils.encode(value));
      return this;
    }

    public QuerySearchQueryParams includedFields(final String value) {
      // Pass the plain comma-separated field list; this setter does the encoding.
      put("included_fields", EncodingUtils.encode(value));
      return this;
    }

    public QuerySearchQueryParams pageSize(final Long value) {
      put("page_size", EncodingUtils.encode(value));
      return this;
    }

    public QuerySearchQueryParams query(final String value) {
      // The search expression itself. The positional overload marks it required, so a search built
      // through this map should always set it.
      put("query", EncodingUtils.encode(value));
      return this;
    }

    public QuerySearchQueryParams sortAscending(final Boolean value) {
      put("sort_ascending", EncodingUtils.encode(value));
      return this;
    }

    public QuerySearchQueryParams sortBy(final String value) {
      put("sort_by", EncodingUtils.encode(value));
      return this;
    }
  }

  /**
   * Carries only the atomic flag for the map overload of registerBatchRequest. The batch body is
   * still passed as its own unannotated argument, which Feign sends as the JSON body.
   */
  class RegisterBatchRequestQueryParams extends HashMap<String, Object> {

    public RegisterBatchRequestQueryParams atomic(final Boolean value) {
      put("atomic", EncodingUtils.encode(value));
      return this;
    }
  }

  /**
   * Carries only the action for the map overload of
   * resetNsxIntelligenceDataCollectionHostConfigProfile. That endpoint is a POST with no body, so
   * action is the only input besides the siteId path argument. It is listed as required and should
   * always be set.
   */
  class ResetNsxIntelligenceDataCollectionHostConfigProfileQueryParams extends HashMap<String, Object> {

    public ResetNsxIntelligenceDataCollectionHostConfigProfileQueryParams action(final String value) {
      // Stored under the key action, the same name as the {action} placeholder in the request
      // line.
      put("action", EncodingUtils.encode(value));
      return this;
    }
  }
  
  /**
   * Query Search API.
   * Note, this is equivalent to the other <code>querySearch</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link QuerySearchQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param queryParams Map of query parameters as name-value pairs
   *   
   * The following elements may be specified in the query map:
   *   
   * <ul>
   * <li>cursor -  (optional)</li>
   * <li>includedFields - Comma separated list of fields to be included in the response (optional)</li>
   * <li>pageSize - Maximum number of results to return in this page (server may return fewer) (optional)</li>
   * <li>query -  (optional)</li>
   * <li>sortAscending -  (optional)</li>
   * <li>sortBy - Field by which records are sorted (optional)</li>
   * </ul>
   * @return NsxSearchResponse
   */
  @RequestLine("GET /search/query?cursor={cursor}&included_fields={includedFields}&page_size={pageSize}&query={query}&sort_ascending={sortAscending}&sort_by={sortBy}")
  @Headers({
    "Accept: application/json",
  })
  NsxSearchResponse querySearch(@QueryMap(encoded=true) Map<String, Object> queryParams);
  
  /**
   * API to register a request in backlog list.
   * Note, this is equivalent to the other <code>registerBatchRequest</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link RegisterBatchRequestQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param nsxBatchRequest nsxBatchRequest (required)
   * @param queryParams Map of query parameters as name-value pairs
   *   
   * The following elements may be specified in the query map:
   *   
   * <ul>
   * <li>atomic - Is batch request atomic</li>
   * </ul>
   * @return NsxBatchResponse
   */
  @RequestLine("POST /batch?atomic={atomic}")
  @Headers({
    "Content-Type: application/json",
    "Accept: application/json",
  })
  NsxBatchResponse registerBatchRequest(NsxBatchRequest nsxBatchRequest, @QueryMap(encoded=true) Map<String, Object> queryParams);
  
  /**
   * 
   * Note, this is equivalent to the other <code>resetNsxIntelligenceDataCollectionHostConfigProfile</code> method,
   * but with the query parameters collected into a single Map parameter. This
   * is convenient for services with optional query parameters, especially when
   * used with the {@link ResetNsxIntelligenceDataCollectionHostConfigProfileQueryParams} class that allows for
   * building up this map in a fluent style.
   * @param siteId siteId (required)
   * @param queryParams Map of query parameters as name-value pairs
   *   
   * The following elements may be specified in the query map:
   *   
   * <ul>
   * <li>action - action (required)</li>
   * </ul>
   * @return NsxIntelligenceDataCollectionHostConfigProfile
   */
  @RequestLine("POST /infra/sites/{siteId}/intelligence/transport-node-profile?action={action}")
  @Headers({
    "Accept: application/json",
  })
  NsxIntelligenceDataCollectionHostConfigProfile resetNsxIntelligenceDataCollectionHostConfigProfile(@Param("siteId")String siteId, @QueryMap(encoded=true) Map<String, Object> queryParams);
  
}
