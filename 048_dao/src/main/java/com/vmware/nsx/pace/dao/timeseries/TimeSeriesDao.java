package com.vmware.nsx.pace.dao.timeseries;

import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.ScanResult;
import com.vmware.nsx.pace.dao.timeseries.query.SearchResult;
import com.vmware.nsx.pace.dao.timeseries.query.SelectResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeBoundaryResult;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;

import java.util.List;

/**
 * Handles fetching data from time series based databases.
 *
 */
public interface TimeSeriesDao {

   /**
    * Runs a select query on the backend and returns the select results.
    *
    * @param selectQuery
    * @param responseType
    *           Class reference. Deserializes every column in the results with
    *           type equal to {@code responseType}
    * @return List<SelectResult<T>>
    * @throws Exception
    */
   <T> List<SelectResult<T>> selectQuery(final TimeSeriesQuery selectQuery,
         final Class<T> responseType) throws Exception;

   /**
    * Fetches the results for a scan query.
    *
    * @param scanQuery
    * @param responseType
    *           Class reference. Deserializes every column in the results with
    *           type equal to {@code responseType}
    */
   <T> List<ScanResult<T>> scanQuery(final TimeSeriesQuery scanQuery,
         final Class<T> responseType) throws Exception;

   /**
    * Queries the database using a group by query and provides the result.
    *
    * @param groupByQuery
    * @param responseType
    *           Class reference. Deserializes every column in the results with
    *           type equal to {@code responseType}
    * @return List<GroupByResult<T>>
    * @throws Exception
    */
   <T> List<GroupByResult<T>> groupByQuery(final TimeSeriesQuery groupByQuery,
         final Class<T> responseType) throws Exception;

   /**
    * Queries the database using a group by query, only to return the count of
    * events.
    *
    * @param groupByQuery
    * @return int events count
    * @throws Exception
    */
   int getCount(final GroupByQuery groupByQuery) throws Exception;

   /**
    * Queries the database using a search query and provides the result.
    *
    * @param searchQuery
    * @param responseType
    * @return {@code List<SearchResult<T>>}
    * @throws Exception
    */
   <T> List<SearchResult<T>> searchQuery(final TimeSeriesQuery searchQuery,
         final Class<T> responseType) throws Exception;

   /**
    * Timeboundary query to find out the min and max
    * timestamp
    *
    * @param timeBoundaryQuery
    * @return List of max/min query
    */
   List<TimeBoundaryResult> timeBoundaryQuery(
         final TimeBoundaryQuery timeBoundaryQuery);

}
