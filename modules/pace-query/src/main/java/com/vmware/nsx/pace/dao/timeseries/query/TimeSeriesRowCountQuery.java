/*
 * Holds the parameters of a time-series query and sets its query type to the time-series name from
 * TimeSeriesQueryType. It adds filter, granularity, aggregations, post-aggregations, limit, order
 * and virtual columns to the context, data source and intervals inherited from TimeSeriesQuery.
 * Callers get a Builder from either newBuilder method, fill it with the with-methods in any order,
 * and call build(), which hands the builder to the constructor. After construction every field can
 * still be changed through the setters.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.DirectionType;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;

import java.util.List;

@JsonAutoDetect()
public class TimeSeriesRowCountQuery extends TimeSeriesQuery {
    private AbstractFilter                            filter;
    private AbstractGranularity                       granularity;
    private List<AbstractAggregator>                  aggregations;
    private List<AbstractPostAggregator>              postAggregations;
    /**
     * A boxed Long, so null means no limit was set; it can only become null through the setter or
     * a copy, because the builder takes a primitive.
     */
    private Long                                      limit;
    private DirectionType                             order;
    /**
     * Public here and in the builder, so it can be read or replaced directly as well as through
     * the accessors.
     */
    public List<VirtualColumnSpec>                    virtualColumns;

    /**
     * Copies each builder field by reference with no validation, so fields never given to the
     * builder stay null.
     */
    public TimeSeriesRowCountQuery(final Builder builder) {
        this.queryContext = builder.queryContext;
        // The query type is fixed here and the builder has no way to change it.
        this.queryType = TimeSeriesQueryType.TIME_SERIES.getName();
        this.dataSource = builder.dataSource;
        this.intervals = builder.intervals;
        this.filter = builder.filter;
        this.granularity = builder.granularity;
        this.aggregations = builder.aggregations;
        this.postAggregations = builder.postAggregations;
        this.limit = builder.limit;
        this.order = builder.order;
        this.virtualColumns = builder.virtualColumns;
    }

    /**
     * The Builder constructor is private, so the two newBuilder methods are the only way to get a
     * builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public AbstractFilter getFilter() {
        return this.filter;
    }

    public void setFilter(final AbstractFilter filter) {
        this.filter = filter;
    }

    public AbstractGranularity getGranularity() {
        return this.granularity;
    }

    public void setGranularity(final AbstractGranularity granularity) {
        this.granularity = granularity;
    }

    public List<AbstractAggregator> getAggregations() {
        return this.aggregations;
    }

    public void setAggregations(final List<AbstractAggregator> aggregations) {
        this.aggregations = aggregations;
    }

    public List<AbstractPostAggregator> getPostAggregations() {
        return this.postAggregations;
    }

    public void setPostAggregations(final List<AbstractPostAggregator> postAggregations) {
        this.postAggregations = postAggregations;
    }

    public Long getLimit() {
        return this.limit;
    }

    public void setLimit(final Long limit) {
        this.limit = limit;
    }

    public DirectionType getOrder() {
        return this.order;
    }

    public void setOrder(final DirectionType order) {
        this.order = order;
    }

    public List<VirtualColumnSpec> getVirtualColumns() {
        return this.virtualColumns;
    }

    public void setVirtualColumns(final List<VirtualColumnSpec> virtualColumns) {
        this.virtualColumns = virtualColumns;
    }

    public static Builder newBuilder(final TimeSeriesRowCountQuery model) {
        // Fields are copied directly so a null limit is kept as null
        final Builder builder = new Builder();
        // The copy is shallow: the builder and the source query share the same context, data
        // source and list objects, so changing one of those lists changes both queries.
        builder.queryContext = model.queryContext;
        builder.dataSource = model.dataSource;
        builder.intervals = model.intervals;
        builder.filter = model.filter;
        builder.granularity = model.granularity;
        builder.aggregations = model.aggregations;
        builder.postAggregations = model.postAggregations;
        builder.limit = model.limit;
        builder.order = model.order;
        builder.virtualColumns = model.virtualColumns;
        return builder;
    }

    /**
     * Not thread-safe; each with-method changes this instance and returns it, so calls can be
     * chained and a later call for the same field replaces the earlier value.
     */
    public static final class Builder {
        private AbstractFilter                            filter;
        private AbstractGranularity                       granularity;
        private List<AbstractAggregator>                  aggregations;
        private List<AbstractPostAggregator>              postAggregations;
        private Long                                      limit;
        private DirectionType                             order;
        private AbstractDataSource                        dataSource;
        private List<Interval>                            intervals;
        public List<VirtualColumnSpec>                    virtualColumns;
        private QueryContext                              queryContext;

        private Builder() {
        }

        public Builder withAggregations(final List<AbstractAggregator> val) {
            this.aggregations = val;
            return this;
        }

        public Builder withOrder(final DirectionType val) {
            this.order = val;
            return this;
        }

        public Builder withPostAggregations(final List<AbstractPostAggregator> val) {
            this.postAggregations = val;
            return this;
        }

        public Builder withGranularity(final AbstractGranularity val) {
            this.granularity = val;
            return this;
        }

        public Builder withDataSource(final AbstractDataSource val) {
            this.dataSource = val;
            return this;
        }

        public Builder withIntervals(final List<Interval> val) {
            this.intervals = val;
            return this;
        }

        /**
         * A long argument is autoboxed, so once this is called the limit is never null;
         * withLimit(10) stores Long.valueOf(10).
         */
        public Builder withLimit(final long val) {
            this.limit = val;
            return this;
        }

        public Builder withFilter(final AbstractFilter val) {
            this.filter = val;
            return this;
        }

        public Builder withVirtualColumns(final List<VirtualColumnSpec> val) {
            this.virtualColumns = val;
            return this;
        }

        /**
         * Each call makes a new query, but queries built from the same builder share its list and
         * component objects.
         */
        public TimeSeriesRowCountQuery build() {
            return new TimeSeriesRowCountQuery(this);
        }

        /**
         * Declared after build(), but it can still be chained before it like any other
         * with-method.
         */
        public Builder withQueryContext(final QueryContext val) {
            this.queryContext = val;
            return this;
        }
    }

}
