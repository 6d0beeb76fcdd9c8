/*
 * Runs free-text, grouped, counting and aggregate searches against OpenSearch through the REST
 * client held by the injected OpenSearchClient. Each query string becomes a query_string query
 * with AND as its default operator over the _custom_all field, and most paths validate it against
 * the cluster and a boolean-clause limit before sending it. When a SearchContextProcessor is
 * registered, it can rewrite queries before they run. Sort and group fields are resolved to
 * concrete mapped paths and types through a field-mapping lookup cached in a shared concurrent
 * map. Client failures on most paths go through handleSearchingException, which turns them into
 * SearchException codes. Aggregate and pipeline requests are handed to QueryPipelineUtils, with
 * this service passed back in so later pipeline steps can run their own searches.
 */
package com.vmware.nsx.management.search.query;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.primitives.Ints;
import com.tinkerpop.pipes.util.Pipeline;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.client.OpenSearchClient;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.querypipeline.converters.QueryPipelineConverter;
import com.vmware.nsx.management.search.query.querypipeline.types.QueryPipeData;
import com.vmware.nsx.management.search.query.querypipeline.utils.QueryPipelineUtils;
import com.vmware.nsx.management.search.query.types.AggregateDataRequestDto;
import com.vmware.nsx.management.search.query.types.AggregateDataResponseDto;
import com.vmware.nsx.management.search.query.types.ListRequestParameters;
import com.vmware.nsx.management.search.query.types.NestedGroupByRequestDto;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchRequestDto;
import com.vmware.nsx.management.search.query.types.NestedGroupBySearchResponseDto;
import com.vmware.nsx.management.search.query.types.QueryPipelineRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchResponseDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchResponseDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.jodah.failsafe.Failsafe;
import net.jodah.failsafe.RetryPolicy;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.lucene.search.TotalHits;
import org.opensearch.OpenSearchStatusException;
import org.opensearch.action.admin.indices.validate.query.ValidateQueryRequest;
import org.opensearch.action.admin.indices.validate.query.ValidateQueryResponse;
import org.opensearch.action.search.SearchRequest;
import org.opensearch.action.search.SearchResponse;
import org.opensearch.action.support.IndicesOptions;
import org.opensearch.client.RequestOptions;
import org.opensearch.client.RestHighLevelClient;
import org.opensearch.client.core.CountRequest;
import org.opensearch.client.core.CountResponse;
import org.opensearch.client.indices.GetFieldMappingsRequest;
import org.opensearch.client.indices.GetFieldMappingsResponse;
import org.opensearch.index.IndexNotFoundException;
import org.opensearch.index.query.BoolQueryBuilder;
import org.opensearch.index.query.Operator;
import org.opensearch.index.query.QueryBuilder;
import org.opensearch.index.query.QueryBuilders;
import org.opensearch.rest.RestStatus;
import org.opensearch.script.Script;
import org.opensearch.search.SearchHit;
import org.opensearch.search.aggregations.AggregationBuilders;
import org.opensearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.opensearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.opensearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.opensearch.search.aggregations.metrics.TopHitsAggregationBuilder;
import org.opensearch.search.builder.SearchSourceBuilder;
import org.opensearch.search.sort.SortBuilders;
import org.opensearch.search.sort.SortOrder;

public class SearchQueryServiceImpl implements SearchQueryService {

   private static final Logger logger = Logger.getLogger();

   /**
    * Default field of every query built by createStringQuery, so a term with no field prefix is
    * matched against this field.
    */
   public static final String CUSTOM_ALL = "_custom_all";
   /**
    * Set on every request this class sends: missing indices are ignored, an index list that
    * resolves to nothing is allowed, and wildcards expand to both open and closed indices.
    */
   private final IndicesOptions DEFAULT_INDICES_OPTIONS = IndicesOptions.fromOptions(true, true, true, true);
   private OpenSearchClient openSearchClient;

   /**
    * Cache of resolved field mappings, filled only by getDefaultFieldMapping. Keys are a field
    * name, or the field name plus ".aggregation" for the aggregation variant. Values are the
    * concrete field path paired with its mapping type. Entries are only ever added, and a
    * concurrent map is used because any request thread may fill it.
    */
   private Map<String, Pair<String, String>> sortingFieldMapping = new ConcurrentHashMap<String, Pair<String, String>>();
   private ObjectMapper objectMapper = new ObjectMapper();

   /**
    * Stays null until registerSearchContextProcessor is called; while it is null, queries are sent
    * without any context processing.
    */
   private SearchContextProcessor searchContextProcessor;

   public SearchQueryServiceImpl(OpenSearchClient openSearchClient) {
      this.openSearchClient = openSearchClient;
   }

   /**
    * Used only by executeStringQuery. An IOException from the search is retried up to three times,
    * so a failing search is attempted at most four times before the error reaches the catch block.
    */
   private static final RetryPolicy SEARCH_QUERY_RETRY_POLICY =
      new RetryPolicy().withMaxRetries(3).retryOn(IOException.class);


   @Override
   public void registerSearchContextProcessor(SearchContextProcessor processor) {
      searchContextProcessor = processor;
   }

   @Override
   public SearchResponse executeStringQuery(String[] indexNames, String query, int page, int pageSize)
      throws SearchException {
      return executeStringQuery(indexNames, query, page, pageSize, null, null);
   }

   @Override
   public SearchResponse executeStringQuery(String[] indexNames, String query, int page, int pageSize, String sortField,
                                            SortOrder sortOrder) throws SearchException {
      return executeStringQuery(indexNames, query, page, pageSize, sortField, sortOrder, true);
   }

