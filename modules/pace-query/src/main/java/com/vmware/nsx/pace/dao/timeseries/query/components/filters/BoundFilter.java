/*
 * Describes a Druid bound filter, which keeps rows whose dimension value lies between a lower and
 * an upper bound; Jackson serializes it and drops every null field. It can be made empty and
 * filled through setters, or built through newBuilder(), the with* methods and build(). Either way
 * the type is "bound". Leaving a bound null removes that side of the range from the JSON, so
 * setting only lower leaves the upper end open.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.orderby.SortingOrderType;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BoundFilter extends AbstractFilter {
   private String dimension;
   /**
    * Bounds are strings, so numbers are passed as text such as "10"; how two bounds compare
    * depends on ordering.
    */
   private String lower;
   /**
    * Boxed so that it can stay null and be left out. In Druid, true makes the lower bound
    * exclusive, while false or absent keeps it inclusive.
    */
   private Boolean lowerStrict;
   private String upper;
   private Boolean upperStrict;
   /**
    * Sent to Druid as the comparison order for lower and upper; a null leaves it out of the JSON.
    */
   private SortingOrderType ordering;

   public BoundFilter() {
      setType("bound");
   }

   /**
    * Copies all six bound fields from the builder. For example, withDimension("port"),
    * withLower("1024"), withUpper("2048") and withUpperStrict(true) give a filter that, under
    * Druid's rules and with an ordering that compares numbers, keeps 1024 up to but not including
    * 2048.
    */
   private BoundFilter(final Builder builder) {
      setType("bound");
      this.dimension = builder.dimension;
      this.lower = builder.lower;
      this.lowerStrict = builder.lowerStrict;
      this.upper = builder.upper;
      this.upperStrict = builder.upperStrict;
      this.ordering = builder.ordering;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("dimension")
   public String getDimension() {
      return dimension;
   }

   public void setDimension(final String dimension) {
      this.dimension = dimension;
   }

   @JsonProperty("lower")
   public String getLower() {
      return lower;
   }

   public void setLower(final String lower) {
      this.lower = lower;
   }

   @JsonProperty("lowerStrict")
   public Boolean getLowerStrict() {
      return lowerStrict;
   }

   public void setLowerStrict(final Boolean lowerStrict) {
      this.lowerStrict = lowerStrict;
   }

   @JsonProperty("upper")
   public String getUpper() {
      return upper;
   }

   public void setUpper(final String upper) {
      this.upper = upper;
   }

   @JsonProperty("upperStrict")
   public Boolean getUpperStrict() {
      return upperStrict;
   }

   public void setUpperStrict(final Boolean upperStrict) {
      this.upperStrict = upperStrict;
   }

   @JsonProperty("ordering")
   public SortingOrderType getOrdering() {
      return ordering;
   }

   public void setOrdering(final SortingOrderType ordering) {
      this.ordering = ordering;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final BoundFilter that = (BoundFilter) o;
      // Checks the type through AbstractFilter.equals first, then compares all six fields with
      // Objects.equals.
      return Objects.equals(dimension, that.dimension) && Objects.equals(lower, that.lower) && Objects.equals(lowerStrict, that.lowerStrict) && Objects.equals(upper, that.upper) && Objects.equals(upperStrict, that.upperStrict) && Objects.equals(ordering, that.ordering);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), dimension, lower, lowerStrict, upper, upperStrict, ordering);
   }

   @Override
   public String toString() {
      return "BoundFilter{" + "dimension=" + dimension + ", " + "lower=" + lower + ", " + "lowerStrict=" + lowerStrict + ", " + "upper=" + upper + ", " + "upperStrict=" + upperStrict + ", " + "ordering=" + ordering + "}";
   }

   public static final class Builder {
      private String dimension;
      private String lower;
      private Boolean lowerStrict;
      private String upper;
      private Boolean upperStrict;
      private SortingOrderType ordering;

      private Builder() {
      }

      public Builder withDimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder withLower(final String val) {
         lower = val;
         return this;
      }

      public Builder withLowerStrict(final Boolean val) {
         lowerStrict = val;
         return this;
      }

      public Builder withUpper(final String val) {
         upper = val;
         return this;
      }

      public Builder withUpperStrict(final Boolean val) {
         upperStrict = val;
         return this;
      }

      public Builder withOrdering(final SortingOrderType val) {
         ordering = val;
         return this;
      }

      public BoundFilter build() {
         return new BoundFilter(this);
      }
   }
}
