/*
 * Holds one page of query results: the records, plus a PagingResult that carries the cursor and
 * the total count. Instances are made only through newBuilder, whose withPagingResult and
 * withRecords values build passes to the private constructor. The setters can still change both
 * fields afterwards, and equals and hashCode cover both.
 */
package com.vmware.nsx.pace.common.model;

import java.util.List;
import java.util.Objects;

public class PagedList<T> {
    private PagingResult pagingResult;
    private List<T> records;

    /**
     * Keeps the builder's references rather than copying them, so later edits to the passed-in
     * list show up in this page.
     */
    private PagedList(Builder builder) {
        setPagingResult(builder.pagingResult);
        setRecords(builder.records);
    }

    public PagingResult getPagingResult() {
        return pagingResult;
    }

    public void setPagingResult(PagingResult pagingResult) {
        this.pagingResult = pagingResult;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PagedList<?> pagedList = (PagedList<?>) o;
        // Records are compared with List.equals, so two pages are equal only if they hold the same
        // elements in the same order.
        return Objects.equals(pagingResult, pagedList.pagingResult) &&
                Objects.equals(records, pagedList.records);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pagingResult, records);
    }

    @Override
    public String toString() {
        return "PagedList{" +
                "pagingResult=" + pagingResult +
                ", records=" + records +
                '}';
    }

    /**
     * The returned builder is raw, so the element type depends on what the caller assigns it to.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder<T> {
        private PagingResult pagingResult;
        private List<T> records;

        private Builder() {
        }

        public Builder withPagingResult(PagingResult val) {
            pagingResult = val;
            return this;
        }

        public Builder withRecords(List<T> val) {
            records = val;
            return this;
        }

        public PagedList build() {
            return new PagedList(this);
        }
    }
}
