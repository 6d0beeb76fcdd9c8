/*
 * Quick-search result: an array of TypeGroupDto groups, each with a group value, count, hits and
 * stats, plus an overall resultCount; both stay null until set.
 */
package com.vmware.nsx.management.search.query.types;

public class QuickSearchResponseDto {

    private TypeGroupDto[] results;
    private boolean hasResults;
    private Long resultCount;

    public TypeGroupDto[] getResults() {
        return results;
    }
    public void setResults(TypeGroupDto[] results) {
        this.results = results;
    }

    public Long getResultCount() {
        return resultCount;
    }
    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }
}
