/*
 * Describes a top-N time-series query as a JSON-serializable value. Each query field carries a
 * @JsonProperty name, and instances are made only through a self-typed builder chain. The public
 * builder overloads start from the private builder() and fix queryType to "topN". One overload
 * takes the required parts (data source, intervals, granularity, dimension, metric); the other
 * copies every field from an existing query. build() on the concrete builder calls the protected
 * constructor, which lets the base class take its fields from the builder before the top-N fields
 * are copied. equals and hashCode cover the top-N fields and also delegate to the base class.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.topnmetric.AbstractTopNMetricSpec;

import java.util.List;

/**
 * TopNQuery class provides top N metrics ranked by a metric.
 * Example - Find out top 5 cpu usages by nodes.
 */
public class TopNQuery extends BaseTimeSeriesQuery
{
    @JsonProperty("granularity")
    private AbstractGranularity granularity;
    @JsonProperty("filter")
    private AbstractFilter filter;
    @JsonProperty("aggregations")
    private List<AbstractAggregator> aggregations;
    @JsonProperty("postAggregations")
    private List<AbstractPostAggregator> postAggregations;
    @JsonProperty("dimension")
    private AbstractDimensionSpec dimension;
    /**
     * The initializer of 1000 only survives in instances made by the private no-arg constructor.
     * The builder-based constructor replaces it with the builder's value, which both public
     * builder overloads set explicitly.
     */
    @JsonProperty("threshold")
    private int threshold = 1000;
    @JsonProperty("metric")
    private AbstractTopNMetricSpec metric;

    /**
     * Kept private so code outside the class cannot make a query without a builder. It leaves
     * every field null except threshold.
     */
    private TopNQuery() {
    }

    /**
     * Private entry point that returns a bare builder. Its threshold is the int default 0 and
     * queryType is unset, which is why outside code reaches it only through the overloads below,
     * both of which set these.
     */
    private static TopNQueryBuilder<?, ?> builder()
    {
        return new TopNQueryBuilderImpl();
    }

    public static TopNQueryBuilder<?, ?> builder(final AbstractDataSource dataSource, List<Interval> interval, AbstractGranularity granularity,
                                                 AbstractDimensionSpec dimension, AbstractTopNMetricSpec metric)
    {
        // queryType is fixed here, not left to the caller. Filter, aggregations, postAggregations
        // and queryContext stay unset and can be added on the returned builder; threshold starts
        // at 1000 and can be overridden there.
        return builder()
            .queryType("topN")
            .dataSource(dataSource)
            .intervals(interval)
            .granularity(granularity)
            .dimension(dimension)
            .threshold(1000)
            .metric(metric);
    }

    /**
     * Starts a builder pre-filled from an existing query, so a caller can change a few fields and
     * build a new one. Values are copied by reference, so the new query shares the same
     * aggregation and post-aggregation list objects as the source; replace them through the
     * builder rather than mutating them in place. queryType is set to "topN" again rather than
     * read from the source.
     */
    public static TopNQueryBuilder<?, ?> builder(TopNQuery topNQueryCp)
    {
        return builder()
            .queryType("topN")
            .dataSource(topNQueryCp.getDataSource())
            .intervals(topNQueryCp.intervals)
            .granularity(topNQueryCp.getGranularity())
            .filter(topNQueryCp.getFilter())
            .aggregations(topNQueryCp.getAggregations())
            .postAggregations(topNQueryCp.getPostAggregations())
            .dimension(topNQueryCp.getDimension())
            .threshold(topNQueryCp.getThreshold())
            .metric(topNQueryCp.getMetric())
            .queryContext(topNQueryCp.getQueryContext());
    }

    /**
     * TopN query granularity defined as given below <br/>
     * <pre>{@code "granularity": {
     *              "type": "period",
     *              "period": "P1M",
     *              "timeZone": "America/Los_Angeles"
     *         }}
     * }</pre>
     * * <pre>{@code "granularity": {
     *              "type": "period",
     *              "duration": "P1D"
     *         }}</pre>
     * Note - this can be either a string or a JSON object depending on
     * the granularity type.
     */
    public AbstractGranularity getGranularity()
    {
        return granularity;
    }

