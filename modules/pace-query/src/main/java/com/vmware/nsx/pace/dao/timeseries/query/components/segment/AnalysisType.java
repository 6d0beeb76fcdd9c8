/*
 * Analysis kinds, each serialized by @JsonValue as its string. Several of the strings are
 * camelCase, so TIMESTAMPSPEC becomes "timestampSpec" and QUERYGRANULARITY becomes
 * "queryGranularity".
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.segment;

import com.fasterxml.jackson.annotation.JsonValue;
public enum AnalysisType {
   CARDINALITY("cardinality"),
   SIZE("size"),
   INTERVAL("interval"),
   AGGREGATORS("aggregators"),
   MINMAX("minmax"),
   TIMESTAMPSPEC("timestampSpec"),
   QUERYGRANULARITY("queryGranularity"),
   ROLLUP("rollup");

   private final String name;

   AnalysisType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }
}
