package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesQuery;
import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesResult;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.framework.exception.DruidQueryServiceException;
import com.vmware.nsx.pace.framework.exception.QueryPropertyValidationException;
import com.vmware.nsx.pace.framework.exception.TimeSeriesDaoException;
import com.vmware.nsx.pace.framework.model.TimeSeriesQueryProperties;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This implementation provides the functionality to extract and map the result of a TIMESERIES Druid
 * Query to a {@link TimeSeriesResult}. If any exception occurred while executing the
 * TimeSeriesQuery this exception will be wrapped by a {@link TimeSeriesDaoException} and thrown
 * to the caller.
 */
@Service
public class TimeSeriesQueryServiceImpl extends BaseQueryService implements TimeSeriesQueryService {
    @Autowired private TimeSeriesDao timeSeriesDao;

    protected <T> List<TimeSeriesResult<T>> timeSeriesQuery(
            final TimeSeriesQuery timeSeriesQuery,
            final Class<T> mappingType)
            throws TimeSeriesDaoException {
        // Any DAO failure is rethrown as a TimeSeriesDaoException with the original as its cause.
        try {
            return timeSeriesDao.timeSeriesQuery(timeSeriesQuery, mappingType);
        } catch (final Exception e) {
            throw new TimeSeriesDaoException(e);
        }
    }

    @Override
    public <T> List<TimeSeriesResult<T>> timeSeriesQuerySelectAll(
            final TimeSeriesQueryProperties timeSeriesQueryProperties,
            final Class<T> mappingType)
            throws QueryPropertyValidationException, DruidQueryServiceException {
        // Building happens outside the wrapping try, so a QueryPropertyValidationException reaches
        // the caller unwrapped.
        final TimeSeriesQuery timeSeriesQuery =
                this.buildTimeSeriesQuery(timeSeriesQueryProperties, mappingType);

        return this.timeSeriesQuery(timeSeriesQuery, mappingType);
    }

    /**
     * Creates a {@link TimeSeriesQuery} Object from a {@link TimeSeriesQueryProperties} Object and a
     * data model Object. The {@link TimeSeriesQueryProperties} are expected to hold the necessary
     * constraint for query building and interacting with druid -i.e the datasource, intervals,
     * filters etc... The {@code mappingType} of class {@code Class<?>} can only be set to
     * {@code null} if all the necessary info regarding data model is provided by the
     * {@link TimeSeriesQueryProperties}.
     *
     * @param timeSeriesQueryProperties the {@link TimeSeriesQueryProperties} Object holding
     *                                  constraints of the query to build.
     * @param mappingType               the data model Object
     */
    protected TimeSeriesQuery buildTimeSeriesQuery(
            @NonNull final TimeSeriesQueryProperties timeSeriesQueryProperties,
            final Class<?> mappingType)
            throws QueryPropertyValidationException {

        final AbstractDataSource abstractDataSource = this.getDataSource(
                timeSeriesQueryProperties,
                mappingType);

        // Aggregations and virtual columns come only from the mapping type. Interval, granularity,
        // limit, ordering, filter and context come from the properties. The single interval is
        // wrapped in a one-element list.
        return TimeSeriesQuery
                .builder(abstractDataSource,
                        Collections.singletonList(timeSeriesQueryProperties.getInterval()),
                        timeSeriesQueryProperties.getGranularity())
                .aggregations(this.getAggregators(mappingType))
                .virtualColumns(this.getVirtualColumns(mappingType))
                .queryContext(timeSeriesQueryProperties.getContext())
                .limit(timeSeriesQueryProperties.getLimit())
                .descending(timeSeriesQueryProperties.getDescending())
                .filter(timeSeriesQueryProperties.getFilter())
                .build();
    }

    protected TimeSeriesQuery buildTimeSeriesQuery(
            @NonNull final TimeSeriesQueryProperties timeSeriesQueryProperties)
            throws QueryPropertyValidationException {
        // Passes a null data model; per the doc above, this only works when the properties carry
        // all model information.
        return this.buildTimeSeriesQuery(timeSeriesQueryProperties, null);
    }
}
