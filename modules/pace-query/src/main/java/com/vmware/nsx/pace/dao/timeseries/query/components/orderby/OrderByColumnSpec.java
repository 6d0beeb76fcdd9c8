/*
 * One sort column for a default limit spec: the dimension to sort on, its direction and the
 * ordering used to compare values, all held as plain strings. Unlike the other specs here it has
 * no type field and no base class. Nothing in it checks the strings against DirectionType or
 * SortingOrderType, so any text is written to the JSON as given.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.orderby;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Objects;
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderByColumnSpec {
   private String dimension;
   /**
    * A plain String, so any text is accepted; a null value leaves the "direction" key out of the
    * JSON.
    */
   private String direction;
   /**
    * Also a plain String, not a SortingOrderType; a null value leaves the key out of the JSON.
    */
   private String dimensionOrder;

   public OrderByColumnSpec() {}

   private OrderByColumnSpec(final Builder builder) {
      this.dimension = builder.dimension;
      this.direction = builder.direction;
      this.dimensionOrder = builder.dimensionOrder;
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

   @JsonProperty("direction")
   public String getDirection() {
      return direction;
   }

   public void setDirection(final String direction) {
      this.direction = direction;
   }

   @JsonProperty("dimensionOrder")
   public String getDimensionOrder() {
      return dimensionOrder;
   }

   public void setDimensionOrder(final String dimensionOrder) {
      this.dimensionOrder = dimensionOrder;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      final OrderByColumnSpec that = (OrderByColumnSpec) o;
      // All three fields take part, so two specs for the same dimension but with different
      // directions are unequal.
      return Objects.equals(dimension, that.dimension) && Objects.equals(direction, that.direction) && Objects.equals(dimensionOrder, that.dimensionOrder);
   }

   @Override
   public int hashCode() {
      // The hash covers the same three fields that equals compares, which keeps equal specs in the
      // same hash bucket.
      return Objects.hash(dimension, direction, dimensionOrder);
   }

   @Override
   public String toString() {
      return "OrderByColumnSpec{" + "dimension=" + dimension + ", " + "direction=" + direction + ", " + "dimensionOrder=" + dimensionOrder + "}";
   }

   public static final class Builder {
      private String dimension;
      private String direction;
      private String dimensionOrder;

      private Builder() {
      }

      public Builder withDimension(final String val) {
         dimension = val;
         return this;
      }

      public Builder withDirection(final String val) {
         direction = val;
         return this;
      }

      public Builder withDimensionOrder(final String val) {
         dimensionOrder = val;
         return this;
      }

      /**
       * build checks nothing; even a spec without a dimension is created.
       */
      public OrderByColumnSpec build() {
         return new OrderByColumnSpec(this);
      }
   }
}
