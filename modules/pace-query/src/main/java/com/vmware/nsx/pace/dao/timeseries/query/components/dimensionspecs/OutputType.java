/*
 * Lists four value types; through @JsonValue on getName, Jackson writes each constant as its
 * stored name, so LONG becomes "LONG".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.dimensionspecs;

import com.fasterxml.jackson.annotation.JsonValue;
public enum OutputType {
   STRING("STRING"),
   LONG("LONG"),
   FLOAT("FLOAT"),
   DOUBLE("DOUBLE");

   private final String name;

   OutputType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