   @Override
   public SearchResponse executeStringQuery(String[] indexNames, String query, int page,
      int pageSize, String sortField, SortOrder sortOrder, boolean trackTotalHits) throws SearchException {
      QueryBuilder queryBuilder = createStringQuery(query);
      if (!validateQuery(indexNames, queryBuilder, true)) {
         throw new SearchException(ErrorCode.INVALID_QUERY.getId(), "Invalid query: " + query);
      }

      SearchRequest searchRequest = new SearchRequest();
      // A null or empty index array leaves the indices unset, so the search covers all indices the
      // client can reach.
      if (ArrayUtils.isNotEmpty(indexNames)) {
         searchRequest.indices(indexNames);
      }
      searchRequest.indicesOptions(DEFAULT_INDICES_OPTIONS);
      SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
      searchSourceBuilder.trackTotalHits(trackTotalHits);
      searchSourceBuilder.query(queryBuilder);
      searchSourceBuilder.size(pageSize).from(page);
      // Sorting is applied only when both the field and the order are given; if either is missing,
      // the request carries no sort.
      if (sortField != null && sortOrder != null) {
         searchSourceBuilder.sort(sortField, sortOrder);
      }
      searchRequest.source(searchSourceBuilder);
      try {
         // Every failure ends up here, whether it is an IOException left after the retries or any
         // other exception. All are wrapped as QUERY_EXCEPTION, so this path never produces the
         // INVALID_QUERY or INDEX_UNAVAILABLE codes that handleSearchingException would give.
         return Failsafe.with(SEARCH_QUERY_RETRY_POLICY)
            .get(() -> openSearchClient.getRestClient().search(searchRequest, RequestOptions.DEFAULT));
      } catch (Exception e) {
         logger.error(ErrorCode.QUERY_EXCEPTION.getId(), e,
            "[QueryExecution: StringQuery] Could not execute string query: {}",
            query);
         throw new SearchException(ErrorCode.QUERY_EXCEPTION.getId());
      }
   }

   @Override
   public SearchResponse executeDateHistogramAggregation(String[] indexNames, String filterQuery, String fieldName,
      DateHistogramInterval interval) {
      QueryBuilder query = createStringQuery(filterQuery);
      if (!validateQuery(indexNames, query, true)) {
         throw new SearchException(ErrorCode.INVALID_QUERY.getId(), "Invalid filter query: " + filterQuery);
      }
      try {
         SearchRequest searchRequest = new SearchRequest();
         if (ArrayUtils.isNotEmpty(indexNames)) {
            searchRequest.indices(indexNames);
         }
         searchRequest.indicesOptions(DEFAULT_INDICES_OPTIONS);
         SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
         searchSourceBuilder.size(0);
         searchSourceBuilder.query(query);

         DateHistogramAggregationBuilder histogram = AggregationBuilders.dateHistogram("date_histogram_agg");
         histogram.field(fieldName);
         histogram.fixedInterval(interval);
         searchSourceBuilder.aggregation(histogram);
         searchRequest.source(searchSourceBuilder);
         return openSearchClient.getRestClient().search(searchRequest, RequestOptions.DEFAULT);
      } catch (IOException e) {
         logger.error(
            ErrorCode.QUERY_EXCEPTION.getId(), e,
            "[QueryExecution: DateHistogram] Could not execute date histogram aggregation: {}, {}, {}, {}",
            StringUtils.join(indexNames, ","),
            filterQuery, fieldName, interval);
         throw new SearchException(ErrorCode.QUERY_EXCEPTION.getId());
      }
   }

   @Override
   public boolean validateQuery(String[] indexNames, String query) throws SearchException {
      QueryBuilder queryBuilder = createStringQuery(query);
      return validateQuery(indexNames, queryBuilder, true);
   }

   /**
    * With validateQuerySyntax set, the query is sent to the cluster's validate API. An exception
    * from that call is only logged and leaves the query counted as valid. A response that reports
    * it invalid throws INVALID_QUERY. The clause-count check below runs whether or not syntax is
    * validated. The method either throws or returns true.
    */
   private boolean validateQuery(String[] indexNames, QueryBuilder query, boolean validateQuerySyntax)
      throws SearchException {
      boolean isValidQuery = true;
      if (validateQuerySyntax) {
         Long startTime = System.currentTimeMillis();
         try {
            ValidateQueryRequest request = null;
            if (ArrayUtils.isNotEmpty(indexNames)) {
               request = new ValidateQueryRequest(indexNames);
            } else {
               request = new ValidateQueryRequest();
            }
            request.indicesOptions(DEFAULT_INDICES_OPTIONS);
            request.query(query);
            ValidateQueryResponse response = openSearchClient.getRestClient()
               .indices()
               .validateQuery(request, RequestOptions.DEFAULT);
            Long endTime = System.currentTimeMillis();
            logger.debug("[QueryExecution: QueryValidation] Time taken to validate the query {}",
               (endTime - startTime));
            // A null response is treated as valid; only an explicit invalid verdict fails the
            // check.
            if (response != null && !response.isValid()) {
               isValidQuery = false;
            }
         } catch (Exception e) {
            logger.error(ErrorCode.INVALID_QUERY.getId(), e,
               "[QueryExecution: QueryValidation] Error validating the query");
         }

         if (!isValidQuery) {
            logger.error(ErrorCode.INVALID_QUERY.getId(), "[QueryExecution: QueryValidation] Invalid query");
            throw new SearchException(ErrorCode.INVALID_QUERY.getId(), "The query is invalid.");
         }
      }
      // Counts the " AND " and " OR " operators in the builder's rendered form, which contains the
      // raw query text. For "a AND b OR c" the count is 2. Lowercase "and" and "or" are not
      // counted, and neither is the implicit AND between bare terms. Reaching MAX_CLAUSE_COUNT
      // throws TOO_MANY_CLAUSES.
      String buf = query.toString();
      int count = StringUtils.countMatches(buf, " AND ") + StringUtils.countMatches(buf, " OR ");
      if (count >= SearchConstants.MAX_CLAUSE_COUNT) {
         isValidQuery = false;
         logger.error(ErrorCode.TOO_MANY_CLAUSES.getId(),
            "[QueryExecution: QueryValidation] Too many boolean clauses in the query.");
         throw new SearchException(ErrorCode.TOO_MANY_CLAUSES.getId(), "Too many boolean clauses in the query.");
      }
      return isValidQuery;
   }

