package com.vmware.nsx.pace.featureservice.service;

import com.vmware.nsx.pace.featureservice.model.DataServiceName;
import com.vmware.nsx.pace.featureservice.model.DataServiceResult;

/**
 * A DataService data aggregator and cacher
 *
 * @param <D> Type of data this service provides, must be an implementation of {@link DataServiceResult}
 */
public interface DataService<D extends DataServiceResult> {
    /**
     * Returns the aggregated data
     *
     * @param siteId the site which we want to get the data for
     * @return a class implementing the DataServiceResult interface
     */
    D getData(String siteId);

    /**
     * Updates the internal data cache
     */
    void updateCache();

    /**
     * Get the data service name enum
     */
    DataServiceName getName();
}
