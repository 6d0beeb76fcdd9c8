/*
 * Static helpers for building queries: they make a QueryContext from a query id and an optional
 * timeout, and they combine two filters into one.
 */
package com.vmware.nsx.pace.dao.timeseries.utils;

import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AndFilter;

import java.util.Arrays;

public final class TimeSeriesQueryUtil {

    private TimeSeriesQueryUtil() {
    }

    public static QueryContext buildQueryContext(String queryId) {
        return QueryContext.newBuilder().withQueryId(queryId).build();
    }

    public static QueryContext buildQueryContext(String queryId, Integer timeout) {
        return QueryContext.newBuilder().withQueryId(queryId).withTimeout(timeout).build();
    }

    /** Both filters must hold; a null filter is left out. */
    public static AbstractFilter mergeAbstractFilters(AbstractFilter first, AbstractFilter second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        // Both non-null: the result is an AndFilter of exactly two filters, so repeated merges
        // nest AndFilters instead of making one flat list. If both are null, the second is
        // returned, which gives null.
        return new AndFilter(Arrays.asList(first, second));
    }
}
