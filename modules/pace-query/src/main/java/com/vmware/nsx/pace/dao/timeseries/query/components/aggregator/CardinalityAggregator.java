/*
 * Builds a cardinality aggregator over an array of field names. It is created either through the
 * constructor plus setters or through Builder, and both routes set the type to the cardinality
 * name.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Arrays;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardinalityAggregator extends AbstractAggregator {
   /**
    * Written to JSON under "fields", not "fieldName", because the getter carries that property
    * name.
    */
   private String[] fieldName;

   public CardinalityAggregator() {
      setType(AggregatorType.CARDINALITY.getName());
   }

   /**
    * The builder route sets name, type and fields in one step; the array is kept as the same
    * reference the builder held.
    */
   private CardinalityAggregator(final Builder builder) {
      setName(builder.name);
      setType(AggregatorType.CARDINALITY.getName());
      this.fieldName = builder.fieldName;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("fields")
   public String[] getFieldName() {
      return fieldName;
   }

   public void setFieldName(final String[] fieldName) {
      this.fieldName = fieldName;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final CardinalityAggregator that = (CardinalityAggregator) o;
      // Arrays.equals compares contents, so two aggregators built from separate arrays with the
      // same names in the same order are equal.
      return Arrays.equals(fieldName, that.fieldName);
   }

   @Override
   public int hashCode() {
      // Arrays.hashCode matches the content-based equals.
      return Objects.hash(super.hashCode(), Arrays.hashCode(fieldName));
   }

   @Override
   public String toString() {
      // Prints only the fields, not the name or type.
      return "CardinalityAggregator{" + "fieldName=" + Arrays.toString(fieldName) + "}";
   }

   public static final class Builder {
      private String name;
      private String[] fieldName;

      private Builder() {
      }

      public Builder withName(final String val) {
         name = val;
         return this;
      }

      public Builder withFieldName(final String[] val) {
         fieldName = val;
         return this;
      }

      public CardinalityAggregator build() {
         return new CardinalityAggregator(this);
      }
   }
}
