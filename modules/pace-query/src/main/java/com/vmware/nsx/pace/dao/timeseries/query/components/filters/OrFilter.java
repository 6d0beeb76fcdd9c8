/*
 * Combines child filters so that a row matches when any one of them does; Jackson writes type "or"
 * with a fields array. AbstractFilter.or builds one from exactly two filters, while the
 * constructors and the builder take a whole list.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrFilter extends AbstractFilter {
   private List<AbstractFilter> fields;

   public OrFilter() {
      setType("or");
   }

   /**
    * Keeps the given list itself rather than a copy, so changes made to that list later appear
    * here.
    */
   public OrFilter(final List<AbstractFilter> fields) {
      setType("or");
      this.fields = fields;
   }

   private OrFilter(final Builder builder) {
      setType("or");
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
      final OrFilter that = (OrFilter) o;
      // Child order matters here: [a, b] and [b, a] are not equal.
      return Objects.equals(fields, that.fields);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), fields);
   }

   @Override
   public String toString() {
      return "OrFilter{" + "fields=" + fields + "}";
   }

   public static final class Builder {
      private List<AbstractFilter> fields;

      private Builder() {
      }

      public Builder fields(final List<? extends AbstractFilter> val) {
         // Copies the list, which also widens List<? extends AbstractFilter> to
         // List<AbstractFilter>; a null stays null and drops fields from the JSON.
         fields = val == null ? null : new ArrayList<>(val);
         return this;
      }

      public OrFilter build() {
         return new OrFilter(this);
      }
   }
}
