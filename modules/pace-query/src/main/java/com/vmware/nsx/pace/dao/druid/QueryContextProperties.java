package com.vmware.nsx.pace.dao.druid;

import com.google.common.annotations.VisibleForTesting;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Lombok annotations provide getter and setter, toString and
 * other default methods
 * Each attribute is bound from the properties under the "druid.query" prefix
 */
@Component
@ConfigurationProperties("druid.query")
@Data
public class QueryContextProperties {
    /**
     * Serves as the query id prefix unless configured otherwise; every other field stays null when
     * its property is not set.
     */
    private String idPrefix = "Intelligence";

    private Integer priority;

    private Integer timeout;

    private Boolean useCache;

    private Boolean vectorize;

    private Boolean resultAsArray;

    private Boolean forceLimitPushDown;

    private Boolean applyLimitPushDownToSegment;

    @VisibleForTesting
    public QueryContextProperties() {

    }
}
