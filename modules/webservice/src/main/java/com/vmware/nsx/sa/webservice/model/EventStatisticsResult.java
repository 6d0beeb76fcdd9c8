package com.vmware.nsx.sa.webservice.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/** Inspection statistics: one total or one entry per time window. */
@Data
public class EventStatisticsResult implements Serializable {

    @JsonProperty("results")
    private List<EventsStatistics> results;
}
