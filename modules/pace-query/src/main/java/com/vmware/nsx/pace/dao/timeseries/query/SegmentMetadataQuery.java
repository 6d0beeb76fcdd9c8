/*
 * Describes a segment metadata query for JSON serialisation. Both constructors fix queryType to
 * the segment metadata type. Callers normally build one through Builder, where newBuilder either
 * starts from a data source or seeds every field from an existing query. build() then copies the
 * builder's values into a new query through the setters. Jackson auto-detection is switched off,
 * so only members marked @JsonProperty take part.
 */
package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.nsx.pace.dao.timeseries.Interval;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;
import com.vmware.nsx.pace.dao.timeseries.query.components.datasources.AbstractDataSource;
import com.vmware.nsx.pace.dao.timeseries.query.components.segment.AnalysisType;

import java.util.List;

/**
 * With every visibility set to NONE, setters and unannotated getters are ignored. The annotated
 * merge, analysisTypes and lenientAggregatorMerge fields and getters name the same three
 * properties.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SegmentMetadataQuery extends BaseTimeSeriesQuery {

   @JsonProperty("merge")
   private Boolean merge;
   @JsonProperty("analysisTypes")
   private List<AnalysisType> analysisTypes;
   @JsonProperty("lenientAggregatorMerge")
   private Boolean lenientAggregatorMerge;

   /**
    * Setting queryType here means even an empty query reports the segment metadata type.
    */
   public SegmentMetadataQuery() {
      queryType = TimeSeriesQueryType.SEGMENT_METADATA.getName();
   }

   /**
    * Reachable only through Builder.build(). List values are stored as the same references the
    * builder holds.
    */
   private SegmentMetadataQuery(Builder builder) {
      queryType = TimeSeriesQueryType.SEGMENT_METADATA.getName();
      setDataSource(builder.dataSource);
      setQueryContext(builder.queryContext);
      setIntervals(builder.intervals);
      setMerge(builder.merge);
      setAnalysisTypes(builder.analysisTypes);
      setLenientAggregatorMerge(builder.lenientAggregatorMerge);
   }

   public static Builder newBuilder(AbstractDataSource dataSource) {
      return new Builder(dataSource);
   }

   /**
    * Copies references, not contents. The analysisTypes list returned by getAnalysisTypes is the
    * query's own field, so changing it through either object affects both.
    */
   public static Builder newBuilder(SegmentMetadataQuery copy) {
      Builder builder = new Builder(copy.getDataSource());
      builder.queryContext = copy.getQueryContext();
      builder.intervals = copy.getIntervals();
      builder.merge = copy.getMerge();
      builder.analysisTypes = copy.getAnalysisTypes();
      builder.lenientAggregatorMerge = copy.getLenientAggregatorMerge();
      return builder;
   }

   @Override
   public String toString() {
      // Lists only this class's three fields, leaving out data source, intervals and context.
      return "SegmentMetadataQuery{" +
         ", merge=" + merge +
         ", analysisTypes=" + analysisTypes +
         ", lenientAggregatorMerge=" + lenientAggregatorMerge +
         '}';
   }

   @JsonProperty("merge")
   public Boolean getMerge() {
      return merge;
   }


   public void setMerge(Boolean merge) {
      this.merge = merge;
   }

   @JsonProperty("analysisTypes")
   public List<AnalysisType> getAnalysisTypes() {
      return analysisTypes;
   }

   public void setAnalysisTypes(List<AnalysisType> analysisTypes) {
      this.analysisTypes = analysisTypes;
   }

   @JsonProperty("lenientAggregatorMerge")
   public Boolean getLenientAggregatorMerge() {
      return lenientAggregatorMerge;
   }

   public void setLenientAggregatorMerge(Boolean lenientAggregatorMerge) {
      this.lenientAggregatorMerge = lenientAggregatorMerge;
   }

   /**
    * Each with* call overwrites one value and returns the same builder for chaining. Nothing is
    * validated, so null values pass through to the query.
    */
   public static final class Builder {

      private AbstractDataSource dataSource;
      private QueryContext queryContext;
      private List<Interval> intervals;
      private Boolean merge;
      private List<AnalysisType> analysisTypes;
      private Boolean lenientAggregatorMerge;

      private Builder(AbstractDataSource dataSource) {
         this.dataSource = dataSource;
      }

      public Builder withDataSource(AbstractDataSource val) {
         dataSource = val;
         return this;
      }

      public Builder withQueryContext(QueryContext val) {
         queryContext = val;
         return this;
      }

      public Builder withIntervals(List<Interval> val) {
         intervals = val;
         return this;
      }

      public Builder withMerge(Boolean val) {
         merge = val;
         return this;
      }

      public Builder withAnalysisTypes(List<AnalysisType> val) {
         analysisTypes = val;
         return this;
      }

      public Builder withLenientAggregatorMerge(Boolean val) {
         lenientAggregatorMerge = val;
         return this;
      }

      /**
       * Each call makes a new query from the builder's current values. A builder reused after
       * build() still shares its lists with the queries it already made.
       */
      public SegmentMetadataQuery build() {
         return new SegmentMetadataQuery(this);
      }
   }

}
