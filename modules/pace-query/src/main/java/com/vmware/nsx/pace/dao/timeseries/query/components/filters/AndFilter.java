/*
 * Combines child filters so that a row must match every one of them; Jackson writes it as type
 * "and" with a fields array. AbstractFilter.and builds one from exactly two filters, while the
 * constructors and the builder accept a whole list.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AndFilter extends AbstractFilter {
   private List<AbstractFilter> fields;

   public AndFilter() {
      setType("and");
   }

   /**
    * Keeps the caller's list itself, so later changes to that list show up in this filter.
    */
   public AndFilter(final List<AbstractFilter> fields) {
      setType("and");
      this.fields = fields;
   }

   private AndFilter(final Builder builder) {
      setType("and");
      this.fields = builder.fields;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("fields")
   public List<AbstractFilter> getFields() {
      return fields;
   }

   public void setFields(final List<AbstractFilter> fields) {
      this.fields = fields;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final AndFilter that = (AndFilter) o;
      // Compares the child lists in order, so the same children in another order are not equal.
      return Objects.equals(fields, that.fields);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), fields);
   }

   @Override
   public String toString() {
      return "AndFilter{" + "fields=" + fields + "}";
   }

   public static final class Builder {
      private List<AbstractFilter> fields;

      private Builder() {
      }

      public Builder fields(final List<? extends AbstractFilter> val) {
         // Copies the list, so the caller may change it after this call; null stays null and
         // leaves fields out of the JSON.
         fields = val == null ? null : new ArrayList<>(val);
         return this;
      }

      public AndFilter build() {
         return new AndFilter(this);
      }
   }
}
