/*
 * Describes a Druid in filter, which keeps rows whose dimension equals one of a list of strings;
 * Jackson serializes it and drops null fields. It comes from the empty constructor and setters,
 * from the two-argument constructor, or from newBuilder() with dimension, values and build().
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InFilter extends AbstractFilter {
   private String dimension;
   /**
    * Neither the constructor nor the builder copies this list, so the filter shares it with
    * whoever passed it in.
    */
   private List<String> values;

   public InFilter() {
      setType("in");
   }

   /**
    * For example, new InFilter("proto", List.of("tcp", "udp")) writes type "in", dimension "proto"
    * and values ["tcp","udp"].
    */
   public InFilter(final String dimension, final List<String> values) {
      setType("in");
      this.dimension = dimension;
      this.values = values;
   }

   private InFilter(final Builder builder) {
      setType("in");
      this.dimension = builder.dimension;
      this.values = builder.values;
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

   @JsonProperty("values")
   public List<String> getValues() {
      return values;
   }

   public void setValues(final List<String> values) {
      this.values = values;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final InFilter that = (InFilter) o;
      // The two value lists must hold the same strings in the same order to be equal.
      return Objects.equals(dimension, that.dimension) && Objects.equals(values, that.values);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), dimension, values);
   }

   @Override
   public String toString() {
      return "InFilter{" + "dimension=" + dimension + ", " + "values=" + values + "}";
   }

   public static final class Builder {
      private String dimension;
      private List<String> values;

      private Builder() {
      }

      public Builder dimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder values(final List<String> val) {
         values = val;
         return this;
      }

      public InFilter build() {
         return new InFilter(this);
      }
   }
}
