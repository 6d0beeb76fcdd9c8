/*
 * Result of a nested group-by search: an array of top-level NestedGroupDto groups, each of which
 * may hold sub-groups, plus a resultCount held as a nullable Long.
 */
package com.vmware.nsx.management.search.query.types;

public class NestedGroupBySearchResponseDto {
    private NestedGroupDto[] results;
    private Long resultCount;

    public NestedGroupDto[] getResults() {
        return results;
    }

    public void setResults(NestedGroupDto[] results) {
        this.results = results;
    }

    public Long getResultCount() {
        return resultCount;
    }

    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }
}
