/*
 * Options for a quick search that groups its hits: the query, a context map, group count and size,
 * the group-by field, stats fields, sorting and field selection for hits inside each group, a
 * total-hits flag and index names. Several options carry defaults, so a request that sets only
 * query still has a group count, group field, context map and total-hits value.
 */
package com.vmware.nsx.management.search.query.types;

import java.util.HashMap;
import java.util.Map;

public class QuickSearchRequestDto {
    private String query;
    /**
     * Starts as an empty HashMap, non-null unless replaced with null.
     */
    private Map<String, Object> context = new HashMap<>();
    /**
     * Defaults to 10.
     */
    private Long groupCount = 10L;
    /**
     * No default: stays null until setGroupSize is called.
     */
    private Long groupSize;
    private boolean hasGroupSize;
    /**
     * Defaults to "resource_type", the same text as QueryPipelineConstants.RESOURCE_TYPE.
     */
    private String groupByField = "resource_type";
    private String statsFields;
    private String groupHitsSortBy;
    /**
     * Boxed Boolean, so null is possible alongside true and false.
     */
    private Boolean groupHitsSortAscending;
    private String groupHitsIncludedFields;
    /**
     * Reads true unless setTrackTotalHits(false) is called.
     */
    private boolean trackTotalHits = true;
    private String[] indexNames;

    public String getQuery() {
        return query;
    }
    public void setQuery(String query) {
        this.query = query;
    }

    public Long getGroupCount() {
        return groupCount;
    }
    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
    }

    public Long getGroupSize() {
        return groupSize;
    }
    public void setGroupSize(Long groupSize) {
        this.groupSize = groupSize;
    }

    public String getGroupByField() {
        return groupByField;
    }
    public void setGroupByField(String groupByField) {
        this.groupByField = groupByField;
    }

    public String getStatsFields() {
        return statsFields;
    }
    public void setStatsFields(String statsFields) {
        this.statsFields = statsFields;
    }

    public String getGroupHitsSortBy() {
        return groupHitsSortBy;
    }
    public void setGroupHitsSortBy(String groupHitsSortBy) {
        this.groupHitsSortBy = groupHitsSortBy;
    }

    public Boolean getGroupHitsSortAscending() {
        return groupHitsSortAscending;
    }
    public void setGroupHitsSortAscending(Boolean groupHitsSortAscending) {
        this.groupHitsSortAscending = groupHitsSortAscending;
    }

    public String getGroupHitsIncludedFields() {
        return groupHitsIncludedFields;
    }
    public void setGroupHitsIncludedFields(String groupHitsIncludedFields) {
        this.groupHitsIncludedFields = groupHitsIncludedFields;
    }

    public Map<String, Object> getContext() {
        return context;
    }
    public void setContext(Map<String, Object> context) {
        this.context = context;
    }

    public boolean isTrackTotalHits() {
        return trackTotalHits;
    }
    public void setTrackTotalHits(boolean trackTotalHits) {
        this.trackTotalHits = trackTotalHits;
    }

    public String[] getIndexNames() {
        return indexNames;
    }

    public void setIndexNames(String[] indexNames) {
        this.indexNames = indexNames;
    }
}
