/*
 * Lists aggregator kinds, each paired with the string used for it in JSON, and indexes them by
 * that string so incoming text maps back to a constant.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AggregatorType {
   // @formatter:off
   COUNT("count"),
STRING_LAST("stringLast"),
STRING_LAST_NSX("stringLastNsx"),
LONG_LAST("longLast"),
LONG_LAST_NSX("longLastNsx"),
LONG_SUM("longSum"),
LONG_MAX("longMax"),
LONG_MIN("longMin"),
FILTERED("filtered"),
LONG_FIRST("longFirst"),
CARDINALITY("cardinality"),
THETA_SKETCH("thetaSketch")
   ;
   // @formatter:on

   private final String name;
   /**
    * Filled once in the static block from every constant, keyed by its JSON string.
    */
   private static final Map<String, AggregatorType> lookupMap;

   static {
      lookupMap = new HashMap<>();
      for (final AggregatorType s : EnumSet.allOf(AggregatorType.class)) {
         lookupMap.put(s.getName(), s);
      }
   }

   AggregatorType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }

   /**
    * Throws IllegalArgumentException for an unknown string, including null, instead of returning
    * null. Matching is case-sensitive, so "LongMin" fails.
    */
   public static AggregatorType lookup(String value) {
      if (!lookupMap.containsKey(value)) {
         throw new IllegalArgumentException("No AggregatorType '" + value + "' found.");
      }
      return lookupMap.get(value);
   }
}
