/*
 * Contract for running Druid-style time-series queries, with one method per query kind, each
 * taking that kind's query object. Most methods also take a result class that types the rows, and
 * they return a list wrapped in a matching result type. Two overloads return only a row count, and
 * time-boundary lookups need no result class.
 */
package com.vmware.nsx.pace.dao.timeseries;

import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.SearchQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SearchResult;
import com.vmware.nsx.pace.dao.timeseries.query.SegmentMetadataQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesResult;
import com.vmware.nsx.pace.dao.timeseries.query.TopNQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TopNResult;

import java.util.List;

import lombok.NonNull;

public interface TimeSeriesDao {

   public <T> List<SelectResult<T>> selectQuery(SelectQuery query, Class<T> resultClazz)
         throws Exception;

   public <T> List<ScanResult<T>> scanQuery(ScanQuery query, Class<T> resultClazz)
         throws Exception;

   /**
    * Unlike the other typed queries, the rows come back as bare T values, with no per-kind result
    * wrapper around them.
    */
   public <T> List<T> segmentMetadataQuery(SegmentMetadataQuery query, Class<T> resultClazz)
         throws Exception;

   public <T> List<GroupByResult<T>> groupByQuery(GroupByQuery query, Class<T> resultClazz)
         throws Exception;

   public <T> List<TimeSeriesResult<T>> timeSeriesQuery(
         @NonNull TimeSeriesQuery query, @NonNull Class<T> resultClazz)
         throws Exception;

   public <T> List<TopNResult<T>> topNQuery(TopNQuery query, Class<T> resultClazz)
         throws Exception;

   /**
    * Returns only the number of rows the group-by query yields, not the rows themselves.
    */
   public int getCount(GroupByQuery query) throws Exception;

   public int getCount(ScanQuery query) throws Exception;

   public <T> List<SearchResult<T>> searchQuery(SearchQuery query, Class<T> resultClazz)
         throws Exception;

   /**
    * Takes no result class and declares no checked exception, unlike the other query methods here.
    */
   public List<TimeBoundaryResult> timeBoundaryQuery(TimeBoundaryQuery query);

}
