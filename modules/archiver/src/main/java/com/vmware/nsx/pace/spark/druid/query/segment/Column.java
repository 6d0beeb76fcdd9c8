package com.vmware.nsx.pace.spark.druid.query.segment;

import lombok.Data;

/**
 * Column analysis of a segment in a Druid segmentMetadata response.
 */
@Data
public class Column {
    private long size;
}
