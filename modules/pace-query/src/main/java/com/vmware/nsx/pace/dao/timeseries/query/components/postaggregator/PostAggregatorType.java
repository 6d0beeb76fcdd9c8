/*
 * Post-aggregator type strings. Both post-aggregator classes take their type from getName here,
 * and @JsonValue writes each constant as that same string.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.postaggregator;

import com.fasterxml.jackson.annotation.JsonValue;
public enum PostAggregatorType {
   EXPRESSION("expression"),
   FINALIZING_FIELD_ACCESS("finalizingFieldAccess");

   private final String name;

   PostAggregatorType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
