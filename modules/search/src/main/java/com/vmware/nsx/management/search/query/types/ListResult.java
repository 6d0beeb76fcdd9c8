/*
 * Abstract base for paged responses, holding the result count, the sort field and direction, and a
 * cursor. It declares no abstract methods, so subclasses such as SearchResponseDto simply add
 * their own results array.
 */
package com.vmware.nsx.management.search.query.types;

public abstract class ListResult {
    private Long resultCount;
    private String sortBy;
    private Boolean sortAscending;
    private String cursor;

    public Long getResultCount() {
        return resultCount;
    }

    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public Boolean getSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

}
