package com.vmware.nsx.management.search.query;

import java.util.Map;

import org.opensearch.index.query.QueryBuilder;

/**
 * Service to preprocess the query with context
 *
 */
public interface SearchContextProcessor {
    /**
     * Process the original query with context and return the actual query to be executed
     *
     * @param originalQuery
     * @param context
     * @return {@link QueryBuilder}
     */
    default QueryBuilder processContext(QueryBuilder originalQuery, Map<String, Object> context) {
        // Default implementation is to NOT change the query
        return originalQuery;
    }
}
