/*
 * Models a select-type time-series query carrying a filter, a sort direction, a granularity,
 * dimension and metric lists, and a paging spec, serialized to JSON through its annotated getters.
 * Instances come from the nine-argument constructor, from the nested Builder, or from the no-arg
 * constructor followed by setters. Equality and hashing combine the base-class result with these
 * fields, so two queries are equal only when super.equals holds and every listed component
 * matches. The class is marked deprecated.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs.AbstractDimensionSpec;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import com.vmware.nsx.pace.dao.timeseries.query.components.granularities.AbstractGranularity;

import java.util.List;
import java.util.Objects;

@JsonAutoDetect(
   fieldVisibility = JsonAutoDetect.Visibility.NONE,
   getterVisibility = JsonAutoDetect.Visibility.NONE,
   isGetterVisibility = JsonAutoDetect.Visibility.NONE,
   creatorVisibility = JsonAutoDetect.Visibility.NONE,
   setterVisibility = JsonAutoDetect.Visibility.NONE
)
@Deprecated
public class SelectQuery extends BaseTimeSeriesQuery {

   private PagingSpec pagingSpec;
   private AbstractFilter filter;
   /**
    * Uses Boolean rather than boolean, so an unset direction stays null. Null and false count as
    * different values in equals and hashCode.
    */
   private Boolean descending;
   private AbstractGranularity granularity;
   private List<AbstractDimensionSpec> dimensions;
   private List<String> metrics;

   /**
    * Unlike the other two constructors, this one does not set the query type, so the type keeps
    * whatever value the base class gives it until setQueryType is called.
    */
   public SelectQuery() {
   }

   /**
    * Assigns the inherited fields directly rather than through setters, and fixes the query type
    * to the SELECT name whatever the arguments are. The list arguments are stored as the same
    * references, not copied.
    */
   public SelectQuery(
      AbstractDataSource dataSource, List<Interval> intervals, AbstractFilter filter, Boolean descending,
      AbstractGranularity granularity, List<AbstractDimensionSpec> dimensions, List<String> metrics,
      PagingSpec pagingSpec, QueryContext context
   ) {
      this.dataSource = dataSource;
      this.queryType = TimeSeriesQueryType.SELECT.getName();
      this.queryContext = context;
      this.intervals = intervals;
      this.filter = filter;
      this.descending = descending;
      this.granularity = granularity;
      this.dimensions = dimensions;
      this.metrics = metrics;
      this.pagingSpec = pagingSpec;
   }

   /**
    * Routes each builder value through its setter, which reaches the same end state as the public
    * constructor. Builder fields that were never set become null.
    */
   private SelectQuery(Builder builder) {
      setQueryType(TimeSeriesQueryType.SELECT.getName());
      setDataSource(builder.dataSource);
      setQueryContext(builder.queryContext);
      setIntervals(builder.intervals);
      setFilter(builder.filter);
      setDescending(builder.descending);
      setGranularity(builder.granularity);
      setDimensions(builder.dimensions);
      setMetrics(builder.metrics);
      setPagingSpec(builder.pagingSpec);
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   /**
    * Makes a shallow copy: the builder holds the same list and component references as copy. A
    * later change to the list returned by copy.getMetrics() is therefore visible in queries
    * rebuilt from this builder.
    */
   public static Builder newBuilder(SelectQuery copy) {
      Builder builder = new Builder();
      builder.dataSource = copy.getDataSource();
      builder.queryContext = copy.getQueryContext();
      builder.intervals = copy.getIntervals();
      builder.filter = copy.getFilter();
      builder.descending = copy.getDescending();
      builder.granularity = copy.getGranularity();
      builder.dimensions = copy.getDimensions();
      builder.metrics = copy.getMetrics();
      builder.pagingSpec = copy.getPagingSpec();
      return builder;
   }

   @Override
   public String toString() {
      return "SelectQuery{" +
             "filter=" + filter +
             ", descending=" + descending +
             ", granularity=" + granularity +
             ", dimensions=" + dimensions +
             ", metrics=" + metrics +
             ", pagingSpec=" + pagingSpec +
             '}';
   }

   @JsonProperty("filter")
   public AbstractFilter getFilter() {
      return filter;
   }

   public void setFilter(AbstractFilter filter) {
      this.filter = filter;
   }

   @JsonProperty("descending")
   public Boolean getDescending() {
      return descending;
   }

   public void setDescending(Boolean descending) {
      this.descending = descending;
   }

   @JsonProperty("granularity")
   public AbstractGranularity getGranularity() {
      return granularity;
   }

   public void setGranularity(AbstractGranularity granularity) {
      this.granularity = granularity;
   }

   @JsonProperty("dimensions")
   public List<AbstractDimensionSpec> getDimensions() {
      return dimensions;
   }

   public void setDimensions(List<AbstractDimensionSpec> dimensions) {
      this.dimensions = dimensions;
   }

   @JsonProperty("metrics")
   public List<String> getMetrics() {
      return metrics;
   }

   public void setMetrics(List<String> metrics) {
      this.metrics = metrics;
   }

   @JsonProperty("pagingSpec")
   public PagingSpec getPagingSpec() {
      return pagingSpec;
   }

   public void setPagingSpec(PagingSpec pagingSpec) {
      this.pagingSpec = pagingSpec;
   }

   @Override
   public boolean equals(Object o) {
      // Checks run cheapest first: identity, then exact class, so a subclass instance never equals
      // a SelectQuery, then base-class equality, then each select field.
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }
      SelectQuery that = (SelectQuery) o;
      // Every field compared here also feeds hashCode below, which keeps equal objects hashing
      // alike. A field added to one method must be added to the other.
      return Objects.equals(intervals, that.intervals) && Objects.equals(filter, that.filter)
             && Objects.equals(descending, that.descending) && Objects.equals(granularity, that.granularity)
             && Objects.equals(dimensions, that.dimensions) && Objects.equals(metrics, that.metrics)
             && Objects.equals(pagingSpec, that.pagingSpec);
   }

   @Override
   public int hashCode() {
      // Folds the base hash in first so that base-class differences also affect the result;
      // Objects.hash accepts null fields.
      return Objects.hash(super.hashCode(), intervals, filter, descending, granularity, dimensions, metrics, pagingSpec);
   }

   /**
    * Chaining collector in which each with-method overwrites its field and returns this. Because
    * the constructor is private, instances come only from newBuilder().
    */
   public static final class Builder {
      private AbstractDataSource dataSource;
      private QueryContext queryContext;
      private List<Interval> intervals;
      private AbstractFilter filter;
      private Boolean descending;
      private AbstractGranularity granularity;
      private List<AbstractDimensionSpec> dimensions;
      private List<String> metrics;
      private PagingSpec pagingSpec;

      private Builder() {
         // called by static builder method()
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

      public Builder withFilter(AbstractFilter val) {
         filter = val;
         return this;
      }

      public Builder withDescending(Boolean val) {
         descending = val;
         return this;
      }

      public Builder withGranularity(AbstractGranularity val) {
         granularity = val;
         return this;
      }

      public Builder withDimensions(List<AbstractDimensionSpec> val) {
         dimensions = val;
         return this;
      }

      public Builder withMetrics(List<String> val) {
         metrics = val;
         return this;
      }

      public Builder withPagingSpec(PagingSpec val) {
         pagingSpec = val;
         return this;
      }

      public SelectQuery build() {
         return new SelectQuery(this);
      }
   }
}
