/*
 * Spring binds the timeseriesdb properties onto this tree of nested objects, giving the broker
 * host, API port and query endpoint path.
 */
package com.vmware.nsx.pace.dao.druid;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Where the time-series database (Druid broker) answers queries:
 * timeseriesdb.hostname, timeseriesdb.api.port, timeseriesdb.api.query.endpoint.
 */
@Data
@Configuration
@ConfigurationProperties(prefix = "timeseriesdb")
public class TimeseriesDbProperties {
    private String hostname;
    /**
     * The nested objects start filled in, so binding can set their fields and getters do not
     * return null unless set to null.
     */
    private Api api = new Api();

    @Data
    public static class Api {
        /**
         * A primitive, so it reads 0 when the property is not given.
         */
        private int port;
        private Query query = new Query();
    }

    @Data
    public static class Query {
        private String endpoint;
    }
}
