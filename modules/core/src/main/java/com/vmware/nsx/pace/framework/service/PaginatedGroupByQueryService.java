package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.framework.exception.DruidQueryServiceException;
import com.vmware.nsx.pace.framework.model.PagedList;
import com.vmware.nsx.pace.framework.model.PagingSpec;

import lombok.NonNull;

/**
 * PaginatedGroupByQueryService.
 *
 * @param <T> a T class.
 */
public interface PaginatedGroupByQueryService<T> extends QueryService<T> {
   /**
    * pagedGroupByQuery.
    *
    * @param paginatedQuery a {@link com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery} object.
    * @param paginationSpec a {@link com.vmware.nsx.pace.framework.model.PagingSpec} object.
    * @param mappingType a {@link Class} object.
    * @param <T> a T class.
    * @return a {@link PagedList} object.
    * @throws DruidQueryServiceException if any.
    */

   <T> PagedList<GroupByResult<T>> pagedGroupByQuery(
   @NonNull GroupByQuery paginatedQuery, @NonNull PagingSpec paginationSpec, @NonNull Class<T> mappingType)
   throws DruidQueryServiceException;

   /**
    * Paginated Group By Results
    *
    * @param interval the query interval
    * @param filter the filter to apply
    * @param havingSpec the having spec to apply
    * @param dataSourceName the data source name
    * @param pagingSpec the paging spec
    * @return a {@link PagedList} object.
    * @throws DruidQueryServiceException if any.
    */

   PagedList<T> pagedGroupBySelectAll(Interval interval,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   String dataSourceName,
   PagingSpec pagingSpec)
   throws DruidQueryServiceException;
}
