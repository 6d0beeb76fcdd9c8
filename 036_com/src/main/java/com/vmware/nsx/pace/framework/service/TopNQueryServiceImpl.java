/*
 * Runs TopN queries against the time-series store: a TopNQueryProperties object and a mapping
 * class are turned into a TopNQuery, which the injected TimeSeriesDao executes. topNQuerySelectAll
 * is the entry point; it calls buildTopNQuery, which takes the data source, aggregators and the
 * single dimension from the mapping class through inherited helpers and takes interval,
 * granularity, metric, threshold, filter and context from the properties. timeSeriesQuery then
 * runs the query and wraps any failure.
 */
package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.TopNQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TopNResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.topnmetric.AbstractTopNMetricSpec;
import com.vmware.nsx.pace.framework.exception.QueryPropertyValidationException;
import com.vmware.nsx.pace.framework.exception.TimeSeriesDaoException;
import com.vmware.nsx.pace.framework.model.TopNQueryProperties;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopNQueryServiceImpl extends BaseQueryService implements TopNQueryService {

   @Autowired
   private TimeSeriesDao timeSeriesDao;

   /**
    * Catches every exception from the DAO, checked or runtime, and rethrows it wrapped in
    * TimeSeriesDaoException, so callers see one failure type for execution errors.
    */
   protected <T> List<TopNResult<T>> timeSeriesQuery(TopNQuery topNQuery, Class<T> mappingType) throws TimeSeriesDaoException {
      try {
         return timeSeriesDao.topNQuery(topNQuery, mappingType);
      } catch (Exception e) {
         throw new TimeSeriesDaoException(e);
      }
   }

   @Override
   public <T> List<TopNResult<T>> topNQuerySelectAll(TopNQueryProperties topNQueryProperties, Class<T> mappingType)
         throws Exception {
      // Building comes first, so a bad property set or a mapping class without exactly one
      // dimension fails before the DAO is called.
      TopNQuery topNQuery = buildTopNQuery(topNQueryProperties, mappingType);
      return timeSeriesQuery(topNQuery, mappingType);
   }

   /**
    * Passes a null mapping type, so the data source, dimensions and aggregators are resolved by
    * the inherited helpers with no mapping class.
    */
   protected TopNQuery buildTopNQuery(@NonNull TopNQueryProperties topNQueryProperties) throws QueryPropertyValidationException {
      return buildTopNQuery(topNQueryProperties, null);
   }

   protected TopNQuery buildTopNQuery(@NonNull TopNQueryProperties topNQueryProperties, Class<?> mappingType) throws QueryPropertyValidationException {
      AbstractDataSource dataSource = getDataSource(topNQueryProperties, mappingType);
      List<AbstractDimensionSpec> dimensionSpecs = getDimensions(mappingType);
      // Exactly one dimension is required: an empty or null list and a list of two or more both
      // throw IllegalArgumentException, not QueryPropertyValidationException.
      if (CollectionUtils.isEmpty(dimensionSpecs) || dimensionSpecs.size() > 1) {
         throw new IllegalArgumentException("TopN query requires at least and only 1 dimension.");
      }
      AbstractDimensionSpec dimensionSpec = dimensionSpecs.stream().findFirst().get();
      // The properties hold one interval, wrapped here because the builder takes a list.
      List<Interval> intervals = Collections.singletonList(topNQueryProperties.getInterval());
      AbstractTopNMetricSpec metricSpec = topNQueryProperties.getMetric();
      // Data source, intervals, granularity, dimension and metric go to the builder; aggregators,
      // threshold, filter and context are chained on before build.
      return TopNQuery.builder(dataSource, intervals, topNQueryProperties.getGranularity(), dimensionSpec,
            metricSpec).aggregations(getAggregators(mappingType)).threshold(topNQueryProperties.getThreshold())
            .filter(topNQueryProperties.getFilter()).queryContext(topNQueryProperties.getContext()).build();
   }

}
