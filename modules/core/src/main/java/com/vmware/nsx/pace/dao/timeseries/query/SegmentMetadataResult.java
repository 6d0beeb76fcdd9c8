/*
 * Holds one segment metadata result as Jackson reads it. Jackson builds the object only through
 * the annotated constructor, mapping each named JSON key to a parameter and ignoring unknown keys.
 * Lombok @Data supplies getters, setters, equals, hashCode and toString for the eight fields.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AbstractAggregator;
import com.vmware.nsx.pace.dao.timeseries.query.components.segment.TypeSignature;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * SegmentMetadataQuery result object
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class SegmentMetadataResult {

   private String id;
   private List<String> intervals;
   private Map<String, TypeSignature> columns;
   private Map<String, AbstractAggregator> aggregators;
   private Long size;
   private Long numRows;
   private String timestampSpec;
   private Boolean rollup;

   /**
    * A key missing from the JSON arrives as null. The boxed Long and Boolean types let callers
    * tell a missing size, row count or rollup flag apart from 0 or false.
    */
   @JsonCreator
   public SegmentMetadataResult(
      @JsonProperty("id") String id,
      @JsonProperty("intervals") List<String> intervals,
      @JsonProperty("columns") Map<String, TypeSignature> columns,
      @JsonProperty("aggregators") Map<String, AbstractAggregator> aggregators,
      @JsonProperty("size") Long size,
      @JsonProperty("numRows") Long numRows,
      @JsonProperty("timestampSpec") String timestampSpec,
      @JsonProperty("rollup") Boolean rollup) {
      this.id = id;
      this.intervals = intervals;
      this.columns = columns;
      this.aggregators = aggregators;
      this.size = size;
      this.numRows = numRows;
      this.timestampSpec = timestampSpec;
      this.rollup = rollup;
   }

}
