/*
 * Describes a timeseries query that is serialized to JSON. It carries the shared fields set
 * through the base builder plus granularity, filter, aggregations, post-aggregations, virtual
 * columns, sort order and limit. Callers start from builder(), which fixes the query type to
 * "timeseries" and sets data source, intervals and granularity; they then chain optional setters
 * and call build(). The builder hands every value to the protected constructor, which copies the
 * references into the query fields. Because all auto-detection is turned off, only the fields
 * marked with @JsonProperty reach the JSON, and the getters play no part in it.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;

import java.util.List;

/**
 * Druid "timeseries" query: aggregations over time buckets of the given granularity.
 */
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TimeSeriesQuery extends BaseTimeSeriesQuery {

    /**
     * Field-level annotations are what put these values into the JSON, since getter and field
     * auto-detection are both disabled on the class.
     */
    @JsonProperty("granularity")
    private AbstractGranularity granularity;

    @JsonProperty("filter")
    private AbstractFilter filter;

    @JsonProperty("aggregations")
    private List<AbstractAggregator> aggregations;

    @JsonProperty("postAggregations")
    private List<AbstractPostAggregator> postAggregations;

    @JsonProperty("virtualColumns")
    private List<VirtualColumnSpec> virtualColumns;

    @JsonProperty("descending")
    private Boolean descending;

    @JsonProperty("limit")
    private Integer limit;

    /**
     * Leaves every field null; only subclasses and this class can call it.
     */
    protected TimeSeriesQuery() {
    }

    /**
     * super(b) has to run first so the shared base fields are set. The lists are stored as the
     * same references the builder holds, so changing a list after build() also changes the query.
     */
    protected TimeSeriesQuery(final TimeSeriesQueryBuilder<?, ?> b) {
        super(b);
        this.granularity = b.granularity;
        this.filter = b.filter;
        this.aggregations = b.aggregations;
        this.postAggregations = b.postAggregations;
        this.virtualColumns = b.virtualColumns;
        this.descending = b.descending;
        this.limit = b.limit;
    }

    /**
     * Example: builder(ds, intervals, gran).aggregations(aggs).build() yields a query whose
     * queryType is "timeseries". The returned builder's wildcard type still allows chaining every
     * setter.
     */
    public static TimeSeriesQueryBuilder<?, ?> builder(final AbstractDataSource dataSource, final List<Interval> intervals,
                                                        final AbstractGranularity granularity) {
        return new TimeSeriesQueryBuilderImpl()
                .queryType(TimeSeriesQueryType.TIME_SERIES.getName())
                .dataSource(dataSource)
                .intervals(intervals)
                .granularity(granularity);
    }

    public AbstractGranularity getGranularity() {
        return granularity;
    }

    public AbstractFilter getFilter() {
        return filter;
    }

    public List<AbstractAggregator> getAggregations() {
        return aggregations;
    }

    public List<AbstractPostAggregator> getPostAggregations() {
        return postAggregations;
    }

    public List<VirtualColumnSpec> getVirtualColumns() {
        return virtualColumns;
    }

    public Boolean getDescending() {
        return descending;
    }

    /**
     * Self-typed so that each setter returns B, letting a subclass builder keep its own type
     * through a chain of calls.
     */
    public abstract static class TimeSeriesQueryBuilder<C extends TimeSeriesQuery, B extends TimeSeriesQueryBuilder<C, B>>
            extends BaseTimeSeriesQuery.BaseTimeSeriesQueryBuilder<C, B> {
        private AbstractGranularity granularity;
        private AbstractFilter filter;
        private List<AbstractAggregator> aggregations;
        private List<AbstractPostAggregator> postAggregations;
        private List<VirtualColumnSpec> virtualColumns;
        private Boolean descending;
        private Integer limit;

        public B granularity(final AbstractGranularity granularity) {
            this.granularity = granularity;
            return self();
        }

        public B filter(final AbstractFilter filter) {
            this.filter = filter;
            return self();
        }

        public B aggregations(final List<AbstractAggregator> aggregations) {
            this.aggregations = aggregations;
            return self();
        }

        public B postAggregations(final List<AbstractPostAggregator> postAggregations) {
            this.postAggregations = postAggregations;
            return self();
        }

        public B virtualColumns(final List<VirtualColumnSpec> virtualColumns) {
            this.virtualColumns = virtualColumns;
            return self();
        }

        public B descending(final Boolean descending) {
            this.descending = descending;
            return self();
        }

        public B limit(final Integer limit) {
            this.limit = limit;
            return self();
        }
    }

    /**
     * This is the only concrete builder here; self() returning this is what makes the inherited
     * setters chain.
     */
    private static final class TimeSeriesQueryBuilderImpl extends TimeSeriesQueryBuilder<TimeSeriesQuery, TimeSeriesQueryBuilderImpl> {

        @Override
        protected TimeSeriesQueryBuilderImpl self() {
            return this;
        }

        @Override
        public TimeSeriesQuery build() {
            return new TimeSeriesQuery(this);
        }
    }
}
