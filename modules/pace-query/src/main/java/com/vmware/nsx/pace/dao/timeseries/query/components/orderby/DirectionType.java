/*
 * Sort directions; @JsonValue makes each constant serialize as its lowercase string, so DESCENDING
 * becomes "descending".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.orderby;

import com.fasterxml.jackson.annotation.JsonValue;
public enum DirectionType {
   ASCENDING("ascending"),
   DESCENDING("descending"),
   NONE("none");

   private final String name;

   DirectionType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
