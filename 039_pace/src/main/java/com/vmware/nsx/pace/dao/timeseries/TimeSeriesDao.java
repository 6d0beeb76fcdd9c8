/*
 * Declares the data-access contract for time-series queries. Each query kind takes its query
 * object plus the class to map rows into, and returns a list of typed result wrappers. The count
 * and time-boundary lookups instead return plain results.
 */
package com.vmware.nsx.pace.dao.timeseries;

import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanQuery;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.SearchQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SearchResult;
import com.vmware.nsx.pace.dao.timeseries.query.SelectQuery;
import com.vmware.nsx.pace.dao.timeseries.query.SelectResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;

import java.util.List;

import lombok.NonNull;

public interface TimeSeriesDao {
   <T> List<SelectResult<T>> selectQuery(SelectQuery selectQuery, Class<T> classType) throws Exception;

   <T> List<TimeSeriesResult<T>> timeSeriesQuery(
           @NonNull TimeSeriesQuery timeSeriesQuery, @NonNull Class<T> classType) throws Exception;

   <T> List<ScanResult<T>> scanQuery(ScanQuery scanQuery, Class<T> classType) throws Exception;

   <T> List<GroupByResult<T>> groupByQuery(GroupByQuery groupByQuery, Class<T> classType) throws Exception;

   /**
    * Reuses the group-by query shape to ask for a row count, which comes back as an int rather
    * than as typed results.
    */
   int getCount(GroupByQuery countRequest) throws Exception;

   <T> List<SearchResult<T>> searchQuery(SearchQuery searchQuery, Class<T> classType) throws Exception;

   /**
    * Unlike the other queries, this one declares no checked exception and takes no result class,
    * since TimeBoundaryResult is fixed.
    */
   List<TimeBoundaryResult> timeBoundaryQuery(TimeBoundaryQuery timeBoundaryQuery);
}
