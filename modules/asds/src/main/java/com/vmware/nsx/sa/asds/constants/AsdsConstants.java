/*
 * Shared defaults for the tenant id, the topic name separator, and the API and Kafka retry counts,
 * timeouts, poll interval and chunk size; each name carries its unit (SEC is seconds, MS is
 * milliseconds).
 */
package com.vmware.nsx.sa.asds.constants;

public class AsdsConstants {

    public static final String DEFAULT_TN_ID = "ALL";
    public static final String TOPIC_SEPARATOR = "-";
    public static final int DEFAULT_API_RETRIES = 5;
    public static final int DEFAULT_KAFKA_RETRIES = 3;
    public static final long DEFAULT_KAFKA_OP_TIMEOUT_SEC = 60;
    public static final int DEFAULT_KAFKA_POLL_TIMEOUT_MS = 1000;
    public static final int DEFAULT_KAFKA_MSG_CHUNK_SIZE = 100;
    public static final int DEFAULT_KAFKA_MSG_PUBLISH_RETRIES = 3;

}