   @Override
   public SearchResponseDto search(SearchRequestDto searchRequest)
      throws SearchException {
      return search(searchRequest, true);
   }

   @Override
   public SearchResponseDto search(SearchRequestDto searchRequest, Boolean isPaginatedPipeRequest)
      throws SearchException {
      final BoolQueryBuilder query = QueryBuilders.boolQuery();
      // A blank value gives null, which is passed on to SearchQueryUtils.setFields. Otherwise the
      // value is split on commas with no trimming, so "a, b" yields "a" and " b".
      final String[] includedFields = StringUtils.isBlank(searchRequest.getIncludedFields()) ? null
         : searchRequest.getIncludedFields().split(",");
      // Must run before executeQuery, because this step checks the result limits and fills the
      // shared bool query that executeQuery then uses.
      final SearchRequest request = prepareSearchRequest(searchRequest, isPaginatedPipeRequest, query);
      return executeQuery(searchRequest, request, includedFields, isPaginatedPipeRequest, query);
   }

   //Search API execution
   private SearchResponseDto executeQuery(SearchRequestDto searchRequest, SearchRequest request,
                                          String[] fields, Boolean isPaginatedPipeRequest, BoolQueryBuilder query) {
      // Any failure, including a SearchException thrown by validation inside
      // prepareAdvancedSearchQuery, goes to handleSearchingException, which always throws. The
      // response is therefore built only after a search that did not throw.
      SearchResponse response = null;
      try {
         SearchSourceBuilder sourceBuilder =
            prepareAdvancedSearchQuery(searchRequest, fields, query, isPaginatedPipeRequest, request.indices());
         request.source(sourceBuilder);
         response = openSearchClient.getRestClient().search(request, RequestOptions.DEFAULT);
      } catch (Exception e) {
         handleSearchingException(e, searchRequest.getQuery());
      }
      return prepareAdvancedSearchResponse(searchRequest, response);
   }

   /**
    * Collects each hit's source map, and sets resultCount from the total hits when the response
    * reports one. The next cursor is the request cursor plus the number of hits returned: cursor
    * 40 with 25 hits gives "65". When no hits come back the cursor stays unset, which marks the
    * last page. A null response yields an empty result array.
    */
   SearchResponseDto prepareAdvancedSearchResponse(SearchRequestDto request, SearchResponse queryResponse) {
      SearchResponseDto searchResponseDto = new SearchResponseDto();
      List<Map<String, Object>> result = new ArrayList<>();
      if (queryResponse != null) {
         for (SearchHit searchHit : queryResponse.getHits()) {
            result.add(searchHit.getSourceAsMap());
         }

         if (queryResponse.getHits() != null && queryResponse.getHits().getTotalHits() != null) {
            searchResponseDto.setResultCount(queryResponse.getHits().getTotalHits().value);
         }
      }
      searchResponseDto.setResults(result.toArray());
      if (result.size() > 0) {
         int responseCursor = SearchQueryUtils.getIntCursor(request.getCursor()) + searchResponseDto.getResults().length;
         searchResponseDto.setCursor(Integer.toString(responseCursor));
      }
      return searchResponseDto;
   }

   /**
    * The cursor becomes the from offset and pageSize becomes the size. The query is validated
    * before the context processor rewrites it, so clauses added by the processor are not part of
    * that validation. A sort field can be one name or a comma-separated list, and every listed
    * field shares the same order.
    */
   SearchSourceBuilder prepareAdvancedSearchQuery(SearchRequestDto searchRequest,
      String[] fields, QueryBuilder query, Boolean isPaginatedPipeRequest, String[] indices) {
      // Default values
      int cursor = SearchQueryUtils.getIntCursor(searchRequest.getCursor());
      int pageSize = SearchQueryUtils.getIntPageSize(searchRequest.getPageSize(), isPaginatedPipeRequest);
      String sortField = null;
      SortOrder sortOrder = null;

      SearchSourceBuilder sourceBuilder =
         SearchQueryUtils.getDefaultSearchSourceBuilder(searchRequest.isTrackTotalHits());

      SearchQueryUtils.setFields(sourceBuilder, null, fields);
      //validate Query
      validateQuery(indices, query, true);
      if (searchContextProcessor != null) {
         query = searchContextProcessor.processContext(query, searchRequest.getContext());
      }
      sourceBuilder.query(query);
      sourceBuilder.size(pageSize).from(cursor);
      if (!StringUtils.isBlank(searchRequest.getSortBy())) {
         // An explicit ascending flag picks ASC or DESC; without it,
         // SearchConstants.DEFAULT_SORT_BY_ORDER applies.
         if (searchRequest.getSortAscending() != null) {
            sortOrder = searchRequest.getSortAscending() ? SortOrder.ASC : SortOrder.DESC;
         } else {
            sortOrder = SearchConstants.DEFAULT_SORT_BY_ORDER;
         }
         sortField = searchRequest.getSortBy();
         // Sort clauses are added in list order, so "severity,name" sorts by severity first and
         // breaks ties by name.
         if (sortField != null && sortField.contains(",")) {
            String[] sortFields = sortField.split(",");
            for (String sField : sortFields) {
               updateSourceBuilderSortField(sortOrder, sourceBuilder, sField);
            }
         } else {
            updateSourceBuilderSortField(sortOrder, sourceBuilder, sortField);
         }
      }
      return sourceBuilder;

   }

