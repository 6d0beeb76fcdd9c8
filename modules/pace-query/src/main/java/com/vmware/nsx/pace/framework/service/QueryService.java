package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.framework.model.AggregatorInfo;
import com.vmware.nsx.pace.framework.model.QueryFieldInfo;

import java.util.List;

/**
 * QueryService.
 *
 * @param <T> a T class.
 */
public interface QueryService<T> {
   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a
    * {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param filter a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter}
    * object.
    * @param havingSpec a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec}
    * object.
    * @param dataSourceName a
    * {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval, List<String> fields, List<AggregatorInfo> aggregators,
   AbstractFilter filter, AbstractHavingSpec havingSpec, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a
    * {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param filter a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter}
    * object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval, List<String> fields, AbstractFilter filter, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a
    * {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param filter a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter}
    * object.
    * @param dataSourceName a
    * {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval, List<String> fields, List<AggregatorInfo> aggregators,
   AbstractFilter filter, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a
    * {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param filter a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter}
    * object.
    * @param havingSpec a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec}
    * object.
    * @param limitSpec a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec}
    * object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval, List<String> fields, List<AggregatorInfo> aggregators,
   AbstractFilter filter, AbstractHavingSpec havingSpec, AbstractLimitSpec limitSpec, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a
    * {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param dimensions a {@link java.util.List} object.
    * @param filter a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter}
    * object.
    * @param havingSpec a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec}
    * object.
    * @param limitSpec a
    * {@link com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec}
    * object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval,
   List<String> fields,
   List<AggregatorInfo> aggregators,
   List<String> dimensions,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   AbstractLimitSpec limitSpec,
   String dataSourceName) throws Exception;

   /**
    * Row select that takes an AbstractDataSource object instead of a data source name, such as the
    * TableDataSource that BaseQueryService.getDataSource builds. That object may come from the
    * DataSource annotation or from query properties that set their own. Fields, aggregators,
    * dimensions, filter, having and limit specs play the same part as in the overload above. Rows
    * come back mapped to T rather than wrapped in GroupByResult.
    */
   List<T> select(Interval interval,
   List<String> fields,
   List<AggregatorInfo> aggregators,
   List<String> dimensions,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   AbstractLimitSpec limitSpec,
   AbstractDataSource dataSource) throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param queryFieldInfo a {@link QueryFieldInfo} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> select(Interval interval, QueryFieldInfo queryFieldInfo, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * getCount.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param filter a {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter} object.
    * @param havingSpec a {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a int.
    * @throws java.lang.Exception if any.
    */
   int getCount(Interval interval,
   List<String> fields,
   List<AggregatorInfo> aggregators,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   String dataSourceName) throws Exception;

   /**
    * <p>
    * selectAll.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param filter a {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter} object.
    * @param havingSpec a {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> selectAll(Interval interval, AbstractFilter filter, AbstractHavingSpec havingSpec, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * selectAll.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param filter a {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> selectAll(Interval interval, AbstractFilter filter, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * selectAll.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param havingSpec a {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> selectAll(Interval interval, AbstractHavingSpec havingSpec, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * selectAll.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<T> selectAll(Interval interval, String dataSourceName)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param fields a {@link java.util.List} object.
    * @param aggregators a {@link java.util.List} object.
    * @param dimensions a {@link java.util.List} object.
    * @param filter a {@link com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter} object.
    * @param havingSpec a {@link com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec} object.
    * @param limitSpec a {@link com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec} object.
    * @param granularityStr a {@link com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @return a {@link java.util.List} object.
    * @throws java.lang.Exception if any.
    */
   List<GroupByResult<T>> select(Interval interval,
   List<String> fields,
   List<AggregatorInfo> aggregators,
   List<String> dimensions,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   AbstractLimitSpec limitSpec,
   SimpleGranularityType granularityStr,
   String dataSourceName) throws Exception;

   /**
    * Group-by select that takes an AbstractDataSource object instead of a data source name, for
    * example one built by BaseQueryService.getDataSource. The other parameters match the overload
    * above, including the granularity that buckets the results. Each returned GroupByResult wraps
    * a row mapped to T. Callers holding only a name use the String overload instead.
    */
   List<GroupByResult<T>> select(Interval interval,
   List<String> fields,
   List<AggregatorInfo> aggregators,
   List<String> dimensions,
   AbstractFilter filter,
   AbstractHavingSpec havingSpec,
   AbstractLimitSpec limitSpec,
   SimpleGranularityType granularityStr, AbstractDataSource dataSource)
   throws Exception;

   /**
    * <p>
    * select.
    * </p>
    *
    * @param interval a {@link com.vmware.nsx.pace.dao.timeseries.Interval} object.
    * @param dataSourceName a {@link java.lang.String} object.
    * @param queryFieldInfo a {@link QueryFieldInfo} object.
    * @return a {@link java.util.List} object.
    * @throws Exception if any.
    */
   List<GroupByResult<T>> select(Interval interval, String dataSourceName, QueryFieldInfo queryFieldInfo)
   throws Exception;
}
