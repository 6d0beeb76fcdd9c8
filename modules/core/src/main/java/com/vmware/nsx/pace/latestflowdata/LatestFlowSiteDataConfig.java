/*
 * Groups, for one site, the names of the maps and sorted sets for latest flow data, total flow
 * metrics and workload data, plus one monitor metrics map name.
 */
package com.vmware.nsx.pace.latestflowdata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Lombok generates accessors, equals, hashCode, toString, a builder, and no-argument and
 * all-argument constructors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class LatestFlowSiteDataConfig implements Serializable {
    private String siteId;
    private String latestFlowDataMapName;
    private String latestFlowDataSortedSetName;
    private String totalFlowMetricsMapName;
    private String totalFlowMetricsSortedSetName;
    private String workloadDataMapName;
    private String workloadDataSortedSetName;
    private String monitorMetricsMapName;

}
