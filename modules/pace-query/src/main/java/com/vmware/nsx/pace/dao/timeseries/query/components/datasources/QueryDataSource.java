/*
 * Wraps another query as a data source so its results feed the outer query. The JSON holds "type":
 * "query" and the nested query under "query".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.datasources;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.BaseDruidQuery;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryDataSource extends AbstractDataSource {
   /**
    * Any BaseDruidQuery fits here, including one whose own data source is a QueryDataSource, so
    * queries can nest to any depth.
    */
   private BaseDruidQuery query;

   public QueryDataSource() {
      setType(DataSourceType.QUERY);
   }

   /**
    * The type is set directly, and the query reference is stored as given, not copied.
    */
   private QueryDataSource(final Builder builder) {
      setType(DataSourceType.QUERY);
      this.query = builder.query;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("query")
   public BaseDruidQuery getQuery() {
      return query;
   }

   public void setQuery(final BaseDruidQuery query) {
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
      final QueryDataSource that = (QueryDataSource) o;
      // Delegates to the nested query's equals, so equality goes only as deep as that class
      // defines it.
      return Objects.equals(query, that.query);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), query);
   }

   @Override
   public String toString() {
      // Prints the nested query through its own toString and leaves out the type.
      return "QueryDataSource{" + "query=" + query + "}";
   }

   public static final class Builder {
      private BaseDruidQuery query;

      private Builder() {
      }

      public Builder withQuery(final BaseDruidQuery val) {
         query = val;
         return this;
      }

      public QueryDataSource build() {
         return new QueryDataSource(this);
      }
   }
}
