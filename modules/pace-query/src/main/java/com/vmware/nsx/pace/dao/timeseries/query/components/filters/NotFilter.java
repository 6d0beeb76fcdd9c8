/*
 * Wraps one filter so that Druid keeps the rows that filter rejects. Jackson writes type "not" and
 * puts the wrapped filter under field, serialized through its own getters.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotFilter extends AbstractFilter {
   /**
    * Can hold any AbstractFilter, including another NotFilter or an AndFilter, so filters can nest
    * to any depth.
    */
   private AbstractFilter field;

   public NotFilter() {
      setType("not");
   }

   public NotFilter(final AbstractFilter field) {
      setType("not");
      this.field = field;
   }

   /**
    * Takes the wrapped filter given to withField; a null leaves field out of the JSON.
    */
   private NotFilter(final Builder builder) {
      setType("not");
      this.field = builder.field;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("field")
   public AbstractFilter getField() {
      return field;
   }

   public void setField(final AbstractFilter field) {
      this.field = field;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final NotFilter that = (NotFilter) o;
      // Compares the wrapped filters through their own equals, so two NotFilter objects match when
      // their inner filters do.
      return Objects.equals(field, that.field);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), field);
   }

   @Override
   public String toString() {
      return "NotFilter{" + "field=" + field + "}";
   }

   public static final class Builder {
      private AbstractFilter field;

      private Builder() {
      }

      public Builder withField(final AbstractFilter val) {
         field = val;
         return this;
      }

      public NotFilter build() {
         return new NotFilter(this);
      }
   }
}
