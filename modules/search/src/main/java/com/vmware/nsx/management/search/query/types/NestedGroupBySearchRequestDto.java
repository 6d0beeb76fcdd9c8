/*
 * Top-level request for a nested group-by search: the resource type to group, filters, a primary
 * request naming a resource type, join field and included fields, the first group-by level, a
 * context map, a total-hits flag and index names.
 */
package com.vmware.nsx.management.search.query.types;

import java.util.HashMap;
import java.util.Map;

public class NestedGroupBySearchRequestDto {
    private String groupByResourceType;
    private FilterRequestDto[] filters;
    private PrimaryGroupByRequestDto primary;
    /**
     * First level only; deeper levels hang off that level's own groupBy field.
     */
    private NestedGroupByRequestDto groupBy;
    /**
     * Empty HashMap by default, non-null unless replaced with null.
     */
    private Map<String, Object> context = new HashMap<>();
    /**
     * Primitive boolean, so it reads true unless setTrackTotalHits(false) is called.
     */
    private boolean trackTotalHits = true;
    private String[] indexNames;


    public String getGroupByResourceType() {
        return groupByResourceType;
    }

    public void setGroupByResourceType(String groupByResourceType) {
        this.groupByResourceType = groupByResourceType;
    }

    public FilterRequestDto[] getFilters() {
        return filters;
    }

    public void setFilters(FilterRequestDto[] filters) {
        this.filters = filters;
    }

    public PrimaryGroupByRequestDto getPrimary() {
        return primary;
    }

    public void setPrimary(PrimaryGroupByRequestDto primary) {
        this.primary = primary;
    }

    public NestedGroupByRequestDto getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(NestedGroupByRequestDto groupBy) {
        this.groupBy = groupBy;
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
