/*
 * A related query in an aggregate request: everything AggregateRequestDto holds, plus a
 * joinCondition string, a size and stats fields; size is a nullable Long with no default, unlike
 * pageSize in ListRequestParameters.
 */
package com.vmware.nsx.management.search.query.types;

public class RelatedDataRequestDto extends AggregateRequestDto{
    private String joinCondition;
    private Long size;
    private String statsFields;

    public String getJoinCondition() {
        return joinCondition;
    }

    public void setJoinCondition(String joinCondition) {
        this.joinCondition = joinCondition;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getStatsFields() {
        return statsFields;
    }

    public void setStatsFields(String statsFields) {
        this.statsFields = statsFields;
    }

}
