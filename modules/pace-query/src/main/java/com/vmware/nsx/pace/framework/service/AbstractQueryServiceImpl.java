package com.vmware.nsx.pace.framework.service;

import com.drarinex.annotations.OverridersNeedNotCall;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.exceptions.InvalidColumnNameException;
import com.vmware.nsx.pace.dao.druid.QueryContextProperties;
import com.vmware.nsx.pace.dao.druid.utils.LoggingUtil;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByQuery;
import com.vmware.nsx.pace.dao.timeseries.query.GroupByResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CardinalityAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.CountAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.FilteredAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongLastNsxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongMaxAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.LongSumAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.StringLastAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.ThetaSketchAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.QueryDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.TableDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DefaultDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.DimensionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.ExtractionDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.extraction.LookupExtractionFn;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.SimpleGranularityType;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.ExpressionPostAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.FinalizingFieldAccessPostAggregator;
import com.vmware.nsx.pace.dao.timeseries.utils.TimeSeriesQueryUtil;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;
import com.vmware.nsx.pace.framework.annotation.IgnoreValues;
import com.vmware.nsx.pace.framework.annotation.IgnoreValuesList;
import com.vmware.nsx.pace.framework.annotation.PostAggregator;
import com.vmware.nsx.pace.framework.annotation.VirtualColumn;
import com.vmware.nsx.pace.framework.model.AggregatorInfo;
import com.vmware.nsx.pace.framework.model.CorrelatedFlow;
import com.vmware.nsx.pace.framework.model.QueryFieldInfo;
import com.vmware.nsx.pace.framework.query.FrameworkIgnoreFilterUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * An abstract query service for timeseries database.
 *
 * @param <T>
 *            Type of the queried entity.
 */
@Service
public abstract class AbstractQueryServiceImpl<T> implements QueryService<T> {

   /**
    * Appended to each inner aggregator name so the inner output cannot clash with the name the
    * outer query exposes. For a field name "bytes" and a requested name "total", the inner
    * aggregator is "bytes_INNER" and a finalizing post aggregator publishes it as "total".
    */
   private static final String INNER_QUERY_SUFFIX = "_INNER";

   @Autowired
   private TimeSeriesDao timeSeriesDao;

   @Autowired
   private QueryContextProperties queryContextProperties;

   protected Class<T> parameterizedClassType;

   /**
    * The entity class is kept explicitly because T is erased at runtime. It drives all field
    * reflection and the mapping of query results.
    */
   public AbstractQueryServiceImpl(Class<T> parameterizedClassType) {
      this.parameterizedClassType = parameterizedClassType;
   }

