/*
 * Counts IDS events by effective action. For each row, each of three virtual columns yields the
 * row's count when effectiveAction matches that column's action and 0 otherwise. A long-sum
 * aggregator then adds those values under the matching num name. For example, a DROP row with
 * count 3 and a REJECT row with count 2 give numDropped 3, numRejected 2 and numDetected 0.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;
import com.vmware.nsx.pace.framework.annotation.VirtualColumn;

/**
 * Result keys other than the declared properties are skipped, so a read does not fail on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventActivity extends AbstractIdsEvent {

    private static final String NUM_REJECTED = "numRejected";

    private static final String NUM_DROPPED = "numDropped";

    private static final String NUM_DETECTED = "numDetected";

    private static final String REJECTED = "rejected";

    private static final String DROPPED = "dropped";

    private static final String DETECTED = "detected";

    /**
     * nvl turns a missing effectiveAction into 0, which matches none of the three patterns, so
     * such rows add 0 to every total.
     */
    @AggregatorSpec(name = NUM_REJECTED, fieldName = REJECTED, aggregatorType = AggregatorType.LONG_SUM)
    @VirtualColumn(name = REJECTED,
            expression = "if ( like(nvl(effectiveAction, 0), 'EFFECTIVE_ACTION_REJECT'), count, 0)")
    private String numRejected;

    @AggregatorSpec(name = NUM_DROPPED, fieldName = DROPPED, aggregatorType = AggregatorType.LONG_SUM)
    @VirtualColumn(name = DROPPED,
            expression = "if ( like(nvl(effectiveAction, 0), 'EFFECTIVE_ACTION_DROP'), count, 0)")
    private String numDropped;

    @AggregatorSpec(name = NUM_DETECTED, fieldName = DETECTED, aggregatorType = AggregatorType.LONG_SUM)
    @VirtualColumn(name = DETECTED,
            expression = "if ( like(nvl(effectiveAction, 0), 'EFFECTIVE_ACTION_ALERT'), count, 0)")
    private String numDetected;

    public String getNumRejected() {
        return numRejected;
    }

    public String getNumDropped() {
        return numDropped;
    }

    public String getNumDetected() {
        return numDetected;
    }

}
