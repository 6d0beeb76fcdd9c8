package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Objects;

/**
 * A dimension taken as is, written as its plain name (Druid's short form of a default dimension spec).
 */
public class SimpleDimensionSpec extends AbstractDimensionSpec {
   private final String dimension;

   public SimpleDimensionSpec(final String dimension) {
      this.dimension = dimension;
   }

   @JsonValue
   public String getDimension() {
      return dimension;
   }

   @Override
   public boolean equals(final Object o) {
      return o instanceof SimpleDimensionSpec && Objects.equals(dimension, ((SimpleDimensionSpec) o).dimension);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(dimension);
   }

   @Override
   public String toString() {
      return dimension;
   }
}
