/*
 * Druid regexFiltered dimension spec: it wraps another dimension spec (the delegate) and a regex
 * pattern, written under the json keys "delegate" and "pattern". Instances come either from the
 * no-arg constructor plus setters, which Jackson uses, or from newBuilder(). Both constructors set
 * the type to "regexFiltered", so every instance carries it unless the type is changed later
 * through AbstractDimensionSpec.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
/**
 * NON_NULL leaves a null delegate or pattern out of the json instead of writing null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexFilteredDimensionSpec extends AbstractDimensionSpec {
   private AbstractDimensionSpec delegate;
   private String pattern;

   public RegexFilteredDimensionSpec() {
      // The type is set here as well, so a spec built by Jackson or by setters carries it too.
      setType("regexFiltered");
   }

   private RegexFilteredDimensionSpec(final Builder builder) {
      setType("regexFiltered");
      this.delegate = builder.delegate;
      this.pattern = builder.pattern;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("delegate")
   public AbstractDimensionSpec getDelegate() {
      return delegate;
   }

   public void setDelegate(final AbstractDimensionSpec delegate) {
      this.delegate = delegate;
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
      // super.equals compares the inherited state, such as the type; then the delegate is compared
      // through its own equals, which recurses into nested specs, and the pattern is compared as a
      // string.
      if (!super.equals(o))
         return false;
      final RegexFilteredDimensionSpec that = (RegexFilteredDimensionSpec) o;
      return Objects.equals(delegate, that.delegate) && Objects.equals(pattern, that.pattern);
   }

   @Override
   public int hashCode() {
      // Includes super.hashCode to match the super.equals check in equals.
      return Objects.hash(super.hashCode(), delegate, pattern);
   }

   @Override
   public String toString() {
      return "RegexFilteredDimensionSpec{" + "delegate=" + delegate + ", " + "pattern=" + pattern + "}";
   }

   /**
    * The builder's values are copied into the spec at build(), so later changes to the builder
    * don't reach specs already built, and build() can be called again to make another spec.
    */
   public static final class Builder {
      private AbstractDimensionSpec delegate;
      private String pattern;

      private Builder() {
      }

      public Builder withDelegate(final AbstractDimensionSpec val) {
         delegate = val;
         return this;
      }

      public Builder withPattern(final String val) {
         pattern = val;
         return this;
      }

      /**
       * No checks are made: a missing delegate or pattern gives a spec with null fields, which
       * NON_NULL leaves out of the json.
       */
      public RegexFilteredDimensionSpec build() {
         return new RegexFilteredDimensionSpec(this);
      }
   }
}
