/*
 * Runs paged group-by queries against the time-series store. pagedGroupBySelectAll builds a query
 * from the resource type's fields annotated as dimensions and aggregators, hands it to
 * pagedGroupByQuery and unwraps each result's event. pagedGroupByQuery first asks the DAO for the
 * total count, then sets a limit spec that fetches up to offset plus page size plus one rows in
 * the requested order, runs the query and cuts the page out with PaginationUtil. Failures from
 * either DAO call are rethrown as TimeSeriesDaoException.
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
public abstract class AbstractPaginatedGroupByQueryServiceImpl<T> extends AbstractQueryServiceImpl<T> implements PaginatedGroupByQueryService<T> {

    /**
     * Resource type passed to pagedGroupByQuery as the class each result event is read into.
     */
    private Class<T> parameterizedClassType;

    @Autowired
    private TimeSeriesDao timeSeriesDao;

    public AbstractPaginatedGroupByQueryServiceImpl(Class<T> parameterizedClassType) {
        super(parameterizedClassType);
        this.parameterizedClassType = parameterizedClassType;
    }

    /**
     * Delegates to {@link AbstractPaginatedGroupByQueryServiceImpl#pagedGroupByQuery} after building the {@link GroupByQuery} object
     */
    @Override
    public PagedList<T> pagedGroupBySelectAll(@NonNull Interval interval, AbstractFilter filter, AbstractHavingSpec havingSpec,
        @NonNull String dataSourceName, @NonNull PagingSpec pagingSpec)
        throws DruidQueryServiceException {

        AbstractDataSource dataSource = getDataSource(dataSourceName);

        GroupByQuery query = buildQuery(interval, getFieldsWithAnnotation(DimensionSpec.class),
            getFieldsWithAnnotation(AggregatorSpec.class), filter, havingSpec, dataSource);

        // Only each result's event is kept for the returned list, while the paging result is
        // carried over unchanged.
        PagedList<GroupByResult<T>> queryResults = pagedGroupByQuery(query, pagingSpec, parameterizedClassType);

        List<T> records = Optional.ofNullable(queryResults).orElse(PagedList.emptyPagedList()).getRecords().stream()
            .map(GroupByResult::getEvent)
            .collect(Collectors.toList());

        return new PagedList<>(queryResults.getPagingResult(), records);
    }

    @Override
    public <T> PagedList<GroupByResult<T>> pagedGroupByQuery(@NonNull GroupByQuery groupByQuery, @NonNull PagingSpec pagingSpec,
        @NonNull Class<T> responseType)
        throws DruidQueryServiceException {
        int offset;
        int totalCount;
        try {
            // The count is taken before this method sets any limit spec on the query.
            totalCount = timeSeriesDao.getCount(groupByQuery);
        } catch (Exception e) {
            throw new TimeSeriesDaoException(e);
        }
        // With no matching rows the data query is skipped and an empty page is returned.
        if (totalCount <= 0) {
            return PagedList.emptyPagedList();
        } else {
            // The cursor is a numeric offset in text form; NumberUtils.toInt gives 0 for null or
            // unparsable text and negatives are clamped, so "40" gives 40 while "abc" or "-5" give
            // 0.
            offset = Math.max(0, NumberUtils.toInt(pagingSpec.getCursor()));
        }

        AbstractLimitSpec limitSpec = buildLimitSpec(offset, pagingSpec.getPageSize(), pagingSpec.getOrderSpecs());
        // The limit spec is set on the caller's query object itself, replacing any it already had.
        groupByQuery.setLimitSpec(limitSpec);

        List<GroupByResult<T>> groupByResult;
        try {
            groupByResult = timeSeriesDao.groupByQuery(groupByQuery, responseType);
        } catch (Exception e) {
            throw new TimeSeriesDaoException(e);
        }

        return PaginationUtil.getPage(groupByResult, offset, pagingSpec.getPageSize(), totalCount, false);
    }

    private AbstractLimitSpec buildLimitSpec(int offset, int pageSize, List<PagingSpec.OrderSpec> orderSpecs) {

        // A page size of zero or less falls back to 100 rows.
        if (pageSize <= 0) {
            pageSize = 100;
        }

        List<OrderByColumnSpec> columnSpecs = new ArrayList<>();
        // Each order spec becomes one ordering column, and a missing dimension order defaults to
        // lexicographic; an empty list yields no ordering columns.
        for (PagingSpec.OrderSpec orderSpec : orderSpecs) {
            columnSpecs.add(OrderByColumnSpec.newBuilder()
                .withDimension(orderSpec.getDimension())
                .withDirection(orderSpec.isAscending() ? DirectionType.ASCENDING.getName() : DirectionType.DESCENDING.getName())
                .withDimensionOrder(
                    Optional.ofNullable(orderSpec.getDimensionOrder()).orElse(PagingSpec.DimensionOrder.LEXICO_GRAPHIC).toString())
                .build());
        }

        // The limit counts from row zero, so it spans the skipped rows, the page and one extra row
        // that shows whether a next page exists; offset 20 and page size 10 give 31. Math.addExact
        // throws ArithmeticException rather than wrapping if the sum overflows an int.
        int updatedLimit = Math.addExact(Math.addExact(offset, pageSize), 1); // add 1 to pageSize to decide pagingResult.isHasNext()

        return DefaultLimitSpec.newBuilder()
            .withLimit(updatedLimit)
            .withColumns(columnSpecs)
            .build();

    }

}
