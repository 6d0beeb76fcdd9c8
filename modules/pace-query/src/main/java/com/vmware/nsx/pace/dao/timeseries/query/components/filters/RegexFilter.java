/*
 * Describes a Druid regex filter, which keeps rows whose dimension value matches a regular
 * expression. Jackson writes type "regex", dimension and pattern, leaving out nulls. Instances
 * come from the empty constructor and setters, from the two-argument constructor, or from
 * newBuilder() with dimension, pattern and build().
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexFilter extends AbstractFilter {
   private String dimension;
   /**
    * Passed on as text and never compiled in this class, so this class does not catch errors in
    * the expression.
    */
   private String pattern;

   public RegexFilter() {
      setType("regex");
   }

   /**
    * For example, new RegexFilter("host", "^web-\\d+$") sends the pattern ^web-\d+$, which matches
    * dimension values such as web-1 or web-22.
    */
   public RegexFilter(final String dimension, final String pattern) {
      setType("regex");
      this.dimension = dimension;
      this.pattern = pattern;
   }

   private RegexFilter(final Builder builder) {
      setType("regex");
      this.dimension = builder.dimension;
      this.pattern = builder.pattern;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("dimension")
   public String getDimension() {
      return dimension;
   }

   public void setDimension(final String dimension) {
      this.dimension = dimension;
   }

   @JsonProperty("pattern")
   public String getPattern() {
      return pattern;
   }

   public void setPattern(final String pattern) {
      this.pattern = pattern;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final RegexFilter that = (RegexFilter) o;
      // Equal when type, dimension and pattern all match as strings. Two patterns that match the
      // same values but differ in text are not equal.
      return Objects.equals(dimension, that.dimension) && Objects.equals(pattern, that.pattern);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), dimension, pattern);
   }

   @Override
   public String toString() {
      return "RegexFilter{" + "dimension=" + dimension + ", " + "pattern=" + pattern + "}";
   }

   public static final class Builder {
      private String dimension;
      private String pattern;

      private Builder() {
      }

      public Builder dimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder pattern(final String val) {
         pattern = val;
         return this;
      }

      public RegexFilter build() {
         return new RegexFilter(this);
      }
   }
}
