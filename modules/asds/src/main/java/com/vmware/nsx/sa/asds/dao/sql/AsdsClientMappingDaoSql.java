/*
 * Holds named-parameter SQL for the public.client_cache_mapping table, where each row is picked
 * out by the pair sha256 and tn_id. The insert, the existence check, the single-row read, the
 * update and the delete all match on that same pair, so callers bind :sha256 and :tnId to every
 * statement except the full-table read.
 */
package com.vmware.nsx.sa.asds.dao.sql;

/**
 * This class contains SQL related to ASDS client mapping data access
 * object.
 *
 */
public class AsdsClientMappingDaoSql {

    public static final String CLIENT_CACHE_MAPPING_TABLE_INSERT_RECORD =
            "INSERT INTO " + "public.client_cache_mapping" + "(sha256, tn_id, score, verdict, "
                    + "inspection_time, ttl, file_type, is_allow_listed) VALUES (:sha256, "
                    + ":tnId, :score, :verdict, :inspectionTime, :ttl, :fileType, :allowListed)";


    /**
     * COUNT(*) always returns one row: 0 when the pair is absent, otherwise the number of matching
     * rows, so callers test for a value greater than zero.
     */
    public static final String CLIENT_CACHE_MAPPING_TABLE_IS_RECORD_PRESENT =
            "SELECT COUNT(*) FROM " + "public.client_cache_mapping" + " "
                    + "WHERE (sha256=:sha256 AND tn_id=:tnId)";

    /**
     * Both reads rename is_allow_listed to allow_listed, so a result mapper sees allow_listed
     * rather than the stored column name.
     */
    public static final String CLIENT_CACHE_MAPPING_TABLE_GET_ALL_RECORDS =
            "SELECT sha256, tn_id, score, verdict, "
            + "inspection_time, ttl, file_type, is_allow_listed as allow_listed FROM "
            + "public.client_cache_mapping";

    public static final String CLIENT_CACHE_MAPPING_TABLE_GET_RECORD =
            "SELECT sha256, tn_id, score, verdict, "
                    + "inspection_time, ttl, file_type, is_allow_listed as allow_listed FROM "
                    + "public.client_cache_mapping" + " WHERE (sha256=:sha256 AND tn_id=:tnId)";

    /**
     * Only the non-key columns are rewritten; if no row matches the pair, the update changes zero
     * rows and inserts nothing.
     */
    public static final String CLIENT_CACHE_MAPPING_TABLE_UPDATE_RECORD =
            "UPDATE " + "public.client_cache_mapping" + " SET score=:score, "
                    + "verdict=:verdict, inspection_time=:inspectionTime, ttl=:ttl, "
                    + "file_type=:fileType, is_allow_listed=:allowListed "
                    + "WHERE (sha256=:sha256 AND tn_id=:tnId)";

    public static final String CLIENT_CACHE_MAPPING_TABLE_DELETE_RECORD =
            "DELETE FROM " + "public.client_cache_mapping" + " "
                    + "WHERE (sha256=:sha256 AND tn_id=:tnId)";
}
