/*
 * Describes a long-minimum aggregator over one named field, built through a Builder and serialized
 * by Jackson. Auto-detection is switched off, so fieldName appears in JSON only through its
 * @JsonProperty getter, next to whatever the base class annotates. The private constructor fixes
 * the type to "longMin", so callers supply only name and fieldName.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
      isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE,
      setterVisibility = JsonAutoDetect.Visibility.NONE)
public class LongMinAggregator extends AbstractAggregator {
   private String fieldName;

   @JsonProperty("fieldName")
   public String getFieldName() {
      return fieldName;
   }

   public void setFieldName(String fieldName) {
      this.fieldName = fieldName;
   }

   private LongMinAggregator(Builder builder) {
      setType(AggregatorType.LONG_MIN.getName());
      setName(builder.name);
      setFieldName(builder.fieldName);
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   /**
    * Seeds a builder from an existing aggregator so a modified copy can be built. The type is not
    * copied, because the constructor always sets it.
    */
   public static Builder newBuilder(LongMinAggregator copy) {
      Builder builder = new Builder();
      builder.name = copy.getName();
      builder.fieldName = copy.getFieldName();
      return builder;
   }

   public static final class Builder {
      private String name;
      private String fieldName;

      private Builder() {
      }

      public Builder withName(String val) {
         name = val;
         return this;
      }

      public Builder withFieldName(String val) {
         fieldName = val;
         return this;
      }

      /**
       * Fields never set stay null, because build does no validation.
       */
      public LongMinAggregator build() {
         return new LongMinAggregator(this);
      }
   }
}
