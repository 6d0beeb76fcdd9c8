/*
 * Describes a Druid search filter, which pairs a dimension with a SearchQuerySpec that decides
 * which values match. Jackson writes type "search", the dimension, and the nested spec as an
 * object of its own, omitting nulls. It is made either empty with setters or through newBuilder(),
 * withDimension, withQuery and build().
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.filters;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.filters.search.SearchQuerySpec;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SearchFilter extends AbstractFilter {
   private String dimension;
   /**
    * Declared as the abstract base, so any subclass, such as ContainsSearchQuerySpec, fits here;
    * the spec's own type field tells Druid which kind it is.
    */
   private SearchQuerySpec query;

   public SearchFilter() {
      setType("search");
   }

   /**
    * Copies dimension and query from the builder; the spec object is shared, not copied.
    */
   private SearchFilter(final Builder builder) {
      setType("search");
      this.dimension = builder.dimension;
      this.query = builder.query;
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

   @JsonProperty("query")
   public SearchQuerySpec getQuery() {
      return query;
   }

   public void setQuery(final SearchQuerySpec query) {
      this.query = query;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final SearchFilter that = (SearchFilter) o;
      // Compares the nested specs through their own equals; in the spec classes shown, that also
      // requires the same exact class.
      return Objects.equals(dimension, that.dimension) && Objects.equals(query, that.query);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), dimension, query);
   }

   @Override
   public String toString() {
      return "SearchFilter{" + "dimension=" + dimension + ", " + "query=" + query + "}";
   }

   public static final class Builder {
      private String dimension;
      private SearchQuerySpec query;

      private Builder() {
      }

      public Builder withDimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder withQuery(final SearchQuerySpec val) {
         query = val;
         return this;
      }

      public SearchFilter build() {
         return new SearchFilter(this);
      }
   }
}
