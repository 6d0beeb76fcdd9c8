package com.vmware.nsx.pace.dao.timeseries.query;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * One segment's batch of a Druid scan result: {"segmentId", "columns", "events": [...]}.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScanResult<T> {

    @JsonProperty("segmentId")
    private String segmentId;

    @JsonProperty("columns")
    private List<String> columns;

    @JsonProperty("events")
    private List<T> events;
}
