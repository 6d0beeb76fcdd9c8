/*
 * Declares add, update and remove of file attribute records in the ASDS cache. The first argument
 * names the destination, which the implementation uses as the publish topic.
 */
package com.vmware.nsx.sa.asds.service;

import com.vmware.nsx.sa.asds.model.AsdsAttributes;

import java.util.List;

public interface AsdsAttributeUpdateService {
    void addRecordsInAsdsCache(String serviceName, List<AsdsAttributes> asdsAttributes);

    void updateRecordsInAsdsCache(String serviceName, List<AsdsAttributes> asdsAttributes);

    void removeRecordsFromAsdsCache(String serviceName, List<AsdsAttributes> asdsAttributes);
}
