/*
 * Holds a request for one page of results: an opaque cursor, a page size and two parallel sort
 * lists, assembled through the nested Builder. Each withSortBy or withSortAscending call appends
 * to its own list, so the two lists line up by position only when the calls are made in matching
 * order. build() hands the builder's lists to the new spec by reference rather than copying them.
 */
package com.vmware.nsx.pace.nsxconfig.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PagingSpec {

    private String cursor;
    private int pageSize;
    private List<Boolean> sortAscending;
    private List<String> sortAttribute;

    /**
     * The setters receive the builder's own list objects, so adding sort entries to the same
     * builder after build() also changes this spec.
     */
    private PagingSpec(Builder builder) {
        setCursor(builder.cursor);
        setPageSize(builder.pageSize);
        setSortAscending(builder.sortAscending);
        setSortAttribute(builder.sortAttribute);
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<Boolean> isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(List<Boolean> sortAscending) {
        this.sortAscending = sortAscending;
    }

    public List<String> getSortAttribute() {
        return sortAttribute;
    }

    public void setSortAttribute(List<String> sortAttribute) {
        this.sortAttribute = sortAttribute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires an exact class match, so a subclass instance never equals a PagingSpec.
        if (o == null || getClass() != o.getClass())
            return false;
        PagingSpec that = (PagingSpec) o;
        return pageSize == that.pageSize &&
                Objects.equals(sortAscending, that.sortAscending) &&
                Objects.equals(cursor, that.cursor) &&
                Objects.equals(sortAttribute, that.sortAttribute);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cursor, pageSize, sortAscending, sortAttribute);
    }

    @Override
    public String toString() {
        return "PagingSpec{cursor='" + cursor +
                "', pageSize=" + pageSize +
                ", sortAscending=" + sortAscending +
                ", sortAttribute=" + sortAttribute +
                "}";
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String cursor;
        /**
         * Stays at 0, and the cursor stays null, when the matching with-method is never called.
         */
        private int pageSize;
        private List<Boolean> sortAscending = new ArrayList<>();
        private List<String> sortAttribute = new ArrayList<>();

        private Builder() {
        }


        public Builder withCursor(String val) {
            cursor = val;
            return this;
        }

        public Builder withPageSize(int val) {
            pageSize = val;
            return this;
        }

        public Builder withSortAscending(boolean val) {
            sortAscending.add(val);
            return this;
        }

        /**
         * For example, withSortBy("name").withSortAscending(true).withSortBy("id") gives
         * sortAttribute [name, id] and sortAscending [true], with no flag for id.
         */
        public Builder withSortBy(String val) {
            sortAttribute.add(val);
            return this;
        }

        public PagingSpec build() {
            return new PagingSpec(this);
        }
    }
}
