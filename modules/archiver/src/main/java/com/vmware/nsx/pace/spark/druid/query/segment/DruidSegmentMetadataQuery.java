/*
 * Built only through the Lombok builder on the private constructor, which requires a dataSource (a
 * null value throws NullPointerException through Lombok's @NonNull) and fixes the query type.
 * Fields left unset stay null and are dropped from the JSON by the NON_NULL rule.
 */
package com.vmware.nsx.pace.spark.druid.query.segment;

import com.fasterxml.jackson.annotation.JsonInclude;

import in.zapr.druid.druidry.Context;
import in.zapr.druid.druidry.Interval;
import in.zapr.druid.druidry.query.DruidQuery;
import in.zapr.druid.druidry.query.QueryType;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;

/**
 * Druid segmentMetadata query. Null fields are left out of the JSON sent to Druid.
 */
@Getter
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DruidSegmentMetadataQuery extends DruidQuery {

    private List<Interval> intervals;
    private ToInclude toInclude;
    private List<AnalysisType> analysisTypes;
    private Boolean merge;

    @Builder
    private DruidSegmentMetadataQuery(@NonNull final String dataSource, final List<Interval> intervals,
                                      final ToInclude toInclude, final List<AnalysisType> analysisTypes,
                                      final Boolean merge, final Context context) {
        this.dataSource = dataSource;
        // Set here rather than taken from the builder, so the builder cannot produce any other
        // query type.
        this.queryType = QueryType.SEGMENT_METADATA;
        this.intervals = intervals;
        this.toInclude = toInclude;
        this.analysisTypes = analysisTypes;
        this.merge = merge;
        this.context = context;
    }
}
