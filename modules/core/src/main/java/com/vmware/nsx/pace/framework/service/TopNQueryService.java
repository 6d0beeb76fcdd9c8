package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.dao.timeseries.query.TopNResult;
import com.vmware.nsx.pace.framework.model.TopNQueryProperties;

import java.util.List;

/**
 * TopNQueryService should be the services that implement a 'selectAll' method for any topNQuery.
 */
public interface TopNQueryService {

    <T> List<TopNResult<T>> topNQuerySelectAll(
            TopNQueryProperties topNQueryProperties,
            Class<T> mappingType)
            throws Exception;
}