   /**
    * The user's field is resolved through the cached mappings, not for aggregation, so the sort
    * may use a mapped path such as a keyword sub-field. Documents missing the field go last.
    * unmappedType lets indices that lack the field still sort instead of failing. When the lookup
    * returns null, no sort clause is added for that field.
    */
   private void updateSourceBuilderSortField(SortOrder sortOrder, SearchSourceBuilder sourceBuilder, String sField) {
      Pair<String, String> sortFieldMapping = getDefaultFieldMapping(sField, "keyword", false);
      if (sortFieldMapping != null) {
         String sortField = sortFieldMapping.getKey();
         sourceBuilder.sort(SortBuilders.fieldSort(sortField).order(sortOrder)
            .missing("_last")
            .unmappedType(sortFieldMapping.getValue()));
      }
   }

   /**
    * The result limits are checked first, so a request over the limits fails before any query is
    * built. A blank query adds no clause, and a bool query with no clauses matches every document.
    */
   private SearchRequest prepareSearchRequest(SearchRequestDto searchRequest, Boolean isPaginatedPipeRequest,
                                              BoolQueryBuilder query) {
      // Checking parameter limits
      SearchQueryUtils.checkMaxResultLimit(searchRequest, isPaginatedPipeRequest);
      if (searchRequest != null) {
         if (StringUtils.isNotBlank(searchRequest.getQuery())) {
            query.must(createStringQuery(searchRequest.getQuery()));
         }
      }

      // Prepare the request
      SearchRequest request = new SearchRequest();
      request.indicesOptions(DEFAULT_INDICES_OPTIONS);
      // Null index names leave the request open to all indices.
      if (searchRequest.getIndexNames() != null) {
         request.indices(searchRequest.getIndexNames());
      }
      return request;
   }

   @Override
   public NestedGroupBySearchResponseDto nestedGroupBySearch(NestedGroupBySearchRequestDto nestedGroupBySearchRequest)
      throws SearchException {
      SearchQueryUtils.validateNestedGroupByRequest(nestedGroupBySearchRequest);
      SearchResponse response = null;
      try {
         final BoolQueryBuilder query = QueryBuilders.boolQuery();
         SearchRequest request = prepareNestedGroupBySearchRequest(nestedGroupBySearchRequest, query);
         SearchSourceBuilder sourceBuilder = prepareNestedGroupByQuery(nestedGroupBySearchRequest, query);
         request.source(sourceBuilder);
         logger.debug("[QueryExecution: QueryPreparation] Final query for nested groupBy Search search api {}",
            sourceBuilder.query().toString());
         response = openSearchClient.getRestClient().search(request, RequestOptions.DEFAULT);
      } catch (Exception e) {
         handleSearchingException(e, nestedGroupBySearchRequest.getGroupByResourceType());
      }
      return SearchQueryUtils.prepareNestedGroupBySearchResponse(response, nestedGroupBySearchRequest, this);
   }

   @Override
   public Object[] getAllByQuery(String query, String[] includedFields, boolean isAggregatePipe,
      List<String> caseSensitiveFields, Map<String, Object> context) {
      query = SearchQueryUtils.caseSensitiveSearchQuery(query, false, caseSensitiveFields, null);
      return getAllByQuery(query, includedFields, isAggregatePipe, context);
   }

   @Override
   public Object[] getAllByQuery(String query, String[] includedFields, boolean isAggregatePipe,
      Map<String, Object> context) throws SearchException {
      // Passing null index names makes the search cover all indices.
      return getAllByQuery(query, includedFields, isAggregatePipe, context, null);
   }

