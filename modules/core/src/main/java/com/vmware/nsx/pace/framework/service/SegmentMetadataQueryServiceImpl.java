/*
 * Runs a segment metadata query: segmentMetadataQuerySelectAll turns the properties into a query
 * through buildQuery, then hands it with the mapping type to segmentMetadataQuery, which calls the
 * injected DAO and wraps any failure in TimeSeriesDaoException.
 */
package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.TimeSeriesDao;
import com.vmware.nsx.pace.dao.timeseries.query.SegmentMetadataQuery;
import com.vmware.nsx.pace.framework.exception.TimeSeriesDaoException;
import com.vmware.nsx.pace.framework.model.SegmentMetadataProperties;

import java.util.List;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SegmentMetadataQueryServiceImpl implements SegmentMetadataQueryService {

    @Autowired private TimeSeriesDao timeSeriesDao;

    @Override
    public <T> List<T> segmentMetadataQuerySelectAll(
            final SegmentMetadataProperties segmentMetadataProperties,
            final Class<T> mappingType) throws Exception {
        // The parameter is not marked @NonNull here, but buildQuery's is, so a null properties
        // object fails with Lombok's NullPointerException before any DAO call, and that exception
        // is not wrapped.
        final SegmentMetadataQuery segmentMetadataQuery = buildQuery(segmentMetadataProperties);

        return segmentMetadataQuery(segmentMetadataQuery, mappingType);
    }

    protected <T> List<T> segmentMetadataQuery(
            @NonNull final SegmentMetadataQuery segmentMetadataQuery,
            @NonNull final Class<T> mappingType) throws TimeSeriesDaoException {
        try {
            return this.timeSeriesDao.segmentMetadataQuery(segmentMetadataQuery, mappingType);
        } catch (final Exception e) {
            // Catches every Exception, runtime ones included, so callers see one checked exception
            // type wrapping the original.
            throw new TimeSeriesDaoException(e);
        }
    }

    protected SegmentMetadataQuery buildQuery(
            @NonNull final SegmentMetadataProperties segmentMetadataProperties) {
        // Each property is passed on as it stands, with no defaults or validation, so null values
        // reach the builder unchanged.
        return SegmentMetadataQuery
                .newBuilder(segmentMetadataProperties.getDataSource())
                .withIntervals(segmentMetadataProperties.getIntervals())
                .withAnalysisTypes(segmentMetadataProperties.getAnalysisTypes())
                .withMerge(segmentMetadataProperties.getMerge())
                .withLenientAggregatorMerge(segmentMetadataProperties.getLenientAggregatorMerge())
                .withQueryContext(segmentMetadataProperties.getContext())
                .build();
    }

}
