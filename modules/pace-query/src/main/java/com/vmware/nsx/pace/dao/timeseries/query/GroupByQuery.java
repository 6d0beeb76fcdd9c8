/*
 * Describes a group-by query, adding granularity, dimensions, virtual columns, aggregations,
 * post-aggregations, a filter, and having and limit specs to the base fields. Unlike ScanQuery it
 * uses its own hand-written Builder instead of the Lombok builder chain. Both constructors set
 * queryType to the group-by name, and the builder offers no way to change it. The JSON names sit
 * on the getters here, not on the fields. A query can wrap another group-by query through a query
 * data source, which isNestedGroupByQuery detects and getInnerGroupByQuery unwraps.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.DataSourceType;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.QueryDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.VirtualColumnSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.having.AbstractHavingSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator.AbstractPostAggregator;
import lombok.Getter;

import java.util.List;
import java.util.Objects;

@Getter
@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class GroupByQuery extends BaseTimeSeriesQuery {

    private AbstractGranularity granularity;
    private AbstractLimitSpec limitSpec;
    private AbstractHavingSpec having;
    private List< AbstractDimensionSpec > dimensions;
    private List< VirtualColumnSpec > virtualColumns;
    private List< AbstractAggregator > aggregations;
    private List< AbstractPostAggregator > postAggregations;
    private AbstractFilter filter;


    /**
     * Still stamps the group-by query type, so an instance filled in through setters serializes
     * with the right queryType.
     */
    public GroupByQuery() {
        super();
        this.queryType = TimeSeriesQueryType.GROUP_BY.getName();
    }

    /**
     * Copies each builder value through the setters. The context reaches the base class through
     * setQueryContext because this Builder does not extend BaseDruidQueryBuilder.
     */
    private GroupByQuery(Builder builder) {
        this.queryType = TimeSeriesQueryType.GROUP_BY.getName();
        setGranularity(builder.granularity);
        setAggregations(builder.aggregations);
        setPostAggregations(builder.postAggregations);
        setDataSource(builder.dataSource);
        setQueryContext(builder.queryContext);
        setIntervals(builder.intervals);
        setLimitSpec(builder.limitSpec);
        setHaving(builder.having);
        setDimensions(builder.dimensions);
        setFilter(builder.filter);
        setHaving(builder.having);
        setVirtualColumns(builder.virtualColumns);
    }


    public static Builder newBuilder( ) {
        return new Builder();
    }

    /**
     * Starts a builder preloaded from an existing query, so a caller can change a few parts and
     * build a variant. Values are copied by reference, so both queries share the same list objects
     * and a change to one list shows in both. queryType is not copied; the constructor sets it
     * again.
     */
    public static Builder newBuilder( GroupByQuery copy ) {
        Builder builder = new Builder();
        builder.dataSource = copy.getDataSource();
        builder.granularity = copy.getGranularity();
        builder.aggregations = copy.getAggregations();
        builder.queryContext = copy.getQueryContext();
        builder.intervals = copy.getIntervals();
        builder.limitSpec = copy.getLimitSpec();
        builder.having = copy.getHaving();
        builder.dimensions = copy.getDimensions();
        builder.filter = copy.getFilter();
        builder.postAggregations = copy.getPostAggregations();
        builder.virtualColumns = copy.getVirtualColumns();

        return builder;
    }

    /**
     * Prints only group-by parts; the data source, query type, intervals and context do not
     * appear.
     */
    @Override
    public String toString( ) {
        return "GroupByQuery{" +
                "granularity=" + granularity +
                ", limitSpec=" + limitSpec +
                ", having=" + having +
                ", dimensions=" + dimensions +
                ", virtualColumns=" + virtualColumns +
                ", aggregations=" + aggregations +
                ", filter=" + filter +
                '}';
    }

    /**
     * Jackson takes the "granularity" name from this getter, since the field has no annotation and
     * auto-detection is off.
     */
    @JsonProperty( "granularity" )
    public AbstractGranularity getGranularity() {
        return granularity;
    }


    public void setGranularity(final AbstractGranularity granularity) {
        this.granularity = granularity;
    }


    @JsonProperty( "aggregations" )
    public List< AbstractAggregator > getAggregations() {
        return aggregations;
    }


    public void setAggregations(final List< AbstractAggregator > aggregations) {
        this.aggregations = aggregations;
    }


    @JsonProperty( "postAggregations" )
    public List< AbstractPostAggregator > getPostAggregations() {
        return postAggregations;
    }


    public void setPostAggregations(final List< AbstractPostAggregator > postAggregations) {
        this.postAggregations = postAggregations;
    }


    @JsonProperty( "limitSpec" )
    public AbstractLimitSpec getLimitSpec() {
        return limitSpec;
    }


    public void setLimitSpec(final AbstractLimitSpec limitSpec) {
        this.limitSpec = limitSpec;
    }


    @JsonProperty( "having" )
    public AbstractHavingSpec getHaving() {
        return having;
    }


    public void setHaving(final AbstractHavingSpec having) {
        this.having = having;
    }


    @JsonProperty( "dimensions" )
    public List< AbstractDimensionSpec > getDimensions() {
        return dimensions;
    }


    public void setDimensions(final List< AbstractDimensionSpec > dimensions) {
        this.dimensions = dimensions;
    }


    @JsonProperty( "virtualColumns" )
    public List< VirtualColumnSpec > getVirtualColumns() {
        return virtualColumns;
    }


    public void setVirtualColumns(final List< VirtualColumnSpec > virtualColumns) {
        this.virtualColumns = virtualColumns;
    }


    @JsonProperty( "filter" )
    public AbstractFilter getFilter() {
        return filter;
    }


    public void setFilter(final AbstractFilter filter) {
        this.filter = filter;
    }


    /**
     * True only when a data source is set and it reports type QUERY; a null data source gives
     * false rather than an exception.
     */
    public boolean isNestedGroupByQuery( ) {
        return getDataSource() != null && getDataSource().getType() == DataSourceType.QUERY;
    }

    // Expects the data source to be a query data source wrapping a group-by query.
    public GroupByQuery getInnerGroupByQuery( ) {
        // The two unchecked casts throw ClassCastException if the data source is not a
        // QueryDataSource or the inner query is not a GroupByQuery. A null data source throws
        // NullPointerException, a case that isNestedGroupByQuery rules out.
        return ( GroupByQuery ) ( ( QueryDataSource ) getDataSource() ).getQuery();
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * GroupByQuery. super.equals adds the Lombok comparison of the base fields: data source, query
     * type, intervals and context.
     */
    @Override
    public boolean equals(Object o) {
        if ( this == o )
            return true;
        if ( o == null || getClass() != o.getClass() )
            return false;
        if ( !super.equals(o) )
            return false;
        GroupByQuery that = ( GroupByQuery ) o;
        return Objects.equals(granularity, that.granularity) && Objects.equals(limitSpec, that.limitSpec) &&
                Objects.equals(having, that.having) && Objects.equals(dimensions, that.dimensions) &&
                Objects.equals(virtualColumns, that.virtualColumns) && Objects.equals(aggregations, that.aggregations) &&
                Objects.equals(postAggregations, that.postAggregations) && Objects.equals(filter, that.filter);
    }

    /**
     * Mixes in super.hashCode so that two queries equal under equals, which also compares the base
     * fields, also hash the same.
     */
    @Override
    public int hashCode( ) {
        return Objects.hash(super.hashCode(), granularity, limitSpec, having, dimensions, virtualColumns, aggregations, postAggregations,
                filter);
    }


    /**
     * Each with-method overwrites one value and returns the same builder. build can be called more
     * than once, and each call gives a new query sharing the builder's current values.
     */
    public final static class Builder {

        public List< VirtualColumnSpec > virtualColumns;
        private AbstractGranularity granularity;
        private List< AbstractAggregator > aggregations;
        private List< AbstractPostAggregator > postAggregations;
        private AbstractDataSource dataSource;
        private QueryContext queryContext;
        private List< Interval > intervals;
        private AbstractLimitSpec limitSpec;
        private AbstractHavingSpec having;
        private List< AbstractDimensionSpec > dimensions;
        private AbstractFilter filter;

        private Builder() {
        }


        public Builder withAggregations(List< AbstractAggregator > val) {
            aggregations = val;
            return this;
        }

        public Builder withPostAggregations(List< AbstractPostAggregator > val) {
            postAggregations = val;
            return this;
        }

        public Builder withGranularity(AbstractGranularity val) {
            granularity = val;
            return this;
        }

        public Builder withDataSource(AbstractDataSource val) {
            dataSource = val;
            return this;
        }

        public Builder withQueryContext(QueryContext val) {
            queryContext = val;
            return this;
        }

        public Builder withIntervals(List< Interval > val) {
            intervals = val;
            return this;
        }

        public Builder withLimitSpec(AbstractLimitSpec val) {
            limitSpec = val;
            return this;
        }

        public Builder withHaving(AbstractHavingSpec val) {
            having = val;
            return this;
        }

        public Builder withDimensions(List< AbstractDimensionSpec > val) {
            dimensions = val;
            return this;
        }

        public Builder withFilter(AbstractFilter val) {
            filter = val;
            return this;
        }

        public Builder withVirtualColumns(List< VirtualColumnSpec > val) {
            virtualColumns = val;
            return this;
        }

        /**
         * Values left unset stay null, since build checks nothing; a query without a data source
         * or intervals is still created.
         */
        public GroupByQuery build( ) {
            return new GroupByQuery(this);
        }
    }
}