   // Get All query execution
   @Override
   public Object[] getAllByQuery(String query, String[] includedFields, boolean isAggregatePipe,
                                 Map<String, Object> context, String[] indexNames) {
      // Reads every matching document into memory. Each request has SCROLL_SIZE hits sorted by
      // _doc, and each later request uses search_after with the last hit's sort values. For
      // aggregate pipes the cluster syntax check is skipped, but the clause-count limit still
      // applies.
      logger.debug("[QueryExecution: Execution] Get ALL query: {}", query);
      List<Map<String, Object>> result = new ArrayList<>();
      try {
         SearchRequest searchRequest = new SearchRequest();
         if (ArrayUtils.isNotEmpty(indexNames)) {
            searchRequest.indices(indexNames);
         }
         searchRequest.indicesOptions(DEFAULT_INDICES_OPTIONS);

         BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
         queryBuilder.must(createStringQuery(query));
         // The processor's result is cast back to BoolQueryBuilder. If it returns any other query
         // type, the ClassCastException reaches handleSearchingException and becomes
         // SEARCHING_EXCEPTION.
         if (searchContextProcessor != null) {
            queryBuilder =
               (BoolQueryBuilder) searchContextProcessor.processContext(queryBuilder, context);
         }
         SearchSourceBuilder sourceBuilder = SearchQueryUtils.getDefaultSearchSourceBuilder(true);
         // Sorting by _doc gives every hit sort values for search_after, and it is the cheapest
         // stable order, which is why paging relies on it.
         sourceBuilder.sort("_doc", SortOrder.ASC);
         // The processed query is what gets validated, unlike in prepareAdvancedSearchQuery, where
         // validation runs before processing.
         validateQuery(searchRequest.indices(), queryBuilder, !isAggregatePipe);
         SearchQueryUtils.setFields(sourceBuilder, null, includedFields);
         sourceBuilder.query(queryBuilder);
         sourceBuilder.size(SearchConstants.SCROLL_SIZE);
         searchRequest.source(sourceBuilder);
         boolean hasMorePages = true;
         Object[] sortValues = null;
         // Page through the results with search_after while more hits remain
         while (hasMorePages) {
            // The first request has no search_after. Later requests start after the last hit of
            // the previous page.
            if (sortValues != null) {
               sourceBuilder.searchAfter(sortValues);
            }
            searchRequest.source(sourceBuilder);
            final long queryStartTime = System.currentTimeMillis();
            SearchResponse searchResponse =
               openSearchClient.getRestClient().search(searchRequest, RequestOptions.DEFAULT);
            logger.debug("[Execution time - getAllByQuery] Time taken to execute os search= {}",
               System.currentTimeMillis() - queryStartTime);

            if (searchResponse != null) {
               if (searchResponse.getTook() != null) {
                  long took = searchResponse.getTook().getMillis();
                  logger.debug("[QueryExecution: Execution] Opensearch took time: {}", took);
               }
               SearchHit[] hits = searchResponse.getHits().getHits();
               for (SearchHit hit : hits) {
                  result.add(hit.getSourceAsMap());
               }
               TotalHits totalHits = searchResponse.getHits().getTotalHits();
               // Another page is requested only while the total exceeds SCROLL_SIZE and the last
               // page had hits. If SCROLL_SIZE were 1000 and 2500 documents matched, pages of
               // 1000, 1000 and 500 are read, then a fourth request returns no hits and ends the
               // loop. With 1000 or fewer matches a single request is enough.
               if (totalHits != null &&
                  totalHits.value > SearchConstants.SCROLL_SIZE &&
                  hits != null &&
                  hits.length > 0) {
                  sortValues = hits[hits.length - 1].getSortValues();
               } else {
                  hasMorePages = false;
               }

            } else {
               hasMorePages = false;
            }
         }
         if (logger.isDebugEnabled()) {
            logger.debug("[QueryExecution: Execution] Get ALL response size: {}", result.size());
         }
      } catch (Exception e) {
         // handleSearchingException always throws, so results are returned only when every page
         // was read without error.
         handleSearchingException(e, query);
      }
      return result.toArray();
   }

   // QuickSearch API execution
   private QuickSearchResponseDto executeGroupBySearch(QuickSearchRequestDto searchRequest, SearchRequest request,
                                                       BoolQueryBuilder query, boolean populateHits) {
      SearchResponse response = null;
      try {
         SearchSourceBuilder sourceBuilder = prepareQuickSearchQuery(searchRequest, query);
         request.source(sourceBuilder);
         logger.debug("[QueryExecution: QueryPreparation] Final query for groupBySearch search api {}",
            sourceBuilder.query().toString());
         response = openSearchClient.getRestClient().search(request, RequestOptions.DEFAULT);
      } catch (Exception e) {
         handleSearchingException(e, searchRequest.getQuery());
      }
      return SearchQueryUtils.prepareQuickSearchResponse(response, populateHits, searchRequest.getStatsFields());
   }

   // exception handling
   void handleSearchingException(Exception e, String query) {
      logger.error(ErrorCode.QUERY_EXCEPTION.getId(), e, "[QueryExecution: Execution] Exception while searching, query: {}",
         query);
      if (e instanceof OpenSearchStatusException) {
         if (((OpenSearchStatusException) e).status().equals(RestStatus.BAD_REQUEST)) {
            logger.error(ErrorCode.INVALID_QUERY.getId(), e, "[QueryExecution: Execution] The query {} is invalid",
               query);
            throw new SearchException(ErrorCode.INVALID_QUERY.getId(), "Invalid query = " + query);
         } else {
            throw new SearchException(ErrorCode.SEARCHING_EXCEPTION.getId());
         }
      } else if (e instanceof IndexNotFoundException) {
         logger.error(ErrorCode.INDEX_UNAVAILABLE.getId(), e, "[QueryExecution: Execution] Index not found.");
         throw new SearchException(ErrorCode.INDEX_UNAVAILABLE.getId());
      } else if (e instanceof SearchException) {
         throw (SearchException) e;
      } else {
         throw new SearchException(ErrorCode.SEARCHING_EXCEPTION.getId());
      }
   }

