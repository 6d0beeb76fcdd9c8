/*
 * Runs one stage of a query pipeline. Each call takes the next shared QueryPipeData from upstream,
 * records this stage's alias and related-object size, builds its query from the request's query
 * and the data so far, runs it, and stores the output back into the same QueryPipeData. The flags
 * pick the search: a paginated search that also copies cursor, count and sort; a group-by search
 * when statsFields is set; or a plain fetch of all matches. Aggregate stages append their output
 * as a new data slot, while other stages replace the data.
 */
package com.vmware.nsx.management.search.query.querypipeline.pipes;

import com.tinkerpop.pipes.AbstractPipe;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.SearchQueryService;
import com.vmware.nsx.management.search.query.querypipeline.types.QueryPipeData;
import com.vmware.nsx.management.search.query.querypipeline.utils.QueryPipelineUtils;
import com.vmware.nsx.management.search.query.types.QuickSearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchResponseDto;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class QueryPipe extends AbstractPipe<QueryPipeData, QueryPipeData> {
   private static final Logger logger = Logger.getLogger();

   private SearchQueryService searchService;
   private QueryPipelineUtils utils = new QueryPipelineUtils();

   public SearchQueryService getSearchService() {
      return searchService;
   }

   public void setSearchService(SearchQueryService searchService) {
      this.searchService = searchService;
   }

   private SearchRequestDto request;
   private Boolean aggregate;
   private String[] fields;
   private Boolean persistPaginationParameters;
   private String alias;
   /**
    * Its text before the first ':' is used as the group-by field in stats searches; the whole
    * string is passed to getQuery.
    */
   private String joinCondition;
   /**
    * Appended to the size list on each call; the converter later trims this stage's related
    * results to it.
    */
   private long relatedObjectSize;
   private String statsFields;
   private String wildcard;

   @Override
   protected QueryPipeData processNextStart() throws NoSuchElementException {
      QueryPipeData pipeData = this.starts.next();
      // The alias is appended before the query is built and the size after it, so getQuery sees
      // this stage's alias in the list but not its size; both lists grow by one on every call,
      // even when no query results.
      pipeData.getAliasList().add(this.alias);
      pipeData.setPipeNum(pipeData.getPipeNum() + 1);
      String query = this.utils.getQuery(this.request.getQuery(), pipeData, this.joinCondition, this.aggregate,
            StringUtils.isNotEmpty(this.statsFields), this.wildcard);
      pipeData.getSizeList().add(this.relatedObjectSize);
      if (query != null) {
         // Insert the query to request object.
         this.request.setQuery(query);
         SearchResponseDto response = null;
         Object[] queryOutput = null;
         try {
            // Unboxed here, so a null flag throws NullPointerException.
            if (this.persistPaginationParameters) {
               if (this.fields != null) { // In Aggregate queries there will be
                                          // no specific fields to include.
                  request.setIncludedFields(String.join(",", this.fields));
               }
               response = this.searchService.search(request, this.persistPaginationParameters);
               if (response != null) {
                  queryOutput = response.getResults();
                  pipeData.setCursor(response.getCursor());
                  pipeData.setResultCount(response.getResultCount());
                  pipeData.setSortBy(response.getSortBy());
                  pipeData.setSortAscending(response.getSortAscending());
               }
            } else {
               if (StringUtils.isNotEmpty(this.statsFields)) {
                  QuickSearchRequestDto quickSearch = new QuickSearchRequestDto();
                  quickSearch.setGroupByField(this.joinCondition.split(":")[0]);
                  quickSearch.setStatsFields(this.statsFields);
                  quickSearch.setQuery(query);
                  quickSearch.setContext(this.request.getContext());
                  quickSearch.setIndexNames(this.request.getIndexNames());
                  // The group count is fixed at 100.
                  quickSearch.setGroupCount(100L);
                  queryOutput = this.searchService.groupBySearch(quickSearch).getResults();
               } else {
                  queryOutput = this.searchService.getAllByQuery(this.request.getQuery(), this.fields, aggregate, this.request.getContext(),
                        this.request.getIndexNames());
               }
            }
         } catch (Exception ex) {
            // Every failure, including a SearchException from the service, becomes a
            // QUERY_PIPELINE_EXCEPTION, so nothing below runs for a failed search.
            handleException(ex);
         }
         if (queryOutput == null) {
            queryOutput = ArrayUtils.EMPTY_OBJECT_ARRAY;
         }
         // If this query is aggregate query.
         if (this.aggregate) {
            // ArrayUtils.add returns a copy with this output at the end, and a null data array
            // gives a one-slot array. The first aggregate stage therefore fills slot 0, which the
            // converter treats as the primary objects.
            pipeData.setData(ArrayUtils.add(pipeData.getData(), queryOutput));
         } else {
            pipeData.setData(queryOutput);
            // A count already set by a paginated stage is kept; only an unset count is filled,
            // with zero, for an empty result.
            if (pipeData.getResultCount() == null && queryOutput.length == 0) {
               pipeData.setResultCount(0L);
            }
         }
      }
      return pipeData;
   }

   private void handleException(Exception ex) {
      // Always throws, and the caught exception is not attached as the cause.
      throw new SearchException(ErrorCode.QUERY_PIPELINE_EXCEPTION.getId());
   }

   public SearchRequestDto getRequest() {
      return request;
   }

   public void setRequest(SearchRequestDto request) {
      this.request = request;
   }

   public Boolean getAggregate() {
      return aggregate;
   }

   public void setAggregate(Boolean aggregate) {
      this.aggregate = aggregate;
   }

   public Boolean getPersistPaginationParameters() {
      return persistPaginationParameters;
   }

   public void setPersistPaginationParameters(Boolean persistPaginationParameters) {
      this.persistPaginationParameters = persistPaginationParameters;
   }

   public String[] getFields() {
      return fields;
   }

   public void setFields(String[] fields) {
      this.fields = fields;
   }

   public String getAlias() {
      return alias;
   }

   public void setAlias(String alias) {
      this.alias = alias;
   }

   public String getJoinCondition() {
      return joinCondition;
   }

   public void setJoinCondition(String joinCondition) {
      this.joinCondition = joinCondition;
   }

   public long getRelatedObjectSize() {
      return relatedObjectSize;
   }

   public void setRelatedObjectSize(long relatedObjectSize) {
      this.relatedObjectSize = relatedObjectSize;
   }

   public String getStatsFields() {
      return statsFields;
   }

   public void setStatsFields(String statsFields) {
      this.statsFields = statsFields;
   }

   public String getWildcard() {
      return wildcard;
   }

   public void setWildcard(String wildcard) {
      this.wildcard = wildcard;
   }

   @Override
   public String toString() {
      // statsFields, wildcard and searchService are left out of this text.
      return "QueryPipe [request=" + request + ", aggregate=" + aggregate + ", fields=" + Arrays.toString(fields)
            + ", persistPaginationParameters=" + persistPaginationParameters + ", alias=" + alias + ", joinCondition=" + joinCondition
            + ", relatedObjectSize=" + relatedObjectSize + "]";
   }
}
