package com.vmware.nsx.pace.common.model;

import com.vmware.nsx.pace.dao.timeseries.Interval;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * Lombok generates accessors, equals/hashCode, the builder and the all-args constructor. How
 * siteIds is read depends on siteIdType.
 */
@Builder
@Data
@AllArgsConstructor
public class IntervalSiteId {
    private Interval interval;
    private List<String> siteIds;
    private SiteIdType siteIdType; // SINGLE_SITE_ID, FLOW_SITE_IDS, ARRAY_SITE_IDS

    public enum SiteIdType {
        SINGLE_SITE_ID, /* Copies of same id eg - {"23232", "23232"} */
        FLOW_SITE_IDS,  /* Sorted list of ids eg - {"111", "213"} */
        ARRAY_SITE_IDS; /* Any array of site ids */
    }
}
