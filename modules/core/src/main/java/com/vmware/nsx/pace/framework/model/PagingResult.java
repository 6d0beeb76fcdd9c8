/*
 * Immutable value holding a cursor string, a limit and a total count. Instances compare and hash
 * by all three values, so two pages with equal cursor and counts are interchangeable as map keys.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.Objects;

/**
 * Paging state of a PagedList page: the cursor of the next page, the page size and the total.
 */
public class PagingResult {
    /**
     * All three fields are final and set only in the constructor. No check is made for a null
     * cursor or for negative counts.
     */
    private final String cursor;
    private final int limit;
    private final int totalCount;

    public PagingResult(String cursor, int limit, int totalCount) {
        this.cursor = cursor;
        this.limit = limit;
        this.totalCount = totalCount;
    }

    /**
     * Builds a new instance on each call. It equals any other instance made with the same cursor,
     * limit 0 and total 0.
     */
    public static PagingResult emptyPagingResult() {
        return new PagingResult("", 0, 0);
    }

    public String getCursor() {
        return cursor;
    }

    public int getLimit() {
        return limit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PagingResult that = (PagingResult) o;
        // Compares the two ints first, so the string comparison runs only when both counts already
        // match.
        return limit == that.limit && totalCount == that.totalCount && Objects.equals(cursor, that.cursor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cursor, limit, totalCount);
    }

    @Override
    public String toString() {
        return "PagingResult{cursor=" + cursor + ", limit=" + limit + ", totalCount=" + totalCount + "}";
    }
}
