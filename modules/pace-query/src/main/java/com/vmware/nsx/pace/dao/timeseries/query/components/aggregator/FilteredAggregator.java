/*
 * Pairs a filter with an inner aggregator under the filtered type string and serializes both as
 * nested properties. The Builder collects the two parts, and its build() hands them to the private
 * constructor, which stamps the type from AggregatorType.FILTERED. No name is set there, and there
 * is no copy builder. equals, hashCode and toString all include both parts, so they recurse into
 * the nested objects.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;

import java.util.Objects;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
          setterVisibility = Visibility.NONE)
public class FilteredAggregator extends AbstractAggregator {


   /**
    * Both parts are held by reference: the object stores the same instances that were given to the
    * builder, so later changes to them show through this wrapper.
    */
   private AbstractFilter       filter;
   private AbstractAggregator   aggregator;

   @JsonProperty
   public AbstractFilter getFilter() {
      return filter;
   }

   public void setFilter(final AbstractFilter filter) {
      this.filter = filter;
   }

   @JsonProperty
   public AbstractAggregator getAggregator() {
      return aggregator;
   }

   public void setAggregator(final AbstractAggregator aggregator) {
      this.aggregator = aggregator;
   }

   /**
    * Requires the exact same class, then equal superclass state, then compares filter and
    * aggregator with Objects.equals. Two wrappers with both parts null therefore still compare
    * equal when their inherited state matches.
    */
   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if ((o == null) || (getClass() != o.getClass()))
         return false;
      if (!super.equals(o))
         return false;
      final FilteredAggregator that = (FilteredAggregator) o;
      return Objects.equals(filter, that.filter) && Objects.equals(aggregator, that.aggregator);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), filter, aggregator);
   }

   @Override
   public String toString() {
      return "FilteredAggregator{" + "filter=" + filter + ", aggregator=" + aggregator + ", type='" + type + '\'' + '}';
   }

   private FilteredAggregator(final Builder builder) {
      setType(AggregatorType.FILTERED.getName());
      setFilter(builder.filter);
      setAggregator(builder.aggregator);
   }

   public static Builder newBuilder() {
      return new Builder();
   }


   public static final class Builder {

      private AbstractFilter     filter;
      private AbstractAggregator aggregator;

      private Builder() {
      }

      public Builder withFilter(final AbstractFilter val) {
         filter = val;
         return this;
      }

      public Builder withAggregator(final AbstractAggregator val) {
         aggregator = val;
         return this;
      }

      public FilteredAggregator build() {
         return new FilteredAggregator(this);
      }
   }
}