   // prepare QuickSearch query
   SearchSourceBuilder prepareQuickSearchQuery(QuickSearchRequestDto searchRequest, QueryBuilder query) {
      // Default values
      int groupCount = SearchConstants.DEFAULT_GROUP_COUNT;
      int groupSize = SearchConstants.DEFAULT_RESULTS_PER_GROUP;
      // Checking parameter limits
      if (searchRequest.getGroupCount() != null) {
         // Ints.checkedCast throws IllegalArgumentException for a value outside int range. Values
         // at or above the maximum are capped at SearchConstants.MAX_GROUP_COUNT, and no lower
         // bound is applied here.
         groupCount = Ints.checkedCast(searchRequest.getGroupCount());
         if (groupCount >= SearchConstants.MAX_GROUP_COUNT) {
            groupCount = SearchConstants.MAX_GROUP_COUNT; // will limit to max 100
         }
      }
      if (searchRequest.getGroupSize() != null) {
         // Same cast and capping as the group count, with SearchConstants.MAX_RESULTS_PER_GROUP as
         // the cap.
         groupSize = Ints.checkedCast(searchRequest.getGroupSize());
         if (groupSize >= SearchConstants.MAX_RESULTS_PER_GROUP) {
            groupSize = SearchConstants.MAX_RESULTS_PER_GROUP; // will limit to max 1000
         }
      }

      SearchSourceBuilder sourceBuilder =
         SearchQueryUtils.getDefaultSearchSourceBuilder(searchRequest.isTrackTotalHits());
      sourceBuilder.size(0);
      // Resolved for aggregation, so a keyword sub-field whose path contains ".aggregation" is
      // preferred when one is mapped.
      Pair<String, String> groupFieldMapping = getDefaultFieldMapping(searchRequest.getGroupByField(),
         "keyword", true);
      logger.debug("[QueryExecution: QueryPreparation] GroupBy mapping {}", groupFieldMapping);
      TermsAggregationBuilder aggregation =
         AggregationBuilders.terms("resource_type_group").field(groupFieldMapping.getKey());
      aggregation.size(groupCount);
      TopHitsAggregationBuilder topHitsAggregation = AggregationBuilders.topHits("top").size(groupSize);

      // Sorting applies only to the hits inside each group; the groups themselves keep the terms
      // aggregation's default bucket order.
      if (StringUtils.isNotEmpty(searchRequest.getGroupHitsSortBy())) {
         Pair<String, String> sortFieldMapping =
            getDefaultFieldMapping(searchRequest.getGroupHitsSortBy(), "keyword", true);
         logger.debug("[QueryExecution: QueryPreparation] Sorting mapping {}", sortFieldMapping);
         String sortField = sortFieldMapping.getKey();

         SortOrder sortOrder = null;
         if (searchRequest.getGroupHitsSortAscending() != null) {
            sortOrder = searchRequest.getGroupHitsSortAscending() ? SortOrder.ASC : SortOrder.DESC;
         } else {
            sortOrder = SearchConstants.DEFAULT_SORT_BY_ORDER;
         }
         topHitsAggregation
            .sort(SortBuilders.fieldSort(sortField).order(sortOrder).missing("_last")
               .unmappedType(sortFieldMapping.getValue()));
      }
      if (StringUtils.isNotEmpty(searchRequest.getGroupHitsIncludedFields())) {
         SearchQueryUtils.setFields(null, topHitsAggregation,
            searchRequest.getGroupHitsIncludedFields().split(","));
      }
      aggregation.subAggregation(topHitsAggregation);
      // Records the highest relevance score among each group's documents.
      aggregation.subAggregation(AggregationBuilders.max("top_score").script(new Script("_score")));
      if (StringUtils.isNotEmpty(searchRequest.getStatsFields())) {
         String[] splitFields = searchRequest.getStatsFields().split(",");
         for (String field : splitFields) {
            // Each listed field must resolve to a long mapping, or the request fails with
            // INVALID_STATS_FIELD before anything is sent.
            validateStatsField(field);
            // missing(0) counts documents without the field as zero, so they lower the min and avg
            // rather than being left out.
            aggregation.subAggregation(AggregationBuilders.stats(field).field(field).missing(0));
         }
      }
      sourceBuilder.aggregation(aggregation);
      if (searchContextProcessor != null) {
         query = searchContextProcessor.processContext(query, searchRequest.getContext());
      }
      validateQuery(null, query, true);
      sourceBuilder.query(query);
      return sourceBuilder;
   }

   @Override
   public QuickSearchResponseDto groupBySearch(QuickSearchRequestDto quickSearchRequestDto)
      throws SearchException {
      // Hits are populated only when the caller set a group size explicitly; otherwise groups come
      // back with the default top_hits size but the response omits hits.
      boolean populateHits = quickSearchRequestDto.getGroupSize() != null;
      final BoolQueryBuilder query = QueryBuilders.boolQuery();
      SearchRequest request = prepareGroupBySearchRequest(quickSearchRequestDto, query);
      return executeGroupBySearch(quickSearchRequestDto, request, query, populateHits);
   }

   private SearchRequest prepareGroupBySearchRequest(QuickSearchRequestDto searchRequest, BoolQueryBuilder query) {

      if (StringUtils.isNotBlank(searchRequest.getQuery())) {
         query.must(createStringQuery(searchRequest.getQuery()));
      }
      SearchRequest request = new SearchRequest();
      request.indicesOptions(DEFAULT_INDICES_OPTIONS);
      if (ArrayUtils.isNotEmpty(searchRequest.getIndexNames())) {
         request.indices(searchRequest.getIndexNames());
      }
      return request;
   }

   @Override
   public AggregateDataResponseDto getAggregateData(ListRequestParameters listRequestParameters,
                                                    AggregateDataRequestDto aggregateDataRequest) {
      QueryPipeData response = null;
      QueryPipelineUtils.handlePrecedingQueries(aggregateDataRequest);
      QueryPipelineUtils.handleRelatedFilters(aggregateDataRequest, this);
      Pipeline<QueryPipeData, QueryPipeData> executionPipeline = QueryPipelineUtils.createAggregatePipeline(listRequestParameters, aggregateDataRequest, this);
      List<QueryPipeData> inputToPipeline = new ArrayList<QueryPipeData>();
      QueryPipeData input = new QueryPipeData();
      inputToPipeline.add(input);
      executionPipeline.setStarts(inputToPipeline);

      while (executionPipeline.hasNext()) {
         response = executionPipeline.next();
      }
      QueryPipelineConverter converter = new QueryPipelineConverter();
      return converter.convertToAggregatedData(response);
   }

   @Override
   public long count(SearchRequestDto searchRequestDto) throws SearchException {
      QueryBuilder queryBuilder = null;
      if (StringUtils.isNotEmpty(searchRequestDto.getQuery())) {
         queryBuilder = createStringQuery(searchRequestDto.getQuery());
         if (!validateQuery(searchRequestDto.getIndexNames(), queryBuilder, true)) {
            throw new SearchException(ErrorCode.INVALID_QUERY.getId(),
               "Invalid query: " + searchRequestDto.getQuery());
         }
      }

      try {
         CountRequest searchRequest = new CountRequest();
         if (ArrayUtils.isNotEmpty(searchRequestDto.getIndexNames())) {
            searchRequest.indices(searchRequestDto.getIndexNames());
         }
         searchRequest.indicesOptions(DEFAULT_INDICES_OPTIONS);
         if (queryBuilder != null) {
            searchRequest.query(queryBuilder);
         }
         CountResponse response = openSearchClient.getRestClient().count(searchRequest, RequestOptions.DEFAULT);
         if (response == null) {
            return 0;
         }
         return response.getCount();
      } catch (IOException e) {
         logger.error(ErrorCode.QUERY_EXCEPTION.getId(), e,
            "[QueryExecution: StringQuery] Could not execute string query: {}",
            searchRequestDto.getQuery());
         throw new SearchException(ErrorCode.QUERY_EXCEPTION.getId());
      }
   }

