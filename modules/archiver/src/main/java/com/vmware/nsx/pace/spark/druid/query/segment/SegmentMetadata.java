package com.vmware.nsx.pace.spark.druid.query.segment;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * One entry of a Druid segmentMetadata response.
 */
@Data
public class SegmentMetadata {
    private List<CustomInterval> intervals;
    private Map<String, Column> columns;
}
