/*
 * Fixed set of simple granularities, each carrying the lowercase string that JSON output uses in
 * place of the constant name.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.granularities;

import com.fasterxml.jackson.annotation.JsonValue;
public enum SimpleGranularityType {
   ALL("all"),
   NONE("none"),
   MINUTE("minute"),
   HOUR("hour"),
   DAY("day");

   private final String name;

   SimpleGranularityType(final String name) {
      this.name = name;
   }

   /**
    * Jackson writes each constant as this string, so HOUR becomes "hour".
    */
   @JsonValue
   public String getName() {
      return name;
   }
}
