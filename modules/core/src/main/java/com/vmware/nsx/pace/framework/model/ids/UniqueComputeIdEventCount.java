/*
 * Adds a threatCount COUNT aggregation to the inherited vmUuid dimension, so each row pairs a
 * vmUuid with its counted total.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UniqueComputeIdEventCount extends UniqueComputeIdEvent {
    private static final String THREAT_COUNT = "threatCount";

    /**
     * This spec names no source field, unlike the CARDINALITY specs in the sibling classes.
     */
    @AggregatorSpec(name = THREAT_COUNT, aggregatorType = AggregatorType.COUNT)
    private Long threatCount;

    public Long getThreatCount() {
        return threatCount;
    }
}
