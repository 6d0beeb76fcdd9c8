/*
 * Describes a Druid selector filter, which keeps rows whose dimension equals one exact value.
 * Jackson writes type "selector", dimension and value, leaving nulls out. It is made from the
 * empty constructor and setters, from the two-argument constructor, or from newBuilder() with
 * withDimension, withValue and build().
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectorFilter extends AbstractFilter {
   private String dimension;
   /**
    * A single string that is compared as a whole. A null value drops the value key from the JSON
    * rather than writing null.
    */
   private String value;

   public SelectorFilter() {
      setType("selector");
   }

   /**
    * For example, new SelectorFilter("proto", "tcp").and(other) turns this filter into the first
    * child of a two-element AndFilter.
    */
   public SelectorFilter(final String dimension, final String value) {
      setType("selector");
      this.dimension = dimension;
      this.value = value;
   }

   private SelectorFilter(final Builder builder) {
      setType("selector");
      this.dimension = builder.dimension;
      this.value = builder.value;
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

   @JsonProperty("value")
   public String getValue() {
      return value;
   }

   public void setValue(final String value) {
      this.value = value;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final SelectorFilter that = (SelectorFilter) o;
      // Equal when type, dimension and value all match, with a null matching a null.
      return Objects.equals(dimension, that.dimension) && Objects.equals(value, that.value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), dimension, value);
   }

   @Override
   public String toString() {
      return "SelectorFilter{" + "dimension=" + dimension + ", " + "value=" + value + "}";
   }

   public static final class Builder {
      private String dimension;
      private String value;

      private Builder() {
      }

      public Builder withDimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder withValue(final String val) {
         value = val;
         return this;
      }

      public SelectorFilter build() {
         return new SelectorFilter(this);
      }
   }
}
