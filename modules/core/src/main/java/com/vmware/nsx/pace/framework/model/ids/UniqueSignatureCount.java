/*
 * Holds a single aggregate, the CARDINALITY of signatureId, and declares no dimension of its own.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UniqueSignatureCount extends AbstractIdsEvent {
    private static final String UNIQUE_SIGNATURE_COUNT = "uniqueSignatureCount";

    /**
     * The type is Double, not Long, so callers convert it before showing a whole count. For
     * example, signatures 10, 10 and 20 give 2.
     */
    @AggregatorSpec(name = UNIQUE_SIGNATURE_COUNT, fieldName = "signatureId", aggregatorType = AggregatorType.CARDINALITY)
    private Double uniqueSignatureCount;

    public Double getUniqueSignatureCount() {
        return uniqueSignatureCount;
    }
}