   private static final Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   /**
    * Falls back to 60000 when the property is absent. The same value is put into the context of
    * every query this class builds.
    */
   @Value("${timeseriesdb.query.timeout:60000}")
   private Integer queryTimeOut;

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields, AbstractFilter filter,
                         String dataSourceName) throws Exception {

      return select(interval, dimensionFields, null, filter, dataSourceName);
   }

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields,
                         List<AggregatorInfo> aggregatorFields, AbstractFilter filter, String dataSourceName)
      throws Exception {

      return select(interval, dimensionFields, aggregatorFields, filter, null, dataSourceName);
   }

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields,
                         List<AggregatorInfo> aggregatorFields, AbstractFilter filter, AbstractHavingSpec havingSpec,
                         String dataSourceName) throws Exception {

      return select(interval, dimensionFields, aggregatorFields, Collections.emptyList(),
                    filter, havingSpec, null, dataSourceName);
   }

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields,
                         List<AggregatorInfo> aggregatorFields, AbstractFilter filter, AbstractHavingSpec havingSpec,
                         AbstractLimitSpec abstractLimitSpec, String dataSourceName) throws Exception {

      return select(interval, dimensionFields, aggregatorFields, Collections.emptyList(),
                    filter, havingSpec, abstractLimitSpec, dataSourceName);
   }

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields,
                         List<AggregatorInfo> aggregatorFields, List<String> postAggregators, AbstractFilter filter,
                         AbstractHavingSpec havingSpec, AbstractLimitSpec abstractLimitSpec, String dataSourceName)
      throws Exception {

      // The name is turned into a plain table data source. Subclasses can override getDataSource
      // to change this.
      AbstractDataSource dataSource = getDataSource(dataSourceName);

      return select(interval, dimensionFields, aggregatorFields, postAggregators,
                    filter, havingSpec, abstractLimitSpec, dataSource);
   }

   @Override
   public List<GroupByResult<T>> select(Interval interval, List<String> dimensionFields,
                                        List<AggregatorInfo> aggregatorFields, List<String> postAggregators,
                                        AbstractFilter filter,
                                        AbstractHavingSpec havingSpec,
                                        AbstractLimitSpec abstractLimitSpec,
                                        SimpleGranularityType granularity,
                                        String dataSourceName) throws Exception {

      AbstractDataSource dataSource = getDataSource(dataSourceName);

      return select(interval, dimensionFields, aggregatorFields, postAggregators,
                    filter, havingSpec, abstractLimitSpec, granularity, dataSource);
   }

   @Override
   public List<T> select(Interval interval, List<String> dimensionFields,
                         List<AggregatorInfo> aggregatorFields, List<String> postAggregators, AbstractFilter filter,
                         AbstractHavingSpec havingSpec, AbstractLimitSpec abstractLimitSpec,
                         AbstractDataSource dataSource) throws Exception {

      GroupByQuery query = buildQuery(interval, dimensionFields,
                                      aggregatorFields, postAggregators, filter, havingSpec, dataSource);
      // The query is built without a limit spec. A limit is attached only when one is given, so a
      // null here leaves the query unlimited.
      if (abstractLimitSpec != null) {
         query.setLimitSpec(abstractLimitSpec);
      }

      LoggingUtil.logSerializedQuery(query, "AbstractQueryService query");

      List<GroupByResult<T>> queryResults = timeSeriesDao.groupByQuery(query, this.parameterizedClassType);

      // Only the events are kept; the per-row timestamps in GroupByResult are dropped. With ALL
      // granularity they add nothing.
      return queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());
   }

   @Override
   public List<GroupByResult<T>> select(Interval interval, List<String> dimensionFields,
                                        List<AggregatorInfo> aggregatorFields, List<String> postAggregators,
                                        AbstractFilter filter,
                                        AbstractHavingSpec havingSpec,
                                        AbstractLimitSpec abstractLimitSpec,
                                        SimpleGranularityType granularity,
                                        AbstractDataSource dataSource) throws Exception {

      GroupByQuery query = buildQuery(interval, dimensionFields,
                                      aggregatorFields, postAggregators, filter, havingSpec,
                                      dataSource, granularity);
      if (abstractLimitSpec != null) {
         query.setLimitSpec(abstractLimitSpec);
      }

      LoggingUtil.logSerializedQuery(query, "AbstractQueryService query");

      return timeSeriesDao.groupByQuery(query, this.parameterizedClassType);
   }

   @Override
   public List<T> select(Interval interval, QueryFieldInfo queryFieldInfo, String dataSourceName) throws Exception {

      // With an inner query, the outer query reads the inner query's results as its data source
      // over the same interval. Only the inner query receives a limit spec on this path.
      if (queryFieldInfo.getInnerQueryFieldInfo() == null) {
         return select(interval, queryFieldInfo.getDimensionFields(), queryFieldInfo.getAggregatorFields(),
            queryFieldInfo.getPostAggregatorFields(), queryFieldInfo.getFilter(), queryFieldInfo.getHavingSpec(),
            queryFieldInfo.getLimitSpec(), dataSourceName);
      }

      AbstractDataSource dataSource = getDataSource(dataSourceName);

      // construct inner query
      QueryFieldInfo inner = queryFieldInfo.getInnerQueryFieldInfo();

      GroupByQuery innerQuery = buildInnerQuery(interval, inner.getDimensionFields(),
                                                inner.getAggregatorFields(), inner.getFilter(), inner.getHavingSpec(), dataSource,
                                                inner.getLimitSpec());
      // construct outer query
      GroupByQuery outerQuery;
      outerQuery = buildQuery(interval,
                              queryFieldInfo.getDimensionFields(),
                              queryFieldInfo.getAggregatorFields(),
                              queryFieldInfo.getPostAggregatorFields(),
                              queryFieldInfo.getFilter(),
                              queryFieldInfo.getHavingSpec(),
                              QueryDataSource.newBuilder().withQuery(innerQuery).build());

      LoggingUtil.logSerializedQuery(outerQuery, "GroupByQuery");

      List<GroupByResult<T>> queryResults = timeSeriesDao.groupByQuery(outerQuery, this.parameterizedClassType);
      return queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());
   }

   @Override
   public List<GroupByResult<T>> select(Interval interval, String dataSourceName,
                                        QueryFieldInfo queryFieldInfo) throws Exception {

      // A missing granularity is written back to the caller's QueryFieldInfo as ALL, so the object
      // keeps that value after the call. The inner info is treated the same way below.
      if (queryFieldInfo.getGranularity() == null) {
         queryFieldInfo.setGranularity(SimpleGranularityType.ALL);
      }

      if (queryFieldInfo.getInnerQueryFieldInfo() == null) {
         return select(interval, queryFieldInfo.getDimensionFields(), queryFieldInfo.getAggregatorFields(),
                       queryFieldInfo.getPostAggregatorFields(), queryFieldInfo.getFilter(),
                       queryFieldInfo.getHavingSpec(), queryFieldInfo.getLimitSpec(),
                       queryFieldInfo.getGranularity(),
                       dataSourceName);
      }

      AbstractDataSource dataSource = getDataSource(dataSourceName);

      // construct inner query
      QueryFieldInfo inner = queryFieldInfo.getInnerQueryFieldInfo();
      if (inner.getGranularity() == null) {
         inner.setGranularity(SimpleGranularityType.ALL);
      }

      GroupByQuery innerQuery = buildInnerQuery(interval,
                                                inner.getDimensionFields(),
                                                inner.getAggregatorFields(),
                                                inner.getFilter(),
                                                inner.getHavingSpec(), dataSource,
                                                inner.getLimitSpec(), inner.getGranularity());
      // construct outer query

      GroupByQuery outerQuery;
      outerQuery = buildQuery(interval,
                              queryFieldInfo.getDimensionFields(),
                              queryFieldInfo.getAggregatorFields(),
                              queryFieldInfo.getPostAggregatorFields(),
                              queryFieldInfo.getFilter(),
                              queryFieldInfo.getHavingSpec(),
                              QueryDataSource.newBuilder().withQuery(innerQuery).build(),
                              queryFieldInfo.getGranularity());

      LoggingUtil.logSerializedQuery(outerQuery, "GroupByQuery");

      return timeSeriesDao.groupByQuery(outerQuery, this.parameterizedClassType);
   }

   @Override
   public int getCount(Interval interval, List<String> dimensionFields,
                       List<AggregatorInfo> aggregatorFields, AbstractFilter filter, AbstractHavingSpec havingSpec,
                       String dataSourceName) throws Exception {

      AbstractDataSource dataSource = getDataSource(dataSourceName);
      // The count query carries no post aggregators and no limit spec.
      GroupByQuery query = buildQuery(interval, dimensionFields, aggregatorFields, Collections.emptyList(), filter,
                                      havingSpec, dataSource);
      return timeSeriesDao.getCount(query);
   }

   /**
    * builds a group by query using the passed filter, aggregator fields and dimension fields on the given
    * data source
    *
    * @param interval
    *           The iso interval on which you need to execute a group by query
    * @param dimensionFields
    *           The list of dimension fields
    * @param aggregatorFields
    *           The list of aggregators (sum, count, min ..) fields
    * @param filter
    *           The filter that needs to be applied to the query
    * @param havingSpec
    *           The havingspec that needs to be applied to the query
    * @return the built GroupByQuery.
    */
   protected GroupByQuery buildQuery(Interval interval, List<String> dimensionFields,
                                     List<AggregatorInfo> aggregatorFields,
                                     List<String> postAggregationFields,
                                     AbstractFilter filter, AbstractHavingSpec havingSpec,
                                     AbstractDataSource dataSource) {
      // No limit spec and ALL granularity on this path.
      return buildQuery(interval, dimensionFields, aggregatorFields, postAggregationFields,
                        filter, havingSpec, null, dataSource);
   }

   /**
    * builds a group by query using the passed filter, aggregator fields and dimension fields on the given
    * data source
    *
    * @param interval
    *           The iso interval on which you need to execute a group by query
    * @param dimensionFields
    *           The list of dimension fields
    * @param aggregatorFields
    *           The list of aggregators (sum, count, min ..) fields
    * @param filter
    *           The filter that needs to be applied to the query
    * @param havingSpec
    *           The havingspec that needs to be applied to the query
    * @return the built GroupByQuery with the given granularity.
    */
   protected GroupByQuery buildQuery(Interval interval, List<String> dimensionFields,
                                     List<AggregatorInfo> aggregatorFields,
                                     List<String> postAggregationFields,
                                     AbstractFilter filter,
                                     AbstractHavingSpec havingSpec,
                                     AbstractDataSource dataSource,
                                     SimpleGranularityType granularity) {
      return buildQuery(interval, dimensionFields, aggregatorFields, postAggregationFields,
                        filter, havingSpec, null, dataSource, granularity);
   }

   /**
    * builds a group by query using the passed filter, aggregator fields and dimension fields on the given
    * data source
    *
    * @param interval
    *           The iso interval on which you need to execute a group by query
    * @param dimensionFields
    *           The list of dimension fields
    * @param aggregatorFields
    *           The list of aggregators (sum, count, min ..) fields
    * @param filter
    *           The filter that needs to be applied to the query
    * @param havingSpec
    *           The havingspec that needs to be applied to the query
    * @param limitSpec
    *           Limit spec to be used in the query.
    * @return the built GroupByQuery with simple granularity.
    */
   protected GroupByQuery buildQuery(Interval interval, List<String> dimensionFields,
                                     List<AggregatorInfo> aggregatorFields,
                                     List<String> postAggregationFields,
                                     AbstractFilter filter,
                                     AbstractHavingSpec havingSpec,
                                     AbstractLimitSpec limitSpec,
                                     AbstractDataSource dataSource) {

      return buildQuery(interval, dimensionFields, aggregatorFields,
                        postAggregationFields, filter, havingSpec, limitSpec, dataSource,
                        SimpleGranularityType.ALL);

   }

   /**
    * builds a group by query using the passed filter, aggregator fields and dimension fields on the given
    * data source
    *
    * @param interval
    *           The iso interval on which you need to execute a group by query
    * @param dimensionFields
    *           The list of dimension fields
    * @param aggregatorFields
    *           The list of aggregators (sum, count, min ..) fields
    * @param filter
    *           The filter that needs to be applied to the query
    * @param havingSpec
    *           The havingspec that needs to be applied to the query
    * @param limitSpec
    *           Limit spec to be used in the query.
    * @param granularity
    *           Granularity to be used in the query.
    * @return the built GroupByQuery.
    */
   private GroupByQuery buildQuery(Interval interval, List<String> dimensionFields,
                                   List<AggregatorInfo> aggregatorFields,
                                   List<String> postAggregationFields,
                                   AbstractFilter filter, AbstractHavingSpec havingSpec,
                                   AbstractLimitSpec limitSpec, AbstractDataSource dataSource,
                                   @NonNull SimpleGranularityType granularity) {
      // Null dimension, aggregator or post aggregator lists are allowed and yield empty lists in
      // the query.
      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>();
      List<AbstractAggregator> aggregators = new ArrayList<>();
      List<AbstractPostAggregator> postAggregators = new ArrayList<>();
      List<VirtualColumnSpec> virtualColumnSpecs = new ArrayList<>();
      // For dimension spec use dimension as the column name and outputName
      // as the requested name.
      if (dimensionFields != null) {
         for (String d : dimensionFields) {
            // A dimension backed by a virtual column is exposed under the virtual column's own
            // name rather than the requested name. The virtual column must also be registered in
            // the query for the dimension to resolve.
            VirtualColumnSpec virtualColumn = getVirtualColumnSpec(d);
            if (virtualColumn != null) {
               virtualColumnSpecs.add(virtualColumn);
               dimensionSpecs.add(DefaultDimensionSpec.newBuilder()
                                     .withDimension(virtualColumn.getName())
                                     .withOutputName(virtualColumn.getName())
                                     .build());
            } else {
               dimensionSpecs.add(this.getDimensions(d));
            }
         }
      }
      if (aggregatorFields != null) {
         for (AggregatorInfo info : aggregatorFields) {
            // The virtual column is looked up by the output name, not by the column. When one
            // exists it takes precedence over the filter branch, so a filter on this
            // AggregatorInfo is not applied on this path.
            VirtualColumnSpec virtualColumn = getVirtualColumnSpec(info.getName());
            if (virtualColumn != null) {
               virtualColumnSpecs.add(virtualColumn);
               aggregators.add(this.getAggregator(info.getField(), info.getName(),
                                                  info.getFieldName(), info.getMaxStringLength(),
                                                  info.getTimeStampColumn(), info.getAggregatorType()));
            } else if (info.getFilter() != null) {

               // If we have to do a filtered aggregation, using the specified filter,
               // then wrap the current aggregator in a filtered aggregator.

               aggregators.add(FilteredAggregator.newBuilder()
                                                 .withAggregator(this.getAggregator(info.getField(), info.getName(),
                                                                                    info.getFieldName(), info.getMaxStringLength(),
                                                                                    info.getTimeStampColumn(),
                                                                                    info.getAggregatorType()))
                                                 .withFilter(info.getFilter())
                                                 .build());
            } else {
               aggregators.add(this.getAggregator(info.getField(), info.getName(),
                                                  info.getFieldName(), info.getMaxStringLength(),
                                                  info.getTimeStampColumn(), info.getAggregatorType()));
            }
         }
      }

      // Each name must be a field of T carrying @PostAggregator. The post aggregator's name comes
      // from the annotation, not from this string.
      if (postAggregationFields != null) {
         for (String postAggregationField : postAggregationFields) {
            postAggregators.add(this.getPostAggregator(postAggregationField));
         }
      }

      // Modify the filter
      AbstractFilter ignoreFilter = getIgnoreFilter();
      // The entity's ignore filter is added to every query built here, on top of the caller's
      // filter. With nested queries it is applied to both the inner and the outer query.
      filter = TimeSeriesQueryUtil.mergeAbstractFilters(filter, ignoreFilter);

      return GroupByQuery.newBuilder()
                         .withIntervals(Collections.singletonList(interval))
                         .withQueryContext(this.buildQueryContext(queryTimeOut))
                         .withDataSource(dataSource)
                         .withDimensions(dimensionSpecs)
                         .withVirtualColumns(virtualColumnSpecs)
                         .withGranularity(SimpleGranularity.newBuilder()
                                                           .withGranularity(granularity.getName()).build())
                         .withFilter(filter)
                         .withHaving(havingSpec)
                         .withLimitSpec(limitSpec)
                         .withAggregations(aggregators)
                         .withPostAggregations(postAggregators)
                         .build();
   }

   /**
    * Built the inner query by taking the aggregators as input.
    *
    * @param interval
    *           Interval for the query.
    * @param dimensionFields
    *           Inner query dimensions.
    * @param aggregatorFields
    *           Inner query aggregators.
    * @param filter
    *           Filter for the query.
    * @param havingSpec
    *           Having spec for the query.
    * @param limitSpec
    *           Limit spec for the query.
    * @return
    *        Inner query.
    */
   protected GroupByQuery buildInnerQuery(Interval interval, List<String> dimensionFields,
                                          List<AggregatorInfo> aggregatorFields, AbstractFilter filter,
                                          AbstractHavingSpec havingSpec, AbstractDataSource dataSource,
                                          AbstractLimitSpec limitSpec) {

      return buildInnerQuery(interval, dimensionFields, aggregatorFields, filter,
                             havingSpec, dataSource, limitSpec, SimpleGranularityType.ALL);
   }

   /**
    * Built the inner query by taking the aggregators as input.
    *
    * @param interval
    *           Interval for the query.
    * @param dimensionFields
    *           Inner query dimensions.
    * @param aggregatorFields
    *           Inner query aggregators.
    * @param filter
    *           Filter for the query.
    * @param havingSpec
    *           Having spec for the query.
    * @param limitSpec
    *           Limit spec for the query.
    * @param granularity
    *           Granularity for the query.
    * @return
    *        Inner query.
    */
   private GroupByQuery buildInnerQuery(Interval interval, List<String> dimensionFields,
                                        List<AggregatorInfo> aggregatorFields, AbstractFilter filter,
                                        AbstractHavingSpec havingSpec, AbstractDataSource dataSource,
                                        AbstractLimitSpec limitSpec, @NonNull SimpleGranularityType granularity) {
      List<AbstractAggregator> aggregators = new ArrayList<>();
      List<AbstractPostAggregator> postAggregators = new ArrayList<>();
      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>();

      if (dimensionFields != null) {
         // Inner dimensions are always plain or lookup specs. Virtual columns are not resolved for
         // the inner query.
         for (String string : dimensionFields) {
            dimensionSpecs.add(this.getDimensions(string));
         }
      }

      if (aggregatorFields != null) {

         // Each inner aggregator is named with the inner suffix and exposed under the requested
         // name through a finalizing field access post aggregator.

         for (AggregatorInfo info : aggregatorFields) {

            // Fall back to the column name when no field name is given.
            if (info.getFieldName() == null) {
               // This writes back into the caller's AggregatorInfo, so the field name stays set
               // after the query is built. The inner suffix and the post aggregator's field name
               // are both derived from it, so it must be set before either.
               info.setFieldName(info.getField());
            }

            // No timestamp column is passed for inner aggregators, so a LONG_LAST_NSX aggregator
            // here always uses the default "lastEndTime" column.
            aggregators.add(
               this.getAggregator(info.getField(), info.getFieldName() + INNER_QUERY_SUFFIX, info.getFieldName(),
                                  info.getMaxStringLength(), null, info.getAggregatorType()));
            // Declared after the aggregator with the same suffixed name. The post aggregator's
            // field name must match the aggregator name exactly, or the requested name resolves to
            // nothing.
            postAggregators.add(FinalizingFieldAccessPostAggregator.newBuilder().withName(info.getName())
                                                                   .withFieldName(info.getFieldName() + INNER_QUERY_SUFFIX).build());
         }
      }

      // Modify the filter
      AbstractFilter ignoreFilter = getIgnoreFilter();
      filter = TimeSeriesQueryUtil.mergeAbstractFilters(filter, ignoreFilter);

      logger.debug("Query timeout {}", queryTimeOut);

      return GroupByQuery.newBuilder()
                         .withIntervals(Collections.singletonList(interval))
                         .withQueryContext(this.buildQueryContext(queryTimeOut))
                         .withDataSource(dataSource)
                         .withDimensions(dimensionSpecs)
                         .withFilter(filter)
                         .withGranularity(SimpleGranularity
                                             .newBuilder()
                                             .withGranularity(granularity.getName())
                                             .build())
                         .withHaving(havingSpec)
                         .withAggregations(aggregators)
                         .withLimitSpec(limitSpec)
                         .withPostAggregations(postAggregators)
                         .build();
   }

   /**
    * Returns the dimension depending on the name of the dimension entered. All the dimensions present in entity do not
    * undergo dimension extraction except for the ones that have @DimensionSpec annotation.
    *
    * @param colName
    *           The name of the column.
    * @return
    *        Dimension spec type.
    */
   protected AbstractDimensionSpec getDimensions(String colName) {

      // Throws InvalidColumnNameException for a column that T does not declare. Without
      // @DimensionSpec, the column name is used both as the source dimension and as the output
      // name.
      Field field = this.validateColumnName(colName);
      DimensionSpec dimensionSpec = field.getAnnotation(DimensionSpec.class);
      String fieldName = null;
      String name = null;

      if (dimensionSpec == null) {
         fieldName = colName;
         name = colName;
         return DefaultDimensionSpec.newBuilder()
                                    .withDimension(fieldName)
                                    .withOutputName(name)
                                    .build();
      } else {
         fieldName = dimensionSpec.fieldName();
         name = dimensionSpec.name();

         // At least one of the two names must be set.
         if ((StringUtils.isEmpty(fieldName) && StringUtils.isEmpty(name))) {
            throw new IllegalArgumentException("fieldName and name of dimension cannot be both empty.");
         }

         // A single set name serves for both. fieldName "src" with an empty name gives dimension
         // "src" output as "src".
         if (StringUtils.isEmpty(fieldName)) {
            fieldName = name;
         } else if (StringUtils.isEmpty(name)) {
            name = fieldName;
         }

         if (dimensionSpec.dimensionType() == DimensionType.DEFAULT) {
            return DefaultDimensionSpec.newBuilder()
                                       .withDimension(fieldName)
                                       .withOutputName(name)
                                       .build();
         } else if (dimensionSpec.dimensionType() == DimensionType.LOOKUP) {
            // The lookup name comes from the annotation and maps the source values through that
            // lookup under the output name.
            return ExtractionDimensionSpec.newBuilder()
                                          .withDimension(fieldName)
                                          .withOutputName(name)
                                          .withExtractionFn(
                                                            LookupExtractionFn.newBuilder()
                                                                              .withLookup(dimensionSpec.lookup())
                                                                              .build())
                                          .build();
         } else {
            return null;
         }
      }
   }

   /**
    * Returns the aggregator type depending on the name of the field.
    *
    * @param colName
    *           The name of the column.
    * @param name
    *           Name to be used in the resultant column.
    * @param fieldName
    *           field name to be used as an aggregate column.
    * @param maxStringLength
    *           max length of string if string type is selected for aggregation.
    * @param timeStamp
    *           timestamp column to be used by the NSX long last aggregator.
    * @param aggregatorType
    *           Type of the aggregator to be used.
    *
    * @return
    *        aggregator type.
    */
   protected AbstractAggregator getAggregator(String colName,
                                              String name,
                                              String fieldName,
                                              Integer maxStringLength,
                                              String timeStamp,
                                              AggregatorInfo.AggregatorType aggregatorType) {
      // The order of these checks decides the aggregator. SUM, COUNT and LONG_MAX are chosen by
      // the requested type alone. After them, any field whose declared type accepts a Long (Long
      // itself, Number, Object and the like) always gets a long-last aggregator, whatever type was
      // requested, so LONG_LAST_NSX and THETA_SKETCH only take effect for fields of other types. A
      // primitive long field does not match that check. Moving a branch changes which aggregator
      // existing callers get.
      try {
         Field f = this.validateColumnName(colName);

         // The declared Java type of the field only matters once the requested type is none of
         // SUM, COUNT or LONG_MAX.
         Class<?> type = f.getType();

         if (aggregatorType == AggregatorInfo.AggregatorType.SUM) {
            return LongSumAggregator.newBuilder()
                                    .withFieldName(fieldName)
                                    .withName(name)
                                    .build();
         } else if (aggregatorType == AggregatorInfo.AggregatorType.COUNT) {
            return CountAggregator.newBuilder()
                                  .withName(name)
                                  .build();
         } else if (aggregatorType == AggregatorInfo.AggregatorType.LONG_MAX) {
            return LongMaxAggregator.newBuilder()
                                    .withFieldName(fieldName)
                                    .withName(name)
                                    .build();

         } else if (type.isAssignableFrom(Long.class)) {

            return LongLastAggregator.newBuilder()
                                     .withName(name)
                                     .withFieldName(fieldName)
                                     .build();
         } else if (aggregatorType == AggregatorInfo.AggregatorType.LONG_LAST_NSX) {

            // Default timestamp column when the caller gives none.
            if (timeStamp == null) {
               timeStamp = "lastEndTime";
            }
            return LongLastNsxAggregator.newBuilder()
                                        .withName(name)
                                        .withFieldName(fieldName)
                                        .withTimeStampColumn(timeStamp)
                                        .build();

         } else if (AggregatorInfo.AggregatorType.THETA_SKETCH == aggregatorType) {

            return ThetaSketchAggregator.newBuilder()
                                        .withName(name)
                                        .withFieldName(fieldName)
                                        .build();

         } else {
            return this.getStringAggregator().withName(name).withFieldName(fieldName)
                       .withMaxStringBytes(maxStringLength).build();
         }

      } catch (InvalidColumnNameException e) {

         // A column that is not a field of T or of its direct superclass does not fail here. It
         // falls back to a string-last aggregator, so callers can aggregate columns the entity
         // does not declare. getDimensions and getPostAggregator throw for the same input instead.
         return this.getStringAggregator().withName(name).withFieldName(fieldName)
                    .withMaxStringBytes(maxStringLength).build();
      }
   }

   /**
    * Returns the post aggregator filed accordingly.
    *
    * @param colName
    *           Name of the aggregator.
    * @return
    *        Post aggregator.
    */
   protected AbstractPostAggregator getPostAggregator(String colName) {
      // Throws for unknown columns. The field is expected to carry @PostAggregator.
      Field field = this.validateColumnName(colName);
      field.setAccessible(true);

      PostAggregator postAggregator = field.getAnnotation(PostAggregator.class);

      // Only expression post aggregators are built. Any other type ends in
      // IllegalArgumentException.
      switch (postAggregator.type()) {
         case EXPRESSION:
            return ExpressionPostAggregator.newBuilder()
                                           .withName(postAggregator.name())
                                           .withExpression(postAggregator.expression())
                                           .build();

         default:
            throw new IllegalArgumentException(
               String.format("Currently postAggregator %s is not supported.", postAggregator.type()));
      }
   }

   /**
    * Returns virtual column spec by checking the annotation on top of the field.
    *
    * @param name
    *           Name of the virtual field.
    * @return
    *        Virtual column represented in the query domain.
    */
   protected VirtualColumnSpec getVirtualColumnSpec(String name) {
      try {
         Field field = this.validateColumnName(name);
         field.setAccessible(true);
         VirtualColumn virtualColumn = field.getAnnotation(VirtualColumn.class);

         if (virtualColumn == null) {
            return null;
         }

         // The format arguments come from the annotation's field array, one per placeholder. An
         // expression "%s + %s" with fields {"a", "b"} gives "a + b". The cast spreads the array
         // as the varargs instead of passing it as a single argument. A count mismatch makes
         // String.format throw.
         return VirtualColumnSpec.newBuilder()
                                 .withName(virtualColumn.name())
                                 .withExpression(String.format(virtualColumn.expression(), (Object[]) virtualColumn.field()))
                                 .withOutputType(virtualColumn.outputType().getName())
                                 .build();

      } catch (InvalidColumnNameException e) {
         // A column that T does not declare simply has no virtual column, so callers fall through
         // to the plain dimension or aggregator.
         return null;
      }
   }

   /**
    * Builds a query context with a unique query id and the given timeout.
    *
    * @param timeout
    *           Query specific query timeout.
    * @return
    *        Query context.
    */
   protected QueryContext buildQueryContext(Integer timeout) {
      // Every query gets a fresh id of the form "<prefix>-<random UUID>", so two queries built in
      // a row never share an id.
      final String queryId = queryContextProperties.getIdPrefix() + "-" + UUID.randomUUID().toString();
      return TimeSeriesQueryUtil.buildQueryContext(queryId, timeout);
   }

   /**
    * Builds a query context with a unique query id.
    *
    * @return
    *        Query context.
    */
   protected QueryContext buildQueryContext() {
      final String queryId = queryContextProperties.getIdPrefix() + "-" + UUID.randomUUID().toString();
      return TimeSeriesQueryUtil.buildQueryContext(queryId);
   }

   /**
    * Builds a specific datasource which needs to be queried.
    *
    * @param dataSourceName
    *           The datasource name.
    * @return the built table datasource.
    */
   protected AbstractDataSource getDataSource(String dataSourceName) {
      return TableDataSource.newBuilder().withName(dataSourceName).build();
   }

   /**
    * Subclasses can override this to supply a differently configured string-last builder. Both the
    * unknown-column fallback and the default branch use it.
    */
   protected StringLastAggregator.Builder getStringAggregator() {
      return StringLastAggregator.newBuilder();
   }

   @OverridersNeedNotCall
   protected Field validateColumnName(String colName) {

      try {
         // Only fields declared on T and on its direct superclass are found. Fields of deeper
         // ancestors are reported as unknown. Any failure in either lookup ends in
         // InvalidColumnNameException.
         Field field = parameterizedClassType.getDeclaredField(colName);
         field.setAccessible(true);
         return field;
      } catch (Exception e) {
         try {
            Field field = parameterizedClassType.getSuperclass().getDeclaredField(colName);
            field.setAccessible(true);
            return field;
         } catch (Exception r) {
            throw new InvalidColumnNameException(String.format("No such field %s defined in %s", colName,
                                                               parameterizedClassType.getName()));
         }
      }
   }

   protected Set<Field> getFieldsWithAnnotation(Class<? extends Annotation> annotation) {
      Set<Field> fields = new HashSet<>();
      // Only fields declared on T itself are scanned, not inherited ones. The HashSet gives no
      // fixed order, so selectAll may list dimensions and aggregators in any order.
      for (Field field : this.parameterizedClassType.getDeclaredFields()) {
         if (field.isAnnotationPresent(annotation)) {
            fields.add(field);
         }
      }
      return fields;
   }

   @Override
   public List<T> selectAll(Interval interval, AbstractFilter filter, AbstractHavingSpec havingSpec,
                            String dataSourceName) throws Exception {

      AbstractDataSource dataSource = getDataSource(dataSourceName);

      // The dimensions and aggregators come from the entity's own annotations rather than from the
      // caller. There is no limit spec and the granularity is ALL.
      GroupByQuery query = buildQuery(interval, getFieldsWithAnnotation(DimensionSpec.class),
                                      getFieldsWithAnnotation(AggregatorSpec.class), filter, havingSpec, dataSource);

      LoggingUtil.logSerializedQuery(query, "AbstractQueryService query");

      List<GroupByResult<T>> queryResults = timeSeriesDao.groupByQuery(query, this.parameterizedClassType);

      List<T> outResults = queryResults.stream().map(GroupByResult::getEvent).collect(Collectors.toList());

      return outResults;
   }

   @Override
   public List<T> selectAll(Interval interval, AbstractFilter filter, String dataSourceName) throws Exception {
      return selectAll(interval, filter, null, dataSourceName);
   }

   @Override
   public List<T> selectAll(Interval interval, AbstractHavingSpec havingSpec, String dataSourceName) throws Exception {
      return selectAll(interval, null, havingSpec, dataSourceName);
   }

   @Override
   public List<T> selectAll(Interval interval, String dataSourceName) throws Exception {
      return selectAll(interval, null, null, dataSourceName);
   }

   /**
    * builds a group by query using the passed filter, aggregator fields and dimension fields on the given
    * data source
    *
    * @param interval
    *           The iso interval on which you need to execute a group by query
    * @param dimensionFields
    *           The list of dimension fields
    * @param aggregatorFields
    *           The list of aggregators (sum, count, min ..) fields
    * @param filter
    *           The filter that needs to be applied to the query
    * @param havingSpec
    *           The havingSpec that needs to be applied to the query
    * @param dataSource
    *           Data source to be queried.
    *
    * @return the built GroupByQuery
    */
   protected GroupByQuery buildQuery(Interval interval, Set<Field> dimensionFields,
                                     Set<Field> aggregatorFields, AbstractFilter filter,
                                     AbstractHavingSpec havingSpec, AbstractDataSource dataSource) {
      List<AbstractDimensionSpec> dimensionSpecs = new ArrayList<>();
      List<AbstractAggregator> aggregators = new ArrayList<>();
      List<VirtualColumnSpec> virtualColumnSpecs = new ArrayList<>();

      if (dimensionFields != null) {
         for (Field field : dimensionFields) {
            DimensionSpec dimensionSpec = field.getAnnotation(DimensionSpec.class);
            String fieldName = field.getName();

            // Only fields carrying @DimensionSpec become dimensions. Virtual columns take
            // precedence over the plain dimension spec, as in the list-based builder.
            if (dimensionSpec != null) {
               VirtualColumnSpec virtualColumn = getVirtualColumnSpec(fieldName);
               if (virtualColumn != null) {
                  virtualColumnSpecs.add(virtualColumn);
                  dimensionSpecs.add(DefaultDimensionSpec.newBuilder()
                                                         .withDimension(virtualColumn.getName())
                                                         .withOutputName(virtualColumn.getName())
                                                         .build());
               } else {
                  dimensionSpecs.add(this.getDimensions(fieldName));
               }
            }
         }
      }

      if (aggregatorFields != null) {
         for (Field field : aggregatorFields) {
            AggregatorSpec aggregatorSpec = field.getAnnotation(AggregatorSpec.class);

            // Fields without @AggregatorSpec are skipped silently.
            if (aggregatorSpec != null) {
               aggregators.add(getAggregator(aggregatorSpec));
            }
         }
      }

      // Modify the filter
      AbstractFilter ignoreFilter = getIgnoreFilter();
      filter = TimeSeriesQueryUtil.mergeAbstractFilters(filter, ignoreFilter);

      GroupByQuery query = GroupByQuery.newBuilder()
                                       .withIntervals(Collections.singletonList(interval))
                                       .withQueryContext(this.buildQueryContext(queryTimeOut))
                                       .withDataSource(dataSource)
                                       .withGranularity(SimpleGranularity.newBuilder()
                                                                         .withGranularity(SimpleGranularityType.ALL.getName())
                                                                         .build())
                                       .withDimensions(dimensionSpecs)
                                       .withVirtualColumns(virtualColumnSpecs)
                                       .withFilter(filter)
                                       .withHaving(havingSpec)
                                       .withAggregations(aggregators)
                                       .build();

      return query;
   }

   /**
    * Returns the aggregator type depending on the name of the field.
    *
    * @param aggSpec
    *           Type of the aggregator to be used.
    *
    * @return
    *        aggregator type.
    */
   protected AbstractAggregator getAggregator(AggregatorSpec aggSpec) {

      String timeColumn = null;
      // An empty time column becomes null, so the builder receives no time column instead of an
      // empty name.
      if (StringUtils.isEmpty(aggSpec.timeColumn()) == false) {
         timeColumn = aggSpec.timeColumn();
      }
      String fieldName = aggSpec.fieldName();
      String name = aggSpec.name();

      // An empty field name falls back to the output name, so an annotation may give just the name
      // when the column has the same name.
      if ((fieldName == null) || fieldName.isEmpty()) {
         fieldName = name;
      }

      AbstractAggregator aggregator = null;

      switch (aggSpec.aggregatorType()) {
         case COUNT:
            aggregator = CountAggregator.newBuilder()
                                        .withName(name)
                                        .build();
            break;

         case CARDINALITY:
            // The cardinality builder takes an array of columns. Only the one field is passed.
            aggregator = CardinalityAggregator.newBuilder()
                                              .withFieldName(new String[] {fieldName})
                                              .withName(name)
                                              .build();
            break;

         case LONG_SUM:
            aggregator = LongSumAggregator.newBuilder()
                                          .withFieldName(fieldName)
                                          .withName(name)
                                          .build();
            break;

         case LONG_MAX:
            aggregator = LongMaxAggregator.newBuilder()
                                          .withFieldName(fieldName)
                                          .withName(name)
                                          .build();
            break;

         case LONG_LAST:
            aggregator = LongLastAggregator.newBuilder()
                                           .withName(name)
                                           .withFieldName(fieldName)
                                           .withTimeColumn(timeColumn)
                                           .build();
            break;

         // Every type not listed above, including any added to the enum later, gets a string-last
         // aggregator with the annotation's byte limit.
         default:
            aggregator = StringLastAggregator.newBuilder()
                                             .withName(name)
                                             .withFieldName(fieldName)
                                             .withTimeColumn(timeColumn)
                                             .withMaxStringBytes(aggSpec.maxStringBytes())
                                             .build();
            break;
      }

      // In case ignore values are given, wrap the aggregator in a filtered aggregator.
      if (aggSpec.ignoreValues().length > 0) {

         // Build the ignore filter from the ignore values.
         AbstractFilter aggIgnoreFilter = FrameworkIgnoreFilterUtils
                                          .buildIgnoreFilter(Arrays.asList(aggSpec.ignoreValues()));

         // The filtered wrapper is returned in place of the plain aggregator.
         AbstractAggregator notAggregator = FilteredAggregator.newBuilder()
                                                              .withAggregator(aggregator).withFilter(aggIgnoreFilter)
                                                              .build();

         return notAggregator;
      }

      return aggregator;
   }

   public AbstractFilter getIgnoreFilter() {

      // CorrelatedFlow needs to be handled in a specialized way.
      if (parameterizedClassType.equals(CorrelatedFlow.class)) {
         return FrameworkIgnoreFilterUtils.getCorrelatedFlowIgnoreFilter();
      }

      AbstractFilter ignoreFilter = null;
      // IgnoreValuesList wins over IgnoreValues when both are present. With neither, the result is
      // null and the merge keeps the caller's filter.
      IgnoreValuesList ignoreValuesList = parameterizedClassType.getAnnotation(IgnoreValuesList.class);
      if (ignoreValuesList != null) {

         // Build the ignore filter from the ignore values list.
         ignoreFilter = FrameworkIgnoreFilterUtils.buildIgnoreFilter(ignoreValuesList);

      } else {

         IgnoreValues ignoreValues = parameterizedClassType.getAnnotation(IgnoreValues.class);
         if (ignoreValues != null) {

            ignoreFilter = FrameworkIgnoreFilterUtils.buildIgnoreFilter(ignoreValues);
         }
      }

      return ignoreFilter;
   }
}
