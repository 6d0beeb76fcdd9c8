/*
 * Holds a single aggregate, the CARDINALITY of vmUuid, with no dimension declared here.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkloadAffected extends AbstractIdsEvent {
    private static final String UNIQUE_UUID = "uniqueUuid";

    /**
     * The type is Double. For example, vmUuid values v1, v1 and v2 give 2, so each workload counts
     * once however many events it has.
     */
    @AggregatorSpec(name = UNIQUE_UUID, fieldName = "vmUuid", aggregatorType = AggregatorType.CARDINALITY)
    private Double uniqueUuid;

    public Double getUniqueUuid() {
        return uniqueUuid;
    }
}