   @Override
   public SearchResponseDto executeQueryPipeline(ListRequestParameters listRequestParameters,
                                                 QueryPipelineRequestDto queryPipelineRequest) {
      // The true flag and this service are passed so the pipeline can issue its own searches
      // through the same methods.
      return QueryPipelineUtils.executeQueryPipeline(listRequestParameters, queryPipelineRequest, true, this);
   }

   /**
    * Asks the cluster for the field's mapping across all indices. Each entry is read under the
    * last path segment: "node.name" is looked up as "name". The result holds (field, type) plus
    * one (field.sub, type) pair per multi-field, so "name" text with a keyword sub-field
    * "aggregation" gives ("name","text") and ("name.aggregation","keyword"). The set collapses
    * identical pairs from different indices, and any exception yields an empty set.
    */
   private Set<Pair<String, String>> getFieldMappings(String field) {
      try {
         GetFieldMappingsRequest request = new GetFieldMappingsRequest();
         request.indicesOptions(DEFAULT_INDICES_OPTIONS);
         request.fields(field);
         GetFieldMappingsResponse response =
            openSearchClient.getRestClient().indices().getFieldMapping(request, RequestOptions.DEFAULT);
         final Set<Pair<String, String>> mappings = new HashSet<Pair<String, String>>();
         response.mappings().forEach((index, indexMapping) -> {
            indexMapping.forEach((fieldName, fieldMapping) -> {
               String[] split = field.split("\\.");
               String finalName = split[split.length - 1];
               Map<String, Object> mapping = (Map<String, Object>) fieldMapping.sourceAsMap().get(finalName);
               getTypeFromMapping(mapping)
                  .ifPresent(fieldType -> mappings.add(new ImmutablePair<>(field, fieldType)));
               if (mapping.containsKey("fields")) {
                  Map<String, Object> subFieldsMapping = (Map<String, Object>) mapping.get("fields");
                  subFieldsMapping.forEach((subField, subMapping) -> {
                     getTypeFromMapping(subMapping).ifPresent(
                        fieldType -> mappings.add(new ImmutablePair<>(field + "." + subField, fieldType)));
                  });
               }
            });
         });
         return mappings;
      } catch (Exception e) {
         return Collections.emptySet();
      }
   }

   /**
    * Object fields carry properties rather than a type, and non-map values have no type, so both
    * give an empty result and are skipped.
    */
   private Optional<String> getTypeFromMapping(Object obj) {
      if (Map.class.isInstance(obj)) {
         Map<String, Object> mapping = (Map<String, Object>) obj;
         return Optional.ofNullable((String) mapping.get("type"));
      } else {
         return Optional.empty();
      }
   }

   /**
    * Blank names are ignored. When the lookup finds no mapping, the default "long" is returned, so
    * such a field is accepted. A field mapped as integer or double is rejected, because only the
    * exact type "long" passes.
    */
   private void validateStatsField(String field) {
      if (StringUtils.isNotEmpty(field)) {
         Pair<String, String> groupFieldMapping = getDefaultFieldMapping(field, "long", false);
         if (groupFieldMapping == null || !"long".equals(groupFieldMapping.getValue())) {
            throw new SearchException(ErrorCode.INVALID_STATS_FIELD.getId(),
               "The stats_field should be numeric.");
         }
      }
   }


   /**
    * Walks the linked chain of group-by levels. Level i becomes a terms aggregation named
    * "GroupLevel" + i, nested under the level before it, so three levels give GroupLevel0 >
    * GroupLevel1 > GroupLevel2. Only the root is added to the request, and each level has its own
    * capped group count and stats fields.
    */
   private SearchSourceBuilder prepareNestedGroupByQuery(NestedGroupBySearchRequestDto nestedGroupBySearchRequest,
                                                         QueryBuilder query) {
      SearchSourceBuilder sourceBuilder =
         SearchQueryUtils.getDefaultSearchSourceBuilder(nestedGroupBySearchRequest.isTrackTotalHits());
      sourceBuilder.size(0);
      NestedGroupByRequestDto nestedGroupByRequestDto = nestedGroupBySearchRequest.getGroupBy();
      TermsAggregationBuilder aggregation = null;
      TermsAggregationBuilder parentAggregation = null;
      TermsAggregationBuilder rootAggregation = null;
      int i = 0;
      while (nestedGroupByRequestDto != null) {
         // limit top n groups of the nested child group
         int groupCount = SearchConstants.DEFAULT_GROUP_COUNT;
         if (nestedGroupByRequestDto.getGroupCount() != null) {
            groupCount = Ints.checkedCast(nestedGroupByRequestDto.getGroupCount());
            if (groupCount >= SearchConstants.MAX_GROUP_COUNT) {
               groupCount = SearchConstants.MAX_GROUP_COUNT; // will limit to max 100
            }
         }
         String groupByField = nestedGroupByRequestDto.getGroupByField();
         if (StringUtils.isBlank(groupByField)) {
            throw new SearchException(ErrorCode.INVALID_NESTED_GROUPBY_REQUEST.getId(),
               "The nested group by request is invalid, group_by_field is a required field.");
         }
         Pair<String, String> groupFieldMapping = getDefaultFieldMapping(groupByField, "keyword", true);
         aggregation =
            AggregationBuilders.terms("GroupLevel" + i).field(groupFieldMapping.getKey());
         aggregation.size(groupCount);
         if (StringUtils.isNotEmpty(nestedGroupByRequestDto.getStatsFields())) {
            String[] splitFields = nestedGroupByRequestDto.getStatsFields().split(",");
            for (String field : splitFields) {
               validateStatsField(field);
               aggregation.subAggregation(AggregationBuilders.stats(field).field(field).missing(0));
            }
         }
         // The first level is both root and parent. Each later level is attached under the current
         // parent and then becomes the parent for the next one.
         if (parentAggregation == null) {
            parentAggregation = aggregation;
            rootAggregation = aggregation;
         } else {
            parentAggregation.subAggregation(aggregation);
         }
         parentAggregation = aggregation;
         nestedGroupByRequestDto = nestedGroupByRequestDto.getGroupBy();
         i++;
      }
      sourceBuilder.aggregation(rootAggregation);
      if (searchContextProcessor != null) {
         query = searchContextProcessor.processContext(query, nestedGroupBySearchRequest.getContext());
      }
      validateQuery(null, query, true);
      sourceBuilder.query(query);
      return sourceBuilder;
   }

