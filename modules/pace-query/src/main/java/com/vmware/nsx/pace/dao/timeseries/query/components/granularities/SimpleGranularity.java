/*
 * Wraps a granularity name. Because getGranularity carries @JsonValue, Jackson writes the whole
 * object as that bare string, so new SimpleGranularity("hour") becomes "hour" and the type field
 * never appears in the JSON.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.granularities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonValue;
import java.util.Objects;
/**
 * A Druid simple granularity, written as its plain name ("all", "hour" ...).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimpleGranularity extends AbstractGranularity {
   /**
    * Passed through exactly as given; nothing in this class checks it against the names Druid
    * accepts.
    */
   private String granularity;

   public SimpleGranularity() {
      setType("simple");
   }

   public SimpleGranularity(final String granularity) {
      setType("simple");
      this.granularity = granularity;
   }

   /**
    * Takes only the granularity from the builder, after fixing the type as "simple".
    */
   private SimpleGranularity(final Builder builder) {
      setType("simple");
      this.granularity = builder.granularity;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonValue
   public String getGranularity() {
      return granularity;
   }

   public void setGranularity(final String granularity) {
      this.granularity = granularity;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final SimpleGranularity that = (SimpleGranularity) o;
      // Checks the type through super.equals, then the granularity string, so two instances
      // holding "hour" are equal.
      return Objects.equals(granularity, that.granularity);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), granularity);
   }

   @Override
   public String toString() {
      return "SimpleGranularity{" + "granularity=" + granularity + "}";
   }

   public static final class Builder {
      private String granularity;

      private Builder() {
      }

      public Builder withGranularity(final String val) {
         granularity = val;
         return this;
      }

      public SimpleGranularity build() {
         return new SimpleGranularity(this);
      }
   }
}
