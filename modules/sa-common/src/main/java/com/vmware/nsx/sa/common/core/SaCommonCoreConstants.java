package com.vmware.nsx.sa.common.core;

/**
 * This class is a central location for storing constants that might be shared
 * across the SA modules.
 */

public class SaCommonCoreConstants {

    /**
     * Duration in milliseconds to wait between successive attempts in case of a
     * database operation failure.
     */
    public static final long DB_RETRY_BACKOFF_PERIOD = 100;

    /**
     * Number of attempts to try a database operation in case of a failure.
     */
    public static final int DB_RETRY_MAX_ATTEMPTS = 3;

    /**
     * Duration in milliseconds to wait between successive attempts in case of a
     * kafka operation failure.
     */
    public static final long KAFKA_RETRY_BACKOFF_PERIOD = 100;

    /**
     * Number of attempts to try a kafka operation in case of a failure.
     */
    public static final int KAFKA_RETRY_MAX_ATTEMPTS = 3;

    /**
     * Key name used to store batch size in a database operation.
     */
    public static final String BATCH_SIZE = "batch_size";

    /**
     * Key name used to store sql verb (insert, update, delete, select) in a
     * database operation.
     */
    public static final String SQL_VERB = "sql_verb";

    /**
     * Key name used to store table name in a database operation.
     */
    public static final String TABLE_NAME = "table_name";

    /**
     * Key name used to store topic name in a kafka operation.
     */
    public static final String TOPIC_NAME = "topic_name";

    /**
     * Max allowable length for kafka and db table names.
     */
    public static final int MAX_TABLE_QUERY_SIZE = 1024;

    /**
     * TTL 1 Jan 2030 in milli seconds.
     */
    public static final long DEFAULT_TTL_FOR_ALLOW_LISTED_FILE = 1893456000000L;

    /**
     * Service name for MPS alarms.
     */
    public static final String MPS_SERVICE = "MpsService";

    // Test query used to check database connectivity.
    public static final String LIST_TABLES_SQL = "SELECT tablename FROM pg_catalog.pg_tables LIMIT 1";

}
