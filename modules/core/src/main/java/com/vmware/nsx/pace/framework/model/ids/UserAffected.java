/*
 * Holds a single aggregate, the CARDINALITY of userId, with no dimension declared here.
 */
package com.vmware.nsx.pace.framework.model.ids;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vmware.nsx.pace.dao.timeseries.query.components.aggregator.AggregatorType;
import com.vmware.nsx.pace.framework.annotation.AggregatorSpec;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserAffected extends AbstractIdsEvent {
    private static final String UNIQUE_USER = "uniqueUser";

    /**
     * The type is Double. For example, userId values u1, u2 and u1 give 2, so repeated users are
     * counted once.
     */
    @AggregatorSpec(name = UNIQUE_USER, fieldName = "userId", aggregatorType = AggregatorType.CARDINALITY)
    private Double uniqueUser;

    public Double getUniqueUser() {
        return uniqueUser;
    }
}
