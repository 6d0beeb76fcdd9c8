/*
 * One group in a quick-search result: the group-by value, a count, the hits as Object[] and
 * per-field StatsDto entries. Unlike NestedGroupDto it has no child groups, so this result shape
 * holds a single level of grouping.
 */
package com.vmware.nsx.management.search.query.types;

public class TypeGroupDto {
    private String groupByFieldValue;
    private Long count;
    private Object[] hits;
    private StatsDto[] stats;

    public String getGroupByFieldValue() {
        return groupByFieldValue;
    }

    public void setGroupByFieldValue(String groupByFieldValue) {
        this.groupByFieldValue = groupByFieldValue;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Object[] getHits() {
        return hits;
    }

    public void setHits(Object[] hits) {
        this.hits = hits;
    }

    public StatsDto[] getStats() {
        return stats;
    }

    public void setStats(StatsDto[] stats) {
        this.stats = stats;
    }
}
