/*
 * Shared constants: attempt counts and backoff periods for database and Kafka retries, string key
 * names for batch size, SQL verb, table and topic, a table query size cap, and a default expiry
 * timestamp.
 */
package com.vmware.nsx.sa.common.core;

public class SaCommonCoreConstants {
    
    //Db retry config
    public static final long DB_RETRY_BACKOFF_PERIOD = 100;
    /**
     * Database and Kafka retries use the same values: three attempts, each spaced by a backoff of
     * 100.
     */
    public static final int DB_RETRY_MAX_ATTEMPTS = 3;

    //Kafka retry config
    public static final long KAFKA_RETRY_BACKOFF_PERIOD = 100;
    public static final int KAFKA_RETRY_MAX_ATTEMPTS = 3;

    public static final String BATCH_SIZE = "batch_size";
    public static final String SQL_VERB = "sql_verb";
    public static final String TABLE_NAME = "table_name";

    public static final String TOPIC_NAME = "topic_name";

    public static final int MAX_TABLE_QUERY_SIZE = 1024;

    public static final long DEFAULT_TTL_FOR_ALLOW_LISTED_FILE = 1893456000000L; // 1/1/2030
}
