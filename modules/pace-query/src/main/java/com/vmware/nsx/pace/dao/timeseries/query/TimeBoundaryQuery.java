/*
 * Describes a time-boundary request made of a data source, a bound, a filter and a context,
 * serialized to JSON through the annotated getters. Unlike the other queries here, it does not
 * extend the shared base class; it keeps its own queryType field, which the constructor fixes to
 * "timeBoundary". Lombok's @Builder on the constructors supplies builders for both this class and
 * the nested Bound.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import lombok.Builder;

import java.time.LocalDateTime;
import java.util.Objects;

@JsonAutoDetect(
   fieldVisibility = JsonAutoDetect.Visibility.NONE,
   getterVisibility = JsonAutoDetect.Visibility.NONE,
   isGetterVisibility = JsonAutoDetect.Visibility.NONE,
   creatorVisibility = JsonAutoDetect.Visibility.NONE,
   setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class TimeBoundaryQuery {
   private String queryType;
   private AbstractDataSource dataSource;
   private Bound bound;
   private AbstractFilter filter;
   private QueryContext context;

   /**
    * Lombok generates a builder whose build() calls this constructor, so built instances also get
    * the fixed queryType. Only setQueryType can change it afterwards.
    */
   @Builder
   public TimeBoundaryQuery(
      final AbstractDataSource dataSource,
      final Bound bound,
      final AbstractFilter filter,
      final QueryContext context) {
      this.dataSource = dataSource;
      this.bound = bound;
      this.filter = filter;
      this.context = context;
      this.queryType = "timeBoundary";
   }

   @JsonProperty("queryType")
   public String getQueryType() {
      return queryType;
   }

   public void setQueryType(String queryType) {
      this.queryType = queryType;
   }

   @JsonProperty("dataSource")
   public AbstractDataSource getDataSource() {
      return dataSource;
   }

   public void setDataSource(AbstractDataSource dataSource) {
      this.dataSource = dataSource;
   }

   @JsonProperty("bound")
   public Bound getBound() {
      return bound;
   }

   public void setBound(Bound bound) {
      this.bound = bound;
   }

   @JsonProperty("filter")
   public AbstractFilter getFilter() {
      return filter;
   }

   public void setFilter(AbstractFilter filter) {
      this.filter = filter;
   }

   @JsonProperty("context")
   public QueryContext getContext() {
      return context;
   }

   public void setContext(QueryContext context) {
      this.context = context;
   }

   /**
    * queryType is left out of both equality and hashCode, so two queries that differ only in that
    * field compare equal and hash alike.
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }

      final TimeBoundaryQuery that = (TimeBoundaryQuery) obj;
      return Objects.equals(dataSource, that.getDataSource()) &&
             Objects.equals(bound, that.getBound()) &&
             Objects.equals(filter, that.getFilter()) &&
             Objects.equals(context, that.getContext());
   }

   @Override
   public int hashCode() {
      return Objects.hash(dataSource, bound, filter, context);
   }

   /**
    * Pair of LocalDateTime limits with no zone or offset. The fields are package-private, so code
    * in this package can read or write them directly as well as through the accessors.
    */
   public static class Bound {
      LocalDateTime minTime;
      LocalDateTime maxTime;

      @Builder
      public Bound(LocalDateTime minTime, LocalDateTime maxTime) {
         this.minTime = minTime;
         this.maxTime = maxTime;
      }

      @JsonProperty("minTime")
      public LocalDateTime getMinTime() {
         return minTime;
      }

      public void setMinTime(LocalDateTime minTime) {
         this.minTime = minTime;
      }

      @JsonProperty("maxTime")
      public LocalDateTime getMaxTime() {
         return maxTime;
      }

      public void setMaxTime(LocalDateTime maxTime) {
         this.maxTime = maxTime;
      }

      @Override
      public boolean equals(Object obj) {
         if (this == obj) {
            return true;
         }
         if (obj == null || getClass() != obj.getClass()) {
            return false;
         }

         final Bound that = (Bound) obj;
         return Objects.equals(minTime, that.getMinTime()) &&
                Objects.equals(maxTime, that.getMaxTime());
      }

      @Override
      public int hashCode() {
         return Objects.hash(minTime, maxTime);
      }

      /**
       * Declaring this class by hand lets Lombok add the minTime and maxTime setter methods around
       * these fields while keeping this build(), which passes both values straight to the
       * constructor.
       */
      public static class BoundBuilder {

         private LocalDateTime minTime;
         private LocalDateTime maxTime;

         public Bound build() {
            return new Bound(minTime, maxTime);
         }
      }
   }
}
