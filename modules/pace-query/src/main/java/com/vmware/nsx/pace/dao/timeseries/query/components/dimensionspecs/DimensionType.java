package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonValue;
/**
 * How a framework model field becomes a dimension: as is, or through a registered lookup.
 */
public enum DimensionType {
   DEFAULT("default"),
   LOOKUP("lookup");

   private final String name;

   DimensionType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
