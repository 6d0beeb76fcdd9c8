/*
 * A having spec of type "and" that holds a list of child having specs, which may be any
 * AbstractHavingSpec subclass, including further and or or specs, so conditions can nest. It is
 * made either with the no-arg constructor and setHavingSpecs, as Jackson does, or through the
 * builder; both paths fix the type to "and".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.having;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AndHavingSpec extends AbstractHavingSpec {
   private List<AbstractHavingSpec> havingSpecs;

   public AndHavingSpec() {
      setType("and");
   }

   private AndHavingSpec(final Builder builder) {
      setType("and");
      // The builder's list reference is stored as is, not copied, so later changes to that list
      // show through here.
      this.havingSpecs = builder.havingSpecs;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("havingSpecs")
   public List<AbstractHavingSpec> getHavingSpecs() {
      return havingSpecs;
   }

   public void setHavingSpecs(final List<AbstractHavingSpec> havingSpecs) {
      this.havingSpecs = havingSpecs;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // super.equals compares the type strings, so an instance whose type was changed through
      // setType differs from a freshly built one with the same children.
      if (!super.equals(o))
         return false;
      final AndHavingSpec that = (AndHavingSpec) o;
      return Objects.equals(havingSpecs, that.havingSpecs);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), havingSpecs);
   }

   @Override
   public String toString() {
      return "AndHavingSpec{" + "havingSpecs=" + havingSpecs + "}";
   }

   public static final class Builder {
      private List<AbstractHavingSpec> havingSpecs;

      private Builder() {
      }

      public Builder withHavingSpecs(final List<AbstractHavingSpec> val) {
         havingSpecs = val;
         return this;
      }

      /**
       * build checks nothing; an unset list stays null and the "havingSpecs" key is then left out
       * of the JSON.
       */
      public AndHavingSpec build() {
         return new AndHavingSpec(this);
      }
   }
}
