package com.vmware.nsx.pace.framework.policy.client.api;

import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;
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
   * This API allows to send a batch request.
   * @param nsxBatchRequest  (optional)
   * @param atomic  (optional)
   * @return NsxBatchResponse
   */
  @RequestLine("POST /batch?atomic={atomic}")
  @Headers({
      "Content-Type: application/json",
      "Accept: application/json"
  })
  NsxBatchResponse registerBatchRequest(NsxBatchRequest nsxBatchRequest, @Param("atomic") Boolean atomic);
  /**
   * This API allows to send a batch request.
   * The query map constructed from this method will be used as the request query params
   * @param nsxBatchRequest  (optional)
   * @param queryParams Map of query parameters as name-value pairs
   * The following elements may be specified in the query map:<br /><ul><li>atomic - (optional)</li></ul>
   * @return NsxBatchResponse
   */
  @RequestLine("POST /batch?atomic={atomic}")
  @Headers({
      "Content-Type: application/json",
      "Accept: application/json"
  })
  NsxBatchResponse registerBatchRequest(NsxBatchRequest nsxBatchRequest, @QueryMap(encoded=true) Map<String, Object> queryParams);

  /**
   * A {@link QueryMap} annotation can only accept a {@code Map<String, Object>}.
   */
  class RegisterBatchRequestQueryParams extends HashMap<String, Object> {
    /**
     * Returns this map so further parameters can be chained, and the result passed straight as the
     * queryParams argument of registerBatchRequest.
     */
    public RegisterBatchRequestQueryParams atomic(final Boolean value) {
      // The query map is declared with encoded=true, so Feign sends its values as they are; each
      // value must be encoded here before it is stored under its query name.
      put("atomic", EncodingUtils.encode(value));
      return this;
    }
  }
}
