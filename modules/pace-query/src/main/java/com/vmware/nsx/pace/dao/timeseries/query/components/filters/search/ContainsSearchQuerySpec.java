/*
 * Describes a Druid contains search spec, used inside a SearchFilter to keep dimension values that
 * include a given substring. Jackson writes type "contains", value and caseSensitive, omitting
 * nulls. Build it with the empty constructor and setters, or with newBuilder(), withValue,
 * withCaseSensitive and build().
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters.search;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ContainsSearchQuerySpec extends SearchQuerySpec {
   private String value;
   /**
    * Boxed so that it can stay null and be left out of the JSON, which lets Druid apply its
    * default. Setting it to true makes "Web" and "web" differ.
    */
   private Boolean caseSensitive;

   public ContainsSearchQuerySpec() {
      setType("contains");
   }

   /**
    * Sets the type to "contains", then copies value and caseSensitive from the builder.
    */
   private ContainsSearchQuerySpec(final Builder builder) {
      setType("contains");
      this.value = builder.value;
      this.caseSensitive = builder.caseSensitive;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("value")
   public String getValue() {
      return value;
   }

   public void setValue(final String value) {
      this.value = value;
   }

   @JsonProperty("caseSensitive")
   public Boolean getCaseSensitive() {
      return caseSensitive;
   }

   public void setCaseSensitive(final Boolean caseSensitive) {
      this.caseSensitive = caseSensitive;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final ContainsSearchQuerySpec that = (ContainsSearchQuerySpec) o;
      // Runs SearchQuerySpec.equals first for the class and type, then compares value and
      // caseSensitive. Here null and false are not equal.
      return Objects.equals(value, that.value) && Objects.equals(caseSensitive, that.caseSensitive);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), value, caseSensitive);
   }

   @Override
   public String toString() {
      return "ContainsSearchQuerySpec{" + "value=" + value + ", " + "caseSensitive=" + caseSensitive + "}";
   }

   public static final class Builder {
      private String value;
      private Boolean caseSensitive;

      private Builder() {
      }

      public Builder withValue(final String val) {
         value = val;
         return this;
      }

      public Builder withCaseSensitive(final Boolean val) {
         caseSensitive = val;
         return this;
      }

      public ContainsSearchQuerySpec build() {
         return new ContainsSearchQuerySpec(this);
      }
   }
}
