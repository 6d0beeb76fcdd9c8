/*
 * Wraps under results the per-range inspection counts; the tests expect ten ranges.
 */
package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** Inspection counts per threat score range. */
@Data
public class ThreatScoreStatisticsResult implements Serializable {

    @JsonProperty("results")
    private List<ThreatScoreStatistics> results;
}
