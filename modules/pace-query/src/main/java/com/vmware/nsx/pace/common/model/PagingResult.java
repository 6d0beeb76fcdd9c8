/*
 * Describes where a paged query stands, using a cursor string and the total number of matching
 * records. Objects are built through newBuilder, withCursor, withTotalCount and build. A field
 * left unset stays null (cursor) or 0 (count).
 */
package com.vmware.nsx.pace.common.model;

import java.util.Objects;

public class PagingResult {
    private String cursor;
    private int totalCount;

    private PagingResult(Builder builder) {
        setCursor(builder.cursor);
        setTotalCount(builder.totalCount);
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PagingResult that = (PagingResult) o;
        // Compares the count first, then the cursor with Objects.equals, so two null cursors count
        // as equal.
        return totalCount == that.totalCount &&
                Objects.equals(cursor, that.cursor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cursor, totalCount);
    }

    @Override
    public String toString() {
        return "PagingResult{" +
                "cursor='" + cursor + '\'' +
                ", totalCount=" + totalCount +
                '}';
    }

    /**
     * Each call returns a new builder. Calling build more than once gives a separate PagingResult
     * each time, holding the builder's current values.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    public static final class Builder {
        private String cursor;
        private int totalCount;

        private Builder() {
        }

        public Builder withCursor(String val) {
            cursor = val;
            return this;
        }

        public Builder withTotalCount(int val) {
            totalCount = val;
            return this;
        }

        public PagingResult build() {
            return new PagingResult(this);
        }
    }
}
