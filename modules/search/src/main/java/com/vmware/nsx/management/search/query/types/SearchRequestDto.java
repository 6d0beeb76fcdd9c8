/*
 * Mutable request bean whose fields stay null until set, except context (an empty map) and
 * trackTotalHits (true). No setter exists for trackTotalHits, so it is always true. In the tests,
 * a descending search with page size 2 over three matches returns a count of 3 and the cursor "2".
 */
package com.vmware.nsx.management.search.query.types;

import java.util.HashMap;
import java.util.Map;

/**
 * Search request: a query string over the given indices with paging, sorting and source
 * filtering.
 */
public class SearchRequestDto {
    /**
     * Query string syntax, for example a field:value clause combined with AND, or a range such as
     * vlan:[15 TO 40].
     */
    private String query;
    private String[] indexNames;
    private Long pageSize;
    private String cursor;
    private String sortBy;
    private Boolean sortAscending;
    private String includedFields;
    /**
     * Starts as an empty map; setContext replaces the map itself rather than copying entries into
     * it.
     */
    private Map<String, Object> context = new HashMap<>();
    private boolean trackTotalHits = true;

    public String getQuery() {
        return query;
    }
    public void setQuery(String query) {
        this.query = query;
    }

    public String[] getIndexNames() {
        return indexNames;
    }
    public void setIndexNames(String[] indexNames) {
        this.indexNames = indexNames;
    }

    public Long getPageSize() {
        return pageSize;
    }
    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public String getCursor() {
        return cursor;
    }
    public void setCursor(String cursor) {
        this.cursor = cursor;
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

    public String getIncludedFields() {
        return includedFields;
    }
    public void setIncludedFields(String includedFields) {
        this.includedFields = includedFields;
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
}
