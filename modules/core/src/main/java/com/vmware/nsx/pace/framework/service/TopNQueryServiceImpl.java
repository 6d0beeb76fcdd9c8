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

/**
 * This implementation provides the functionality to extract and map the result of a TOPN Druid
 * Query to a {@link TopNResult}. If any exception occurred while executing the
 * TopNQuery this exception will be wrapped by a {@link TimeSeriesDaoException} and thrown
 * to the caller.
 * If the TopNQueryProperties are not valid the method will throw a
 * {@link QueryPropertyValidationException}.
 */
@Service
public class TopNQueryServiceImpl extends BaseQueryService implements TopNQueryService {

    @Autowired private TimeSeriesDao timeSeriesDao;

    /**
     * This method runs a TopN query through the DAO despite its name. Any failure is rethrown as a
     * TimeSeriesDaoException with the original as its cause.
     */
    protected <T> List<TopNResult<T>> timeSeriesQuery(
            final TopNQuery topNQuery,
            final Class<T> mappingType)
            throws TimeSeriesDaoException {

        try {
            return timeSeriesDao.topNQuery(topNQuery, mappingType);
        } catch (final Exception e) {
            throw new TimeSeriesDaoException(e);
        }
    }

    @Override
    public <T> List<TopNResult<T>> topNQuerySelectAll(
            final TopNQueryProperties topNQueryProperties,
            final Class<T> mappingType)
            throws Exception {
        // Building happens outside the wrapping try. A QueryPropertyValidationException or the
        // IllegalArgumentException for a wrong dimension count reaches the caller unwrapped.
        final TopNQuery topNQuery = this.buildTopNQuery(topNQueryProperties, mappingType);

        return this.timeSeriesQuery(topNQuery, mappingType);
    }

    protected TopNQuery buildTopNQuery(
            @NonNull final TopNQueryProperties topNQueryProperties)
            throws QueryPropertyValidationException {
        return this.buildTopNQuery(topNQueryProperties, null);
    }

    /**
     * Creates a {@link TopNQuery} Object from a {@link TopNQueryProperties} Object and a
     * data model Object. The {@link TopNQueryProperties} are expected to hold the necessary
     * constraint for query building and interacting with druid -i.e the datasource, intervals,
     * filters etc... The data model must provide exactly one dimension.
     *
     * @param topNQueryProperties the {@link TopNQueryProperties} Object holding
     *                            constraints of the query to build.
     * @param mappingType               the data model Object
     */
    protected TopNQuery buildTopNQuery(
            @NonNull final TopNQueryProperties topNQueryProperties,
            final Class<?> mappingType)
            throws QueryPropertyValidationException {

        final AbstractDataSource dataSource = this.getDataSource(
                topNQueryProperties,
                mappingType);

        final List<AbstractDimensionSpec> dimensionSpecs = this.getDimensions(mappingType);
        // Exactly one dimension is accepted. Zero, two or more, or a null list throw an
        // IllegalArgumentException, not a QueryPropertyValidationException.
        if (CollectionUtils.isEmpty(dimensionSpecs) || dimensionSpecs.size() > 1) {
            throw new IllegalArgumentException("TopN query requires at least and only 1 " +
                    "dimension.");
        }

        // The list holds exactly one element after the check above, so get() always finds a value.
        final AbstractDimensionSpec dimensionSpec = dimensionSpecs.stream().findFirst().get();
        // A TopN query here always covers one interval from the properties.
        final List<Interval> intervals = Collections.singletonList(topNQueryProperties.getInterval());

        // The ranking metric comes from the properties, while aggregations come from the mapping
        // type.
        final AbstractTopNMetricSpec metricSpec = topNQueryProperties.getMetric();

        // The threshold from the properties caps how many top values Druid returns per granularity
        // bucket.
        return TopNQuery
                .builder(dataSource, intervals, topNQueryProperties.getGranularity(),
                        dimensionSpec, metricSpec)
                .aggregations(this.getAggregators(mappingType))
                .threshold(topNQueryProperties.getThreshold())
                .filter(topNQueryProperties.getFilter())
                .queryContext(topNQueryProperties.getContext())
                .build();
    }

}
