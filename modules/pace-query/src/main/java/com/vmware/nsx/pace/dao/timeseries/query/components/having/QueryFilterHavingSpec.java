/*
 * A having spec of type "filter" that wraps a single AbstractFilter, so a filter from the filters
 * package can be reused as a having condition. It is built either through the builder or with the
 * no-arg constructor and setFilter; both paths fix the type to "filter".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.having;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.AbstractFilter;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryFilterHavingSpec extends AbstractHavingSpec {
   private AbstractFilter filter;

   public QueryFilterHavingSpec() {
      setType("filter");
   }

   private QueryFilterHavingSpec(final Builder builder) {
      setType("filter");
      // The filter reference is kept as given; the same filter object can end up shared with other
      // specs.
      this.filter = builder.filter;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("filter")
   public AbstractFilter getFilter() {
      return filter;
   }

   public void setFilter(final AbstractFilter filter) {
      this.filter = filter;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final QueryFilterHavingSpec that = (QueryFilterHavingSpec) o;
      // The comparison is null-safe through Objects.equals, so two specs that both lack a filter
      // are equal.
      return Objects.equals(filter, that.filter);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), filter);
   }

   @Override
   public String toString() {
      return "QueryFilterHavingSpec{" + "filter=" + filter + "}";
   }

   public static final class Builder {
      private AbstractFilter filter;

      private Builder() {
      }

      public Builder withFilter(final AbstractFilter val) {
         filter = val;
         return this;
      }

      /**
       * build checks nothing; a missing filter stays null and the "filter" key is left out of the
       * JSON.
       */
      public QueryFilterHavingSpec build() {
         return new QueryFilterHavingSpec(this);
      }
   }
}
