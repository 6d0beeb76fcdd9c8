package com.vmware.nsx.management.search.query;

import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.types.AggregateDataRequestDto;
import com.vmware.nsx.management.search.query.types.AggregateDataResponseDto;
import com.vmware.nsx.management.search.query.types.ListRequestParameters;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchRequestDto;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchResponseDto;
import com.vmware.nsx.management.search.query.types.QueryPipelineRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchResponseDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchResponseDto;

import java.util.List;
import java.util.Map;

import org.opensearch.action.search.SearchResponse;
import org.opensearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.opensearch.search.sort.SortOrder;

/**
 * Low level service for querying OpenSearch, It works with domain entities
 */
public interface SearchQueryService {


    /**
     * Accepts a query text in the QueryString format from lucene and returns the documents
     *
     * @param indices  array of the index names to query
     * @param query    the query in lucene querystring format
     * @param cursor an offset to begin results from
     * @param pageSize the number of hits to return
     * @return a SearchResponse
     * @throws SearchException
     */
    SearchResponse executeStringQuery(final String[] indices, final String query, int cursor, int pageSize)
            throws SearchException;

    /**
     * Accepts a query text in the QueryString format from lucene and returns the documents
     *
     * @param indices   array of the index names to query
     * @param query     the query in lucene querystring format
     * @param cursor the offset to begin results from
     * @param pageSize  the number of hits to return
     * @param sortBy    specify a field name to sort by
     * @param sortOrder specify sort order
     * @return a SearchResponse
     * @throws SearchException
     */
    SearchResponse executeStringQuery(final String[] indices, final String query,
                                      int cursor, int pageSize, String sortBy, org.opensearch.search.sort.SortOrder sortOrder)
            throws SearchException;

    /**
     * Accepts a query text in the QueryString format from lucene and returns the documents
     *
     * @param indices
     * @param query
     * @param cursor
     * @param pageSize
     * @param sortBy
     * @param sortOrder
     * @param trackTotalHits true/false to track total result count
     * @return a SearchResponse
     * @throws SearchException
     */
    SearchResponse executeStringQuery(final String[] indices, final String query,
                                      int cursor, int pageSize, String sortBy, org.opensearch.search.sort.SortOrder sortOrder,
                                      boolean trackTotalHits)
            throws SearchException;

    /**
     * Executes a time series query based on the query text passed in lucene query format and returns result aggregated
     * by date histogram aggregation
     *
     * @param indices  the names of the indices to execute query on
     * @param query    the query to be executded in lucene query format
     * @param field    the field for date histogram aggregation
     * @param interval the interval for date histogram aggregation
     * @return a SearchResponse
     * @throws SearchException
     */
    SearchResponse executeDateHistogramAggregation(final String[] indices, final String query,
                                                   final String field, final DateHistogramInterval interval)
            throws SearchException;

    /**
     * Validate query format
     *
     * @param indices the names of the indices to execute query on
     * @param query   the query to be executed in lucene query format
     * @return
     */
    boolean validateQuery(final String[] indices, final String query) throws SearchException;

    /**
     * Search across multiple resource types
     *
     * @param searchRequest the request
     * @param isPaginatedPipeRequest flag indicating if the request is paginated request in query pipeline
     * @return the response
     */
    SearchResponseDto search(SearchRequestDto searchRequest, Boolean isPaginatedPipeRequest) throws SearchException;

    /**
     * Search across multiple resource types
     *
     * @param searchRequest the request
     * @return the response
     */
    SearchResponseDto search(SearchRequestDto searchRequest) throws SearchException;

    /**
     * The nested group by search query API.
     *
     * @param nestedGroupBySearchRequest the nested group by search request
     * @return group by results response
     * @throws SearchException
     */
    NestedGroupBySearchResponseDto nestedGroupBySearch(NestedGroupBySearchRequestDto nestedGroupBySearchRequest) throws
            SearchException;


    /**
     * Execute the group by search query for a given query page and page size
     * An instance of {@link QuickSearchResponseDto} is returned
     *
     * @param quickSearchRequest
     * @return {@link QuickSearchResponseDto}
     * @throws SearchException
     */
    QuickSearchResponseDto groupBySearch(QuickSearchRequestDto quickSearchRequest) throws SearchException;

    /**
     * Return all objects that match a query using scrolling.
     *
     * @param query          the query text in the Lucene query string format
     * @param includedFields the filed to be included in the response
     * @param isScroll       val indicating if the call requires scroll
     * @param context        additional context needed
     * @param excludedFields the filed to be excluded in the response
     * @return array of objects
     */
    Object[] getAllByQuery(String query, String[] includedFields, boolean isScroll, Map<String, Object> context, String[] excludedFields)
            throws SearchException;

    /**
     * Return all objects that match a query using scrolling.
     *
     * @param query          the query text in the Lucene query string format
     * @param includedFields the filed to be included in the response
     * @param isScroll       val indicating if the call requires scroll
     * @param context        additional context needed
     * @return array of objects
     */
    Object[] getAllByQuery(String query, String[] includedFields, boolean isScroll, Map<String, Object> context)
            throws SearchException;


    /**
     * Return all objects that match a query using scrolling with sort.
     *
     * @param query          the query text in the Lucene query string format
     * @param includedFields the filed to be included in the response
     * @param isScroll       val indicating if the call requires scroll
     * @param context        additional context needed
     * @return array of objects
     */
    Object[] getAllByQuery(String query, String[] includedFields, boolean isScroll, List<String> sortFields, Map<String, Object> context)
            throws SearchException;

    /**
     * Executes the query pipeline
     *
     * @param listRequestParameters the query pipeline parameters
     * @param queryPipelineRequest  the pipeline request body
     * @return a SearchResponseDto where the results attribute is an array containing parsed Json objects
     */
    SearchResponseDto executeQueryPipeline(ListRequestParameters listRequestParameters,
                                           QueryPipelineRequestDto queryPipelineRequest) throws SearchException;

    /**
     * Executes the query pipeline to calculate aggregate data
     *
     * @param listRequestParameters     the query pipeline parameters
     * @param aggregateDataRequest      the pipeline aggregate data request body
     * @return
     */
    AggregateDataResponseDto getAggregateData(ListRequestParameters listRequestParameters,
                                              AggregateDataRequestDto aggregateDataRequest) throws SearchException;

    /**
     * Search returning only the count of total Docs matching the query
     *
     * @param searchRequest {@link SearchRequestDto}
     * @return the long value for document count
     * @throws {@link SearchException}
     */
    public long count(SearchRequestDto searchRequest) throws SearchException;

    /**
     * Register the context preprocessor for search request
     *
     * @param processor context preprocessor
     */
    public void registerSearchContextProcessor(SearchContextProcessor processor);

    /**
     * Determines whether the search backend is available or not.
     */
    boolean isSearchServiceAvailable();

    /**
     * Determines whether the search management service is available or not.
     */
    boolean isSearchManagementServiceAvailable();
}
