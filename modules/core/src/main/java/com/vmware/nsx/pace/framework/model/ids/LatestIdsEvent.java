/*
 * Pairs the signatureId dimension with the largest eventTime, using LONG_MAX. For example, times
 * 100, 300 and 200 give 300, which is the most recent time and not a sum.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.DimensionSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestIdsEvent extends AbstractIdsEvent {

    @DimensionSpec(fieldName = "signatureId", name = "signatureId")
    private String signatureId;

    @AggregatorSpec(name = "eventTime", fieldName = "eventTime", aggregatorType = AggregatorType.LONG_MAX)
    private Long   eventTime;

    public String getSignatureId() {
        return signatureId;
    }

    public Long getEventTime() {
        return eventTime;
    }

}
