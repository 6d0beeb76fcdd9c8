/*
 * Mutable holder passed between pipes. The three lists start empty and their getters return the
 * lists themselves, so entries are added through the getters; no setter replaces them. sortBy and
 * sortAscending only have setters, and data, resultCount and cursor stay null until set.
 */
package com.vmware.nsx.management.search.query.querypipeline.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Data handed from one pipe to the next: the results so far, the paging values of the paginated
 * pipe, and one alias, size and join mapping entry per pipe.
 */
public class QueryPipeData {
    /**
     * Untyped result rows; the tests read each one as a map with an "id" key.
     */
    private Object[] data;
    private Long resultCount;
    private String cursor;
    private int pipeNum;
    private String sortBy;
    private Boolean sortAscending;
    /**
     * Lists are created here, so callers can add to them at once without a null check.
     */
    private List<String> aliasList = new ArrayList<>();
    private List<Long> sizeList = new ArrayList<>();
    private List<JoinFieldMapping> joinFieldMapping = new ArrayList<>();

    public Object[] getData() {
        return data;
    }
    public void setData(Object[] data) {
        this.data = data;
    }

    public Long getResultCount() {
        return resultCount;
    }
    public void setResultCount(Long resultCount) {
        this.resultCount = resultCount;
    }

    public String getCursor() {
        return cursor;
    }
    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getPipeNum() {
        return pipeNum;
    }
    public void setPipeNum(int pipeNum) {
        this.pipeNum = pipeNum;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortAscending(Boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public List<String> getAliasList() {
        return aliasList;
    }

    public List<Long> getSizeList() {
        return sizeList;
    }

    public List<JoinFieldMapping> getJoinFieldMapping() {
        return joinFieldMapping;
    }
}
