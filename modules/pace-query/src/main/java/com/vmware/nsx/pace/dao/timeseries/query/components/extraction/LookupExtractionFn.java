/*
 * Describes a registered-lookup extraction function for a Druid query, which Jackson serializes
 * through the annotated getters, leaving out null fields. It is made either with the no-argument
 * constructor and setters or with newBuilder(), withLookup and build(). Both paths set the type to
 * "registeredLookup".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.extraction;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * Druid registered-lookup extraction function.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LookupExtractionFn {
   private String type;
   /**
    * Name of the lookup to apply; when it is null, the lookup key is left out of the JSON.
    */
   private String lookup;

   public LookupExtractionFn() {
      setType("registeredLookup");
   }

   /**
    * Takes only the lookup from the builder, because the type is fixed here. Building with lookup
    * "country" gives the keys type "registeredLookup" and lookup "country".
    */
   private LookupExtractionFn(final Builder builder) {
      setType("registeredLookup");
      this.lookup = builder.lookup;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("type")
   public String getType() {
      return type;
   }

   public void setType(final String type) {
      this.type = type;
   }

   @JsonProperty("lookup")
   public String getLookup() {
      return lookup;
   }

   public void setLookup(final String lookup) {
      this.lookup = lookup;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final LookupExtractionFn that = (LookupExtractionFn) o;
      // Equal only for the exact same class with matching type and lookup; a null counts as equal
      // to a null.
      return Objects.equals(type, that.type) && Objects.equals(lookup, that.lookup);
   }

   @Override
   public int hashCode() {
      return Objects.hash(type, lookup);
   }

   @Override
   public String toString() {
      return "LookupExtractionFn{" + "type=" + type + ", " + "lookup=" + lookup + "}";
   }

   public static final class Builder {
      private String type;
      private String lookup;

      private Builder() {
      }

      public Builder withType(final String val) {
         type = val;
         return this;
      }

      public Builder withLookup(final String val) {
         lookup = val;
         return this;
      }

      public LookupExtractionFn build() {
         return new LookupExtractionFn(this);
      }
   }
}
