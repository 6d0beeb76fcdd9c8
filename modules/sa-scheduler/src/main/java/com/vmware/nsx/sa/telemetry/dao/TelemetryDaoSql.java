/*
 * Builds the telemetry count queries by joining fixed fragments in one order: the select prefix, a
 * table, a WHERE condition, the time window, an optional node type filter, and a status filter.
 * Because of the status filter, only COMPLETED or ERROR events are ever counted. Each non-benign
 * or benign verdict is a score band on one table. Blocked and cloud counts use is_blocked and
 * analyst_uuid in place of a score band. The max-per-node query stands alone and does not use
 * these fragments.
 */
package com.vmware.nsx.sa.telemetry.dao;

import com.vmware.nsx.sa.common.core.InspectionStatusEnum;

public class TelemetryDaoSql {
    public static final String TELEMETRY_SYNC_TIME_KEY = "telemetry-sync-time";
    /**
     * These values are bound as :nodeType to tell gateway events from host events.
     */
    public static final int NODE_TYPE_GATEWAY = 2;
    public static final int NODE_TYPE_HOST = 1;

    protected static final String SELECT_COUNT_FROM = "select count(*) from ";
    /**
     * Table names end in a space so the WHERE fragment can be appended straight after.
     */
    protected static final String INSPECTION_EVENTS_TABLE = "inspection_events ";
    protected static final String NON_BENIGN_TABLE = "non_benign_table ";

    /**
     * Score bands: benign covers [0,30), suspicious [30,70) and malicious [70,100]. Unknown covers
     * scores below -1 or above 100, which includes the -100 the status-update job writes.
     */
    protected static final String WHERE_BENIGN_SCORE = "where (score >=0 and score < 30)";
    protected static final String WHERE_SUSPICIOUS_SCORE = "where (score >= 30 and score < 70)";
    protected static final String WHERE_MALICIOUS_SCORE = "where (score >= 70 and score <=100)";
    protected static final String WHERE_UNKNOWN_SCORE = "where (score < -1 or score > 100)";
    protected static final String IS_BLOCKED_TRUE = "where is_blocked = true";

    /**
     * The time window includes the start time and excludes the end time. Fragments start with a space because they are appended
     * straight after a condition.
     */
    protected static final String INSPECTION_TIME_CONDITION = " and inspection_time >= :startTime and inspection_time < :endTime ";
    /**
     * The node type filter follows the time window, which ends with a space.
     */
    protected static final String AND_NODE_TYPE = " and node_type = :nodeType";
    /**
     * Enum names are written in as quoted literals, so events still IN_PROGRESS are left out of
     * every count that appends this.
     */
    protected static final String AND_ANALYSIS_STATUS_CONDITION = " and analysis_status in ('" +
            InspectionStatusEnum.COMPLETED.toString() + "','" +
            InspectionStatusEnum.ERROR.toString() +"')";
    /**
     * count(sha256) counts each non-null row, so a repeated hash on one node adds to its total.
     */
    protected static final String SELECT_MAX_FILE_COUNT_QUERY =
            "select MAX(fileCount) FROM (select count(sha256) AS fileCount, tn_id from inspection_events where " +
                    "node_type = :nodeType group by tn_id) AS FILE_COUNT";

    /**
     * Example with WHERE_MALICIOUS_SCORE: select count(*) from non_benign_table where (score >= 70
     * and score <=100) and inspection_time >= :startTime and inspection_time < :endTime and
     * node_type = :nodeType and analysis_status in (COMPLETED, ERROR).
     */
    public static String getNonBenignVerdictSQL(String scoreCondition) {
        StringBuilder selectQuery = new StringBuilder(SELECT_COUNT_FROM).append(NON_BENIGN_TABLE).append(scoreCondition)
                .append(INSPECTION_TIME_CONDITION)
                .append(AND_NODE_TYPE)
                .append(AND_ANALYSIS_STATUS_CONDITION);
        return selectQuery.toString();
    }

    /**
     * Same layout as the non-benign query, but it reads inspection_events.
     */
    public static String getInspectionEventsVerdictSQL(String scoreCondition) {
        StringBuilder selectQuery = new StringBuilder(SELECT_COUNT_FROM).append(INSPECTION_EVENTS_TABLE)
                .append(scoreCondition).append(INSPECTION_TIME_CONDITION)
                .append(AND_NODE_TYPE)
                .append(AND_ANALYSIS_STATUS_CONDITION);
        return selectQuery.toString();
    }

    /**
     * Blocked files are counted from non_benign_table only, with the same window, node and status
     * filters.
     */
    public static String getBlockedFilesQuery() {
        StringBuilder sql = new StringBuilder(SELECT_COUNT_FROM).
                append(NON_BENIGN_TABLE)
                .append(IS_BLOCKED_TRUE)
                .append(INSPECTION_TIME_CONDITION)
                .append(AND_NODE_TYPE)
                .append(AND_ANALYSIS_STATUS_CONDITION);
        return sql.toString();
    }

    /**
     * A non-null analyst_uuid marks the event as counted, and no node type filter is added, so
     * only the time bounds need binding.
     */
    public static String getFilesAnalysedOnCloudQuery() {
        StringBuilder sql = new StringBuilder(SELECT_COUNT_FROM)
                .append(INSPECTION_EVENTS_TABLE)
                .append("where analyst_uuid is not NULL")
                .append(INSPECTION_TIME_CONDITION)
                .append(AND_ANALYSIS_STATUS_CONDITION);
        return sql.toString();
    }
}
