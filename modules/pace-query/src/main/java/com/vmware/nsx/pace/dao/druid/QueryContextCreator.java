/*
 * Builds a Druid QueryContext from configured properties and gives each query a fresh unique id.
 * Spring binds the druid.query settings into QueryContextProperties, and createQueryContext copies
 * them into the builder on every call.
 */
package com.vmware.nsx.pace.dao.druid;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.pace.dao.timeseries.query.components.QueryContext;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Class to create query context
 */
@Component
@EnableConfigurationProperties(QueryContextProperties.class)
public class QueryContextCreator {

    @Autowired
    QueryContextProperties queryContextProperties;

    /**
     * Lets the properties be passed in directly, such as in tests, without a Spring context.
     */
    @VisibleForTesting
    public QueryContextCreator(QueryContextProperties queryContextProperties) {
        this.queryContextProperties = queryContextProperties;
    }

    /**
     * Use this method to create query context
     * @return Returns Query Context
     */
    public QueryContext createQueryContext() {

        // The id is the prefix, a dash and a random UUID, so the default prefix gives
        // Intelligence-<uuid> and repeated calls differ. The other values are copied as bound and
        // are null when unset.
        return QueryContext.newBuilder()
                .withQueryId(queryContextProperties.getIdPrefix() + "-" + UUID.randomUUID())
                .withPriority(queryContextProperties.getPriority())
                .withTimeout(queryContextProperties.getTimeout())
                .withUseCache(queryContextProperties.getUseCache())
                .withVectorize(queryContextProperties.getVectorize())
                .withResultAsArray(queryContextProperties.getResultAsArray())
                .withForceLimitPushDown(queryContextProperties.getForceLimitPushDown())
                .withApplyLimitPushDownToSegment(queryContextProperties.getApplyLimitPushDownToSegment())
                .build();
    }
}
