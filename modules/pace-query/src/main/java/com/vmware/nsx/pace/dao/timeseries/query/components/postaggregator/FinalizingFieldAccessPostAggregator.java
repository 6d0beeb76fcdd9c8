/*
 * A post-aggregator of type "finalizingFieldAccess" that exposes another output, named by
 * fieldName, under its own name. The type string is read from
 * PostAggregatorType.FINALIZING_FIELD_ACCESS, so it always matches the enum. Instances come from
 * the builder, which also carries the name, or from the no-arg constructor with setters.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FinalizingFieldAccessPostAggregator extends AbstractPostAggregator {
   private String fieldName;

   public FinalizingFieldAccessPostAggregator() {
      setType(PostAggregatorType.FINALIZING_FIELD_ACCESS.getName());
   }

   private FinalizingFieldAccessPostAggregator(final Builder builder) {
      // name lives in the base class, so the private constructor passes it there through setName.
      setName(builder.name);
      setType(PostAggregatorType.FINALIZING_FIELD_ACCESS.getName());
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
      // super.equals compares type and name, so two instances that read the same field under
      // different names are unequal.
      if (!super.equals(o))
         return false;
      final FinalizingFieldAccessPostAggregator that = (FinalizingFieldAccessPostAggregator) o;
      return Objects.equals(fieldName, that.fieldName);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), fieldName);
   }

   @Override
   public String toString() {
      // Only fieldName is shown; the name and type are left out of the text.
      return "FinalizingFieldAccessPostAggregator{" + "fieldName=" + fieldName + "}";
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

      /**
       * build checks nothing; a missing fieldName stays null and is omitted from the JSON.
       */
      public FinalizingFieldAccessPostAggregator build() {
         return new FinalizingFieldAccessPostAggregator(this);
      }
   }
}
