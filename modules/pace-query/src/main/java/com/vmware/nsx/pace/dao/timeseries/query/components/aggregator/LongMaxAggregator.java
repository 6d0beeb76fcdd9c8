/*
 * Builds a long-max aggregator that reads one input field and writes its result under the
 * aggregator name. Both the no-argument constructor with setters and Builder set the type to the
 * long-max name.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LongMaxAggregator extends AbstractAggregator {
   /**
    * Serialized as "fieldName" through the annotated getter, and omitted while null.
    */
   private String fieldName;

   public LongMaxAggregator() {
      setType(AggregatorType.LONG_MAX.getName());
   }

   private LongMaxAggregator(final Builder builder) {
      setName(builder.name);
      setType(AggregatorType.LONG_MAX.getName());
      this.fieldName = builder.fieldName;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("fieldName")
   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(final String fieldName) {
      this.fieldName = fieldName;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // This check runs after the exact class test, so equality needs matching type, name and
      // field.
      if (!super.equals(o))
         return false;
      final LongMaxAggregator that = (LongMaxAggregator) o;
      return Objects.equals(fieldName, that.fieldName);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), fieldName);
   }

   @Override
   public String toString() {
      // Prints only the input field, not the name or type.
      return "LongMaxAggregator{" + "fieldName=" + fieldName + "}";
   }

   /**
    * Each with* call overwrites the previous value. build() may be called more than once, and each
    * call makes a new aggregator.
    */
   public static final class Builder {
      private String name;
      private String fieldName;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withFieldName(final String val) {
         fieldName = val;
         return this;
      }

      public LongMaxAggregator build() {
         return new LongMaxAggregator(this);
      }
   }
}
