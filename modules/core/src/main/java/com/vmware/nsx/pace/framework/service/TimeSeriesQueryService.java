package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.query.TimeSeriesResult;
import com.vmware.nsx.pace.framework.model.TimeSeriesQueryProperties;

import java.util.List;

/**
 * TimeSeriesQueryService should be the services that implement a 'selectAll' method for any timeSeriesQuery.
 */
public interface TimeSeriesQueryService {
    <T> List<TimeSeriesResult<T>> timeSeriesQuerySelectAll(
            TimeSeriesQueryProperties timeSeriesQueryProperties,
            Class<T> mappingType)
            throws Exception;
}
