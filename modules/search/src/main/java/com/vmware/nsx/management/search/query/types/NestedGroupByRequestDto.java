/*
 * One level of a nested group-by: the field to group on, a group count, stats fields, and an
 * optional next level in groupBy, so levels form a chain that ends where groupBy is null.
 */
package com.vmware.nsx.management.search.query.types;

public class NestedGroupByRequestDto {

    /**
     * Defaults to 10 when never set.
     */
    private Long groupCount = 10L;
    private String groupByField;
    private String statsFields;
    private NestedGroupByRequestDto groupBy;

    public Long getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Long groupCount) {
        this.groupCount = groupCount;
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

    public NestedGroupByRequestDto getGroupBy() {
        return groupBy;
    }

    public void setGroupBy(NestedGroupByRequestDto groupBy) {
        this.groupBy = groupBy;
    }

}
