/*
 * A limit spec of type "default" that pairs an optional row limit with an ordered list of
 * OrderByColumnSpec entries. Instances come from the builder or from the no-arg constructor with
 * setters, and both paths set the type. Any field left null is omitted from the JSON, so a spec
 * with only columns carries no "limit" key.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.orderby;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DefaultLimitSpec extends AbstractLimitSpec {
   /**
    * Integer rather than int, so an unset limit stays null and is omitted from the JSON instead of
    * being written as 0.
    */
   private Integer limit;
   /**
    * List order is kept in the JSON array. equals compares lists element by element in order, so
    * [a, b] and [b, a] make two specs unequal.
    */
   private List<OrderByColumnSpec> columns;

   public DefaultLimitSpec() {
      setType("default");
   }

   private DefaultLimitSpec(final Builder builder) {
      setType("default");
      // Both values are taken from the builder as they are; the list is shared, not copied.
      this.limit = builder.limit;
      this.columns = builder.columns;
   }

   public static Builder newBuilder() {
      return new Builder();
   }

   @JsonProperty("limit")
   public Integer getLimit() {
      return limit;
   }

   public void setLimit(final Integer limit) {
      this.limit = limit;
   }

   @JsonProperty("columns")
   public List<OrderByColumnSpec> getColumns() {
      return columns;
   }

   public void setColumns(final List<OrderByColumnSpec> columns) {
      this.columns = columns;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      if (!super.equals(o))
         return false;
      final DefaultLimitSpec that = (DefaultLimitSpec) o;
      return Objects.equals(limit, that.limit) && Objects.equals(columns, that.columns);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), limit, columns);
   }

   @Override
   public String toString() {
      return "DefaultLimitSpec{" + "limit=" + limit + ", " + "columns=" + columns + "}";
   }

   public static final class Builder {
      private Integer limit;
      private List<OrderByColumnSpec> columns;

      private Builder() {
      }

      public Builder withLimit(final Integer val) {
         limit = val;
         return this;
      }

      public Builder withColumns(final List<OrderByColumnSpec> val) {
         columns = val;
         return this;
      }

      /**
       * build checks neither field; a null or negative limit passes through unchanged.
       */
      public DefaultLimitSpec build() {
         return new DefaultLimitSpec(this);
      }
   }
}
