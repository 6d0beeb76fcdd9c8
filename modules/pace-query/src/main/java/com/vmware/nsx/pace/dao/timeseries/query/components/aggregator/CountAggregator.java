/*
 * Builds a count aggregator whose JSON carries only "type" and "name"; both the constructor and
 * Builder set the type to the count name.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CountAggregator extends AbstractAggregator {

   public CountAggregator() {
      setType(AggregatorType.COUNT.getName());
   }

   /**
    * Only the output name comes from the builder; if it was never set it stays null, and NON_NULL
    * leaves it out.
    */
   private CountAggregator(final Builder builder) {
      setName(builder.name);
      setType(AggregatorType.COUNT.getName());
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static final class Builder {
      private String name;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public CountAggregator build() {
         return new CountAggregator(this);
      }
   }
}
