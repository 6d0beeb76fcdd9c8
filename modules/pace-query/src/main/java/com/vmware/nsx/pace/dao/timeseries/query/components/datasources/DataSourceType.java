/*
 * Names the two data source kinds; @JsonValue makes each one write as its lowercase string, so
 * QUERY becomes "query".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.datasources;

import com.fasterxml.jackson.annotation.JsonValue;
public enum DataSourceType {
   TABLE("table"),
   QUERY("query");

   private final String name;

   DataSourceType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
