/*
 * One group in a nested group-by result: the grouped field value, its primary objects, a count,
 * per-field StatsDto entries and child groups of the same type, so groups form a tree that ends
 * where groups is null or empty.
 */
package com.vmware.nsx.management.search.query.types;

public class NestedGroupDto {
    private String groupByFieldValue;
    /**
     * Held as Object[], so entries can be any document shape.
     */
    private Object[] primary;
    private Long count;
    private NestedGroupDto[] groups;
    private StatsDto[] stats;

    public String getGroupByFieldValue() {
        return groupByFieldValue;
    }

    public void setGroupByFieldValue(String groupByFieldValue) {
        this.groupByFieldValue = groupByFieldValue;
    }

    public Object[] getPrimary() {
        return primary;
    }

    public void setPrimary(Object[] primary) {
        this.primary = primary;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public NestedGroupDto[] getGroups() {
        return groups;
    }

    public void setGroups(NestedGroupDto[] groups) {
        this.groups = groups;
    }

    public StatsDto[] getStats() {
        return stats;
    }

    public void setStats(StatsDto[] stats) {
        this.stats = stats;
    }
}
