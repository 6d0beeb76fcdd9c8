/*
 * Runs paged group-by queries through the injected time-series DAO. pagedGroupBySelectAll builds a
 * query from the fields of T marked as dimensions and aggregators and passes it to
 * pagedGroupByQuery. That method first asks the DAO for the total row count, turns the paging
 * cursor into an offset, writes a limit spec with the requested ordering into the same query
 * object, runs it and cuts the page out with PaginationUtil. The count is taken before the limit
 * spec is set on the query, and any DAO failure in either call is rethrown as a
 * TimeSeriesDaoException.
 */
package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DefaultLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.OrderByColumnSpec;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.exception.DruidQueryServiceException;
import com.vmware.nsx.pace.framework.exception.TimeSeriesDaoException;
import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.PagingSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public abstract class AbstractPaginatedGroupByQueryServiceImpl<T> extends AbstractQueryServiceImpl<T> implements
   PaginatedGroupByQueryService<T> {

   /**
    * Kept here so it can be passed as the response type when the paged query runs.
    */
   private Class<T> parameterizedClassType;
   @Autowired
   private TimeSeriesDao timeSeriesDao;

   public AbstractPaginatedGroupByQueryServiceImpl(Class<T> parameterizedClassType) {
      super(parameterizedClassType);
      this.parameterizedClassType = parameterizedClassType;
   }

   @Override
   public PagedList<T> pagedGroupBySelectAll(@NonNull Interval interval, AbstractFilter filter,
                                             AbstractHavingSpec havingSpec, @NonNull String dataSourceName,
                                             @NonNull PagingSpec pagingSpec)
      throws DruidQueryServiceException {
      AbstractDataSource dataSource = getDataSource(dataSourceName);

      GroupByQuery query = buildQuery(interval, getFieldsWithAnnotation(DimensionSpec.class),
         getFieldsWithAnnotation(AggregatorSpec.class), filter, havingSpec, dataSource);

      // Results are decoded into the service's own type T.
      PagedList<GroupByResult<T>> queryResults = pagedGroupByQuery(query, pagingSpec, parameterizedClassType);

      // Each GroupByResult is reduced to its event, so callers get plain T records while the
      // paging result is reused unchanged.
      List<T> records = Optional.ofNullable(queryResults).orElse(PagedList.emptyPagedList()).getRecords().stream()
         .map(GroupByResult::getEvent).collect(Collectors.toList());
      return new PagedList<>(queryResults.getPagingResult(), records);
   }

   @Override
   public <T> PagedList<GroupByResult<T>> pagedGroupByQuery(@NonNull GroupByQuery groupByQuery,
                                                            @NonNull PagingSpec pagingSpec,
                                                            @NonNull Class<T> responseType)
      throws DruidQueryServiceException {
      int totalCount;
      try {
         // get the total count first
         totalCount = timeSeriesDao.getCount(groupByQuery);
      } catch (Exception ex) {
         // Every exception from the count call, checked or runtime, is wrapped into a
         // TimeSeriesDaoException.
         throw new TimeSeriesDaoException(ex);
      }

      // A zero or negative count returns an empty page without running the main query.
      if (totalCount <= 0) {
         return PagedList.emptyPagedList();
      }

      // convert cursor to offset
      // NumberUtils.toInt returns 0 for a null or unparsable cursor
      int offset = Math.max(0, NumberUtils.toInt(pagingSpec.getCursor()));

      // For example, cursor "40" with page size 20 gives offset 40 and a limit of 61 rows.
      AbstractLimitSpec limitSpec = buildLimitSpec(offset, pagingSpec.getPageSize(), pagingSpec.getOrderSpecs());
      // This replaces any limit spec already on the caller's query object.
      groupByQuery.setLimitSpec(limitSpec);
      List<GroupByResult<T>> groupByResult;
      try {
         groupByResult = timeSeriesDao.groupByQuery(groupByQuery, responseType);
      } catch (Exception ex) {
         throw new TimeSeriesDaoException(ex);
      }

      // The query returned rows from the start up to the limit, so the page is cut out here using
      // offset and page size, with the total count from the first call.
      return PaginationUtil.getPage(groupByResult, offset, pagingSpec.getPageSize(), totalCount, false);
   }

   private AbstractLimitSpec buildLimitSpec(int offset, int pageSize, List<PagingSpec.OrderSpec> orderSpecs) {

      // A zero or negative page size falls back to 100, so offset 0 then yields a limit of 101.
      if (pageSize <= 0) {
         pageSize = 100;
      }

      List<OrderByColumnSpec> columnSpecs = new ArrayList<>();
      // Each order spec becomes one column spec in the same order. Ascending is chosen by the
      // flag, and a missing dimension order defaults to lexicographic.
      for (PagingSpec.OrderSpec orderSpec : orderSpecs) {
         columnSpecs.add(OrderByColumnSpec.newBuilder()
            .withDimension(orderSpec.getDimension())
            .withDirection(orderSpec.isAscending() ? DirectionType.ASCENDING.getName() :
               DirectionType.DESCENDING.getName())
            .withDimensionOrder(Optional.ofNullable(orderSpec.getDimensionOrder())
               .orElse(PagingSpec.DimensionOrder.LEXICO_GRAPHIC).toString())
            .build());
      }

      // fetch one row past the end of the page
      int updatedLimit = Math.addExact(Math.addExact(offset, pageSize), 1);
      // Only a limit is set, with no start position, so the result always begins at the first row.
      // Math.addExact throws ArithmeticException instead of wrapping when the offset is near
      // Integer.MAX_VALUE.
      return DefaultLimitSpec.newBuilder().withLimit(updatedLimit).withColumns(columnSpecs).build();
   }
}