   /**
    * Checks the cache first, preferring the ".aggregation" entry when forAggregation is set, then
    * asks the cluster. A single mapping is cached as is. With several, keyword sub-fields whose
    * path contains ".aggregation" are cached under field + ".aggregation", and other keyword or
    * stats-typed entries under the field, with later set entries overwriting earlier ones. No
    * mapping returns (field, defaultValue) uncached, so the next call asks the cluster again.
    */
   public Pair<String, String> getDefaultFieldMapping(String field, String defaultValue, boolean forAggregation) {
      if (forAggregation && sortingFieldMapping.containsKey(field + ".aggregation")) {
         return sortingFieldMapping.get(field + ".aggregation");
      }
      if (sortingFieldMapping.containsKey(field)) {
         return sortingFieldMapping.get(field);
      }
      Set<Pair<String, String>> mappings = getFieldMappings(field);
      if (mappings.size() == 1) {
         Pair<String, String> mapping = mappings.iterator().next();
         sortingFieldMapping.put(field, mapping);
         return mapping;
      } else {
         for (Pair<String, String> item : mappings) {
            if (item.getLeft().contains(".aggregation") && "keyword".equals(item.getRight())) {
               sortingFieldMapping.put(field + ".aggregation", item);
            } else if ("keyword".equals(item.getRight())) {
               sortingFieldMapping.put(field, item);
            } else if (SearchConstants.STATS_TYPES.contains(item.getRight())) {
               sortingFieldMapping.put(field, item);
            }
         }
         // Example: "name" text, "name.keyword" keyword and "name.aggregation" keyword. An
         // aggregation call gets ("name.aggregation","keyword"), and a sort call gets
         // ("name.keyword","keyword"). If nothing was cached under the plain key, the result is
         // null.
         if (mappings.size() > 1) {
            if (forAggregation && sortingFieldMapping.containsKey(field + ".aggregation")) {
               return sortingFieldMapping.get(field + ".aggregation");
            }
            return sortingFieldMapping.get(field);
         }
         return new ImmutablePair<>(field, defaultValue);
      }
   }

   private SearchRequest prepareNestedGroupBySearchRequest(NestedGroupBySearchRequestDto nestedGroupBySearchRequest,
                                                           BoolQueryBuilder query) {
      // Add the base query for the group by resource type as a must clause
      String groupByQuery = null;
      if (nestedGroupBySearchRequest.getGroupByResourceType() != null) {
         groupByQuery = QueryPipelineUtils.createBaseQuery(nestedGroupBySearchRequest.getGroupByResourceType(),
            nestedGroupBySearchRequest.getFilters(), null, new ArrayList<>());
      }
      if (StringUtils.isNotBlank(groupByQuery)) {
         query.must(createStringQuery(groupByQuery));
      }

      // Prepare the request
      SearchRequest request = new SearchRequest();
      request.indicesOptions(DEFAULT_INDICES_OPTIONS);
      if (ArrayUtils.isNotEmpty(nestedGroupBySearchRequest.getIndexNames())) {
         request.indices(nestedGroupBySearchRequest.getIndexNames());
      }
      return request;
   }

   /**
    * AND as the default makes "edge router" require both terms. analyzeWildcard runs wildcard
    * terms through the analyzer. lenient ignores type mismatches, such as text against a numeric
    * field, instead of failing the query.
    */
   private QueryBuilder createStringQuery(String query) {
      return QueryBuilders.queryStringQuery(query).defaultOperator(Operator.AND).analyzeWildcard(true)
         .defaultField(CUSTOM_ALL)
         .lenient(true);
   }

   @Override
   public boolean isSearchServiceAvailable() {
      boolean available = false;
      try {
         available = openSearchClient.getRestClient().ping(RequestOptions.DEFAULT);
      } catch (Exception e) {
         logger.error(ErrorCode.SERVICE_UNAVAILABLE.getId(), e,
            "[Service: Health] Error while connecting to search service");
      }
      return available;
   }

   @Override
   public boolean isSearchManagementServiceAvailable() {
      boolean reachable = false;
      try {
         RestHighLevelClient restHighLevelClient = openSearchClient.getRestClient();
         if (restHighLevelClient != null) {
            reachable = true;
         }
      } catch (Exception e) {
         logger.error(ErrorCode.SERVICE_UNAVAILABLE.getId(), e,
            "[Service: Health] Error while connecting to search management service.");
      }
      return reachable;
   }
}
