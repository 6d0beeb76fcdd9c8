/*
 * Lists the aggregator kinds with the string each one is written as, and maps a string back to its
 * constant through a map filled once when the enum class initializes.
 */
package com.vmware.nsx.pace.dao.timeseries.query.components.aggregator;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AggregatorType {

   COUNT("count"), STRING_LAST("stringLast"), STRING_LAST_NSX("stringLastNsx"), LONG_LAST("longLast"), LONG_LAST_NSX(
         "longLastNsx"),
   LONG_SUM("longSum"), LONG_MAX("longMax"), LONG_MIN("longMin"), FILTERED("filtered"), LONG_FIRST(
         "longFirst"),
   CARDINALITY("cardinality"), THETA_SKETCH("thetaSketch"), HLL_SKETCH("HLLSketchBuild");

   private static final Map<String, AggregatorType> lookupMap = new HashMap<>();
   static {
      for (final AggregatorType s : EnumSet.allOf(AggregatorType.class))
         lookupMap.put(s.getName(), s);
   }

   private final String name;

   private AggregatorType(final String name) {
      this.name = name;
   }

   @JsonValue
   public String getName() {
      return name;
   }

   /**
    * Matching is exact and case-sensitive. An unknown value, or null, fails the containsKey check
    * and throws IllegalArgumentException instead of returning null.
    */
   public static AggregatorType lookup(final String value) {
      if (!lookupMap.containsKey(value))
         throw new IllegalArgumentException("No AggregatorType '" + value + "' found.");
      return lookupMap.get(value);
   }

}