    /**
     * filters are perfect to include or exclude specific dimension values
     */
    public AbstractFilter getFilter()
    {
        return filter;
    }

    /**
     * The set of aggregations to apply.
     */
    public List<AbstractAggregator> getAggregations()
    {
        return aggregations;
    }

    /**
     * Supported post aggregations -
     * 1. Arithmetic
     * 2. fieldAccess
     * 3. finalizingFieldAccess
     * 4. constant
     * 5. javascript
     */
    public List<AbstractPostAggregator> getPostAggregations()
    {
        return postAggregations;
    }

    /**
     * It's defined either as String or JSON object.
     */
    public AbstractDimensionSpec getDimension()
    {
        return dimension;
    }

    /**
     * The number of items in the query result that should be returned
     */
    public int getThreshold()
    {
        return threshold;
    }

    /**
     * Options are
     * 1. alphaNumeric
     * 2. inverted
     * 3. numeric (differs based on output type)
     * 4. dimension
     */
    public AbstractTopNMetricSpec getMetric()
    {
        return metric;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (o == this) return true;
        if (!(o instanceof TopNQuery)) return false;
        final TopNQuery other = (TopNQuery) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain TopNQuery,
        // keeping equals symmetric when only one side is a subclass.
        if (!other.canEqual((Object) this)) return false;
        // Inherited fields are compared by the base class before any top-N field is checked.
        if (!super.equals(o)) return false;
        final Object this$granularity = this.getGranularity();
        final Object other$granularity = other.getGranularity();
        // Null-safe comparison: two nulls match and a null never matches a non-null; otherwise the
        // field's own equals decides. The same pattern repeats for each reference field below.
        if (this$granularity == null ? other$granularity != null : !this$granularity.equals(other$granularity)) return false;
        final Object this$filter = this.getFilter();
        final Object other$filter = other.getFilter();
        if (this$filter == null ? other$filter != null : !this$filter.equals(other$filter)) return false;
        final Object this$aggregations = this.getAggregations();
        final Object other$aggregations = other.getAggregations();
        if (this$aggregations == null ? other$aggregations != null : !this$aggregations.equals(other$aggregations)) return false;
        final Object this$postAggregations = this.getPostAggregations();
        final Object other$postAggregations = other.getPostAggregations();
        if (this$postAggregations == null ? other$postAggregations != null : !this$postAggregations.equals(other$postAggregations)) return false;
        final Object this$dimension = this.getDimension();
        final Object other$dimension = other.getDimension();
        if (this$dimension == null ? other$dimension != null : !this$dimension.equals(other$dimension)) return false;
        // threshold is a primitive int, so it is compared by value directly.
        if (this.getThreshold() != other.getThreshold()) return false;
        final Object this$metric = this.getMetric();
        final Object other$metric = other.getMetric();
        if (this$metric == null ? other$metric != null : !this$metric.equals(other$metric)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof TopNQuery;
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 59;
        // Starts from the base hash and folds in the same fields that equals compares, so equal
        // queries get equal hashes. Each step multiplies by 59 and adds the field's hash, or 43
        // for null. For example, with a base hash of 1 and a null granularity, the first step
        // gives 1 * 59 + 43 = 102.
        int result = super.hashCode();
        final Object $granularity = this.getGranularity();
        result = result * PRIME + ($granularity == null ? 43 : $granularity.hashCode());
        final Object $filter = this.getFilter();
        result = result * PRIME + ($filter == null ? 43 : $filter.hashCode());
        final Object $aggregations = this.getAggregations();
        result = result * PRIME + ($aggregations == null ? 43 : $aggregations.hashCode());
        final Object $postAggregations = this.getPostAggregations();
        result = result * PRIME + ($postAggregations == null ? 43 : $postAggregations.hashCode());
        final Object $dimension = this.getDimension();
        result = result * PRIME + ($dimension == null ? 43 : $dimension.hashCode());
        result = result * PRIME + this.getThreshold();
        final Object $metric = this.getMetric();
        result = result * PRIME + ($metric == null ? 43 : $metric.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists only the top-N fields; inherited values such as the data source and intervals are
        // not included, unlike the builder's toString, which adds super.toString().
        return "TopNQuery(granularity=" + this.getGranularity() + ", filter=" + this.getFilter() + ", aggregations=" + this.getAggregations() + ", postAggregations=" + this.getPostAggregations() + ", dimension=" + this.getDimension() + ", threshold=" + this.getThreshold() + ", metric=" + this.getMetric() + ")";
    }


    /**
     * Called from build(). super(builder) runs first so the base class reads its own fields from
     * the builder. The top-N fields are then copied as given, with no null checks or defaults, so
     * a metric or dimension never set on the builder stays null.
     */
    protected TopNQuery(final TopNQueryBuilder<?, ?> builder)
    {
        super(builder);
        this.granularity = builder.granularity;
        this.filter = builder.filter;
        this.aggregations = builder.aggregations;
        this.postAggregations = builder.postAggregations;
        this.dimension = builder.dimension;
        this.threshold = builder.threshold;
        this.metric = builder.metric;
    }

    public abstract static class TopNQueryBuilder<C extends TopNQuery, B extends TopNQueryBuilder<C, B>> extends BaseTimeSeriesQuery.BaseTimeSeriesQueryBuilder<C, B> {
        private AbstractGranularity granularity;
        private AbstractFilter filter;
        private List<AbstractAggregator> aggregations;
        private List<AbstractPostAggregator> postAggregations;
        private AbstractDimensionSpec dimension;
        private int threshold;
        private AbstractTopNMetricSpec metric;

        @JsonProperty("granularity")
        public B granularity(final AbstractGranularity granularity) {
            this.granularity = granularity;
            return self();
        }

        @JsonProperty("filter")
        public B filter(final AbstractFilter filter) {
            this.filter = filter;
            return self();
        }

        @JsonProperty("aggregations")
        public B aggregations(final List<AbstractAggregator> aggregations) {
            this.aggregations = aggregations;
            return self();
        }

        @JsonProperty("postAggregations")
        public B postAggregations(final List<AbstractPostAggregator> postAggregations)
        {
            this.postAggregations = postAggregations;
            return self();
        }

        @JsonProperty("dimension")
        public B dimension(final AbstractDimensionSpec dimension) {
            this.dimension = dimension;
            return self();
        }

        @JsonProperty("threshold")
        public B threshold(final int threshold) {
            this.threshold = threshold;
            return self();
        }

        @JsonProperty("metric")
        public B metric(final AbstractTopNMetricSpec metric) {
            this.metric = metric;
            return self();
        }

        /**
         * Each concrete builder returns itself here; every setter depends on this to hand back the
         * correct builder type.
         */
        @Override
        protected abstract B self();

        @Override
        public abstract C build();

        @Override
        public String toString() {
            return "TopNQuery.TopNQueryBuilder(super=" + super.toString() + ", granularity=" + this.granularity + ", filter=" + this.filter + ", aggregations=" + this.aggregations + ", postAggregations=" + this.postAggregations + ", dimension=" + this.dimension + ", threshold=" + this.threshold + ", metric=" + this.metric + ")";
        }
    }

    /**
     * The only concrete builder in this class, binding C to TopNQuery and B to itself. It is
     * private, so callers only ever see it as TopNQueryBuilder<?, ?>.
     */
    private static final class TopNQueryBuilderImpl extends TopNQueryBuilder<TopNQuery, TopNQueryBuilderImpl> {
        private TopNQueryBuilderImpl() {
        }

        @Override
        protected TopNQueryBuilderImpl self() {
            return this;
        }

        @Override
        public TopNQuery build() {
            return new TopNQuery(this);
        }
    }
}
