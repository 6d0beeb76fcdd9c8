/*
 * Models a search-type time-series query as a JSON-serializable bean that can be filled through
 * setters or through the nested Builder. The builder only collects values, and build() hands them
 * to a private constructor that routes each one through the public setters, so the setters are
 * where every value enters. Both constructors fix the query type string. newBuilder(copy) seeds a
 * builder from an existing query so it can be edited and rebuilt.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.search.SearchQuerySpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.AbstractLimitSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.SortingOrderType;

import java.util.List;

@JsonAutoDetect(
   fieldVisibility = JsonAutoDetect.Visibility.NONE,
   getterVisibility = JsonAutoDetect.Visibility.NONE,
   isGetterVisibility = JsonAutoDetect.Visibility.NONE,
   creatorVisibility = JsonAutoDetect.Visibility.NONE,
   setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class SearchQuery extends BaseTimeSeriesQuery {

    private List<AbstractDimensionSpec> searchDimensions;
    private SearchQuerySpec query;
    private AbstractGranularity granularity;
    private AbstractLimitSpec limitSpec;
    private AbstractFilter filter;
    /**
     * The LEXICOGRAPHIC default survives only for objects made with the public no-arg constructor.
     * The builder path overwrites it with whatever the builder holds, which is null unless
     * withOrdering was called.
     */
    private SortingOrderType ordering = SortingOrderType.LEXICOGRAPHIC;

    /**
     * Fixes the query type so that an instance created empty and then filled by setters is still
     * tagged as a search query.
     */
    public SearchQuery() {
        this.queryType = TimeSeriesQueryType.SEARCH.getName();
    }

    /**
     * Sets the type first, then copies each builder value through its setter, using the inherited
     * setters for the base-class fields. Every field is assigned, so a builder field left unset
     * gives null here instead of keeping a default.
     */
    private SearchQuery(Builder builder) {
        queryType = TimeSeriesQueryType.SEARCH.getName();
        setGranularity(builder.granularity);
        setDataSource(builder.dataSource);
        setQueryContext(builder.queryContext);
        setIntervals(builder.intervals);
        setLimitSpec(builder.limitSpec);
        setSearchDimensions(builder.searchDimensions);
        setFilter(builder.filter);
        setQuery(builder.query);
        setOrdering(builder.ordering);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies references, not contents. The returned builder shares the same lists and component
     * objects as copy, so mutating the searchDimensions list afterwards changes both the original
     * and any query rebuilt from it. queryType is not copied because build() sets it again.
     */
    public static Builder newBuilder(SearchQuery copy) {
        Builder builder = new Builder();
        builder.dataSource = copy.getDataSource();
        builder.granularity = copy.getGranularity();
        builder.queryContext = copy.getQueryContext();
        builder.intervals = copy.getIntervals();
        builder.limitSpec = copy.getLimitSpec();
        builder.searchDimensions = copy.getSearchDimensions();
        builder.filter = copy.getFilter();
        builder.query = copy.getQuery();
        builder.ordering = copy.getOrdering();
        return builder;
    }

    @Override
    public String toString() {
        // Shows only the search-specific settings; dataSource, intervals, context and query are
        // left out of the string.
        return "GroupByQuery{" +
                "granularity=" + granularity +
                ", limitSpec=" + limitSpec +
                ", dimensions=" + searchDimensions +
                ", sortingOrder=" + ordering +
                ", filter=" + filter +
                '}';
    }

    @JsonProperty("granularity")
    public AbstractGranularity getGranularity() {
        return granularity;
    }

    public void setGranularity(AbstractGranularity granularity) {
        this.granularity = granularity;
    }

    @JsonProperty("limitSpec")
    public AbstractLimitSpec getLimitSpec() {
        return limitSpec;
    }

    public void setLimitSpec(AbstractLimitSpec limitSpec) {
        this.limitSpec = limitSpec;
    }

    @JsonProperty("searchDimensions")
    public List<AbstractDimensionSpec> getSearchDimensions() {
        return searchDimensions;
    }

    public void setSearchDimensions(List<AbstractDimensionSpec> dimensions) {
        this.searchDimensions = dimensions;
    }

    @JsonProperty("filter")
    public AbstractFilter getFilter() {
        return filter;
    }

    public void setFilter(AbstractFilter filter) {
        this.filter = filter;
    }

    @JsonProperty("query")
    public SearchQuerySpec getQuery() {
        return query;
    }

    public void setQuery(SearchQuerySpec query) {
        this.query = query;
    }

    @JsonProperty("ordering")
    public SortingOrderType getOrdering() {
        return ordering;
    }

    public void setOrdering(SortingOrderType ordering) {
        this.ordering = ordering;
    }

    /**
     * Each with-method stores the value as given and returns this, so calls chain in any order and
     * a repeated call for a field replaces the earlier value. build() may be called more than
     * once; each call creates a new query that shares the same referenced values.
     */
    public static final class Builder {
        private AbstractGranularity granularity;
        private AbstractDataSource dataSource;
        private QueryContext queryContext;
        private List<Interval> intervals;
        private AbstractLimitSpec limitSpec;
        private SortingOrderType ordering;
        private List<AbstractDimensionSpec> searchDimensions;
        private AbstractFilter filter;
        private SearchQuerySpec query;

        private Builder() {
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

        public Builder withIntervals(List<Interval> val) {
            intervals = val;
            return this;
        }

        public Builder withLimitSpec(AbstractLimitSpec val) {
            limitSpec = val;
            return this;
        }

        public Builder withSearchDimensions(List<AbstractDimensionSpec> val) {
            searchDimensions = val;
            return this;
        }

        public Builder withFilter(AbstractFilter val) {
            filter = val;
            return this;
        }

        /**
         * If this is never called, the built query's ordering is null, not LEXICOGRAPHIC.
         */
        public Builder withOrdering(SortingOrderType val) {
            ordering = val;
            return this;
        }

        public Builder withQuery(SearchQuerySpec val) {
            query = val;
            return this;
        }

        public SearchQuery build() {
            return new SearchQuery(this);
        }
    }
}
