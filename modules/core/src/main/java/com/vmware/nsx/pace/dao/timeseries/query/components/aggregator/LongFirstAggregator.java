/*
 * Describes a long-first aggregation over one field as a query component that Jackson serializes.
 * Instances come only from the nested Builder. Its build() passes name and fieldName to the
 * private constructor, which also stamps the type string from AggregatorType.LONG_FIRST.
 * newBuilder(copy) seeds a builder from an existing instance, so a changed variant can be built
 * without touching the original.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = Visibility.NONE, getterVisibility = Visibility.NONE,
                isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
public class LongFirstAggregator extends AbstractAggregator {

   @JsonProperty("fieldName")
   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(final String fieldName) {
      this.fieldName = fieldName;
   }


   private String fieldName;

   /**
    * Nothing is validated here: a field never set on the builder arrives as null.
    */
   private LongFirstAggregator(final Builder builder) {
      setType(AggregatorType.LONG_FIRST.getName());
      setName(builder.name);
      setFieldName(builder.fieldName);
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   public static Builder newBuilder(final LongFirstAggregator copy) {
      final Builder builder = new Builder();
      builder.name = copy.getName();
      builder.fieldName = copy.getFieldName();
      return builder;
   }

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

      public LongFirstAggregator build() {
         return new LongFirstAggregator(this);
      }
   }

}
