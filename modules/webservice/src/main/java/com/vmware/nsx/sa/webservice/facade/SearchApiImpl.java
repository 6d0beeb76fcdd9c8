/*
 * Relays a search query to the NSX manager through a client obtained from the injected factory,
 * and wraps the answer in this service's own SearchResponse type.
 */
package com.vmware.nsx.sa.webservice.facade;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.napp.nsxclient.policy.client.api.NsxManagerClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxSearchResponse;
import com.vmware.nsx.sa.webservice.api.SearchApi;
import com.vmware.nsx.sa.webservice.model.SearchResponse;

import javax.ws.rs.ext.Provider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Provider
public class SearchApiImpl implements SearchApi {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private NsxManagerClientFactory nsxManagerClientFactory;

    @Autowired
    public SearchApiImpl(final NsxManagerClientFactory nsxManagerClientFactory) {
        this.nsxManagerClientFactory = nsxManagerClientFactory;
    }

    @Override
    public SearchResponse querySearch(final String query,
                                      final String cursor,
                                      final String includedFields,
                                      final Long pageSize,
                                      final Boolean sortAscending,
                                      final String sortBy) {
        final SearchResponse searchResponse = new SearchResponse();
        // A client is fetched from the factory on every call rather than kept in a field, and all
        // six query parameters are passed through unchanged in the same order.
        final NsxSearchResponse nsxSearchResponse = nsxManagerClientFactory.getClient()
                .querySearch(query, cursor, includedFields, pageSize, sortAscending, sortBy);

        logger.info("Response from NSX search API: {}", nsxSearchResponse);

        // Only the results list is copied into the returned response, so no other part of the NSX
        // response reaches the caller.
        searchResponse.setResults(nsxSearchResponse.getResults());
        return searchResponse;
    }
}
