/*
 * A having spec of type "equalTo" that names an aggregation output and the number it is compared
 * against. The Java field aggregationName goes to JSON under the key "aggregation". Instances come
 * from the no-arg constructor plus setters, or from the builder; both set the type.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.having;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EqualToHavingSpec extends AbstractHavingSpec {
   private String aggregationName;
   /**
    * Held as Number so that integer and floating values both fit. Equality uses Number's own
    * equals, so Integer 5 and Long 5 make two specs unequal.
    */
   private Number value;

   public EqualToHavingSpec() {
      setType("equalTo");
   }

   private EqualToHavingSpec(final Builder builder) {
      setType("equalTo");
      this.aggregationName = builder.aggregationName;
      this.value = builder.value;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("aggregation")
   public String getAggregationName() {
      return aggregationName;
   }

   public void setAggregationName(final String aggregationName) {
      this.aggregationName = aggregationName;
   }

   @JsonProperty("value")
   public Number getValue() {
      return value;
   }

   public void setValue(final Number value) {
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
      final EqualToHavingSpec that = (EqualToHavingSpec) o;
      // Both fields take part, each null-safe through Objects.equals, so two specs with null
      // values on both sides are equal.
      return Objects.equals(aggregationName, that.aggregationName) && Objects.equals(value, that.value);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), aggregationName, value);
   }

   @Override
   public String toString() {
      return "EqualToHavingSpec{" + "aggregationName=" + aggregationName + ", " + "value=" + value + "}";
   }

   public static final class Builder {
      private String aggregationName;
      private Number value;

      private Builder() {
      }

      public Builder withAggregationName(final String val) {
         aggregationName = val;
         return this;
      }

      public Builder withValue(final Number val) {
         value = val;
         return this;
      }

      /**
       * build may be called with neither field set; the null fields are then left out of the JSON
       * rather than written as null.
       */
      public EqualToHavingSpec build() {
         return new EqualToHavingSpec(this);
      }
   }
}
