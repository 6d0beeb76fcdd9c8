package com.vmware.nsx.pace.framework.service;

import com.vmware.nsx.pace.framework.model.SegmentMetadataProperties;

import java.util.List;

/**
 * Fetch information about all column present in the segment metadata.
 */
public interface SegmentMetadataQueryService {

     <T> List<T> segmentMetadataQuerySelectAll(
            SegmentMetadataProperties segmentMetadataProperties,
            Class<T> mappingType) throws Exception;

}
