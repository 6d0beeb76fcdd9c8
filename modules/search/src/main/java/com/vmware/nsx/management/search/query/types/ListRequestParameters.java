/*
 * Paging, sorting and field-selection options for a list query; sortAscending is a Boolean, so it
 * can be null as well as true or false, and cursor starts null.
 */
package com.vmware.nsx.management.search.query.types;

public class ListRequestParameters {
    private String sortBy;
    private Boolean sortAscending;
    private String cursor;
    /**
     * Defaults to 1000; being a Long, setPageSize(null) is accepted and stores null.
     */
    private Long pageSize = 1000L;
    private String includedFields;

    public String getIncludedFields() {
        return includedFields;
    }
    public void setIncludedFields(String includedFields) {
        this.includedFields = includedFields;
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

    public Long getPageSize() {
        return pageSize;
    }
    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }
}
