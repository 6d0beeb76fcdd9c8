/*
 * Table and column names of client_cache_mapping. The DAO reads TABLE_NAME for its retry context
 * but spells column names inline in its SQL, so renaming a column needs edits in both places.
 */
package com.vmware.nsx.sa.asds.dao;

/**
 * Class summarizing client_mapping_table DB fields
 * and table name in a readable way
 */
public class ClientCacheMappingTableConstants {
    public static final String TABLE_NAME = "public.client_cache_mapping";
    public static final String SHA256 = "sha256";
    public static final String TN_ID = "tn_id";
    public static final String SCORE = "score";
    public static final String VERDICT = "verdict";
    public static final String INSPECTION_TIME = "inspection_time";
    public static final String TTL = "ttl";
    public static final String FILE_TYPE = "file_type";
    public static final String IS_ALLOW_LISTED = "is_allow_listed";
}
