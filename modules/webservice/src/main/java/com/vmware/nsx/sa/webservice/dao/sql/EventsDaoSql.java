/*
 * Builds PostgreSQL query text for inspection event reports: fixed statements for score-band,
 * family and summary statistics, a time-bucketed trend query assembled from a start, end and step,
 * and paged history and count queries built from a filter map. The statistics statements bind the
 * window bounds to two positional `?` markers. The history builders use named parameters instead,
 * and callers must bind every name the chosen fragments contain. `getEventHistory` and
 * `getEventHistoryTotalCount` share `applyfilters`, so a page and its total count always use the
 * same where clause.
 */
package com.vmware.nsx.sa.webservice.dao.sql;

import com.vmware.nsx.sa.webservice.constants.table.InspectionEventsTableConstants;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Event DAO sql repository.
 *
 */
public class EventsDaoSql {
    /**
     * Table names used in the statistics queries; `InspectedFilesDaoSql` also reads
     * `NON_BENIGN_TABLE` when filtering by malware class or family.
     */
    public static final String NON_BENIGN_TABLE = "non_benign_table";
    public static final String SUMMARY_TABLE = "summary_table";

    /**
     * A score of 70 counts as malicious and 69 as suspicious. `blocked_count` does not depend on
     * score, so one row can add to two counts. Both `between` bounds are inclusive.
     */
    public static final String EVENT_STATISTICS =
            "select count(*) filter (where score >= 70 and score <=100) as " +
                    "malicious_count, " +
                    "count(*) filter (where score >= 30 and score < 70) as " +
                    "suspicious_count, " +
                    "count(*) filter (where is_blocked) as blocked_count " +
                    "from non_benign_table where inspection_time between ? and ?";

    /**
     * Sums counts already stored per summary row over the window, rather than counting individual
     * events.
     */
    public static final String EVENT_SUMMARY_COUNT =
            "select sum(local_inspection_count) as local_inspection_count," +
                    " sum(cloud_inspection_count) as cloud_inspection_count from summary_table where inspection_time between ? " +
                    "and ?";
    /**
     * PostgreSQL arrays are 1-based, so range[1] and range[2] are the bucket's lower and upper
     * bounds. Scores up to 30 are left out: summary_table counts them in the benign buckets.
     */
    public static final String NON_BENIGN_EVENT_THREAT_SCORE_STATISTICS =
            "select t.range[1] as min_score, t.range[2] as max_score, " +
                    "count(*) as inspection_count from ( select case "
                    + " when score >= 31 and score <= 40 then ARRAY[31, 40, 40] "
                    + " when score >= 41 and score <= 50 then ARRAY[41, 50, 50] "
                    + " when score >= 51 and score <= 60 then ARRAY[51, 60, 60] "
                    + " when score >= 61 and score <= 70 then ARRAY[61, 70, 70]"
                    + " when score >= 71 and score <= 80 then ARRAY[71, 80, 80] "
                    + " when score >= 81 and score <= 90 then ARRAY[81, 90, 90] "
                    + " else ARRAY[91, 100, 100] end as range "
                    + "from non_benign_table  where inspection_time between ? and ? and score >= 31) t "
                    + "group by t.range";

    /**
     * Benign score buckets are read as stored sums from `summary_table`, not counted from
     * `non_benign_table`.
     */
    public static final String BENIGN_EVENT_THREAT_SCORE_STATISTICS =
            "select sum(score_0_10_count) as score_0_10_count, sum(score_11_20_count) as score_11_20_count, sum(score_21_30_count) " +
                    "as score_21_30_count from summary_table where inspection_time between ? and ?";

    /**
     * `regexp_split_to_table` turns a comma-separated `malware_family` into one row per family, so
     * an event tagged "a,b" adds one to each of a and b.
     */
    public static final String EVENT_THREAT_FAMILY_STATISTICS =
            "select malware_family, count(*) as inspection_count from ( select regexp_split_to_table(malware_family, ',') as " +
                    "malware_family from non_benign_table where inspection_time between ? and ? ) l group by malware_family";

    /**
     * Opening of the trend query; `getEventTrendSqlBuilder` puts its CASE branches between this
     * and `EVENT_TREND_STATISTICS_END`. Each branch yields a composite `event_trend` value, whose
     * fields are read back as `(t.range).inspection_time`, `.score` and `.is_allow_listed`.
     */
    private static final String EVENT_TREND_STATISTICS_START =
            "select (t.range).inspection_time as timestamp, count(*) filter (where (t.range).score >= 70 and (t.range).score <= 100) as "
            + "malicious_count, count(*) filter (where (t.range).score >= 30 and (t.range).score < 70) as suspicious_count, "
            + "count(*) filter (where (t.range).is_allow_listed) as allow_listed_count "

            + "from ( select case ";

    private static final String EVENT_TREND_STATISTICS_END =
            " end as range from non_benign_table where inspection_time between ? and ? ) t "
                    + "group by (t.range).inspection_time order by (t.range).inspection_time";

    /**
     * Both history column lists end in "from ", so the table name must be appended directly after
     * them.
     */
    private static final String EVENT_HISTORY_WITH_DETAILS = "select inspection_time, sha256, sha1, md5, client_ip, client_fqdn, " +
            "client_vm_id, server_ip, server_fqdn, server_vm_id, error_code, error_message, file_name, analysis_status, verdict, " +
            "score, is_blocked, is_allow_listed, tn_id, node_type from ";
    private static final String EVENT_HISTORY_WITHOUT_DETAILS = "select inspection_time, is_blocked, is_allow_listed, verdict from ";
    private static final String EVENT_HISTORY_TOTAL_COUNT = "select count(sha256) as inspection_count from ";
    /**
     * The filter key fills both `%s` markers, so it serves as column and as named parameter; key
     * `client_ip` gives " client_ip in (:client_ip) ".
     */
    private static final String EVENT_HISTORY_LIST_FILTER = " %s in (:%s) ";
    private static final String TIME_RANGE = " (inspection_time between :startTime and :endTime) ";
    // The only supported sort_by value, INSPECTION_TIME, names this column.
    private static final String ORDER_BY_DESC = " order by " + InspectionEventsTableConstants.INSPECTION_TIME + " desc";
    private static final String ORDER_BY_ASC = " order by " + InspectionEventsTableConstants.INSPECTION_TIME;

    private static final String ALLOW_LIST = " is_allow_listed = :allowListed";

    /**
     * History paging binds `:pageSize` and `:cursor`.
     */
    private static final String LIMIT_OFFSET = " limit :pageSize offset :cursor";

    /**
     * Emits one CASE branch per bucket [t, t+step) and labels each event with the bucket start t.
     * For start=0, end=30, step=10 it emits branches for 0, 10 and 20, and the else branch labels
     * every other row, such as one at exactly 30 (`between` is inclusive), with end. step must be
     * positive or t never reaches end.
     */
    public static StringBuilder getEventTrendSqlBuilder(long start, long end, long step) {
        StringBuilder sql = new StringBuilder(EVENT_TREND_STATISTICS_START);
        for (long t = start; t < end; t += step) {
            sql.append(" when ( inspection_time >= ").append(t).append(" and inspection_time < ").append(t + step)
                    .append(" ) then (").append(t).append(", score, is_allow_listed)::event_trend");
        }

        sql.append(" else (").append(end).append(", score, is_allow_listed)::event_trend ").append(EVENT_TREND_STATISTICS_END);
        return sql;
    }


    /**
     * Assembles the column list, a table chosen by `SaWebServiceUtils.getTableName` from the
     * verdict filter list (null when the map has no verdict key), optional filters, the time
     * range, the order and the paging. `ascending` is unboxed, so it must not be null. Callers
     * bind `:startTime`, `:endTime`, `:pageSize`, `:cursor`, `:allowListed` when it is given, and
     * one list per non-verdict key.
     */
    public static String getEventHistory(
            Map<String, List<String>> filters,
            Boolean allowListed,
            Boolean ascending,
            boolean includeOnlySummary) {
        StringBuilder sql = new StringBuilder(
                (includeOnlySummary ? EVENT_HISTORY_WITHOUT_DETAILS : EVENT_HISTORY_WITH_DETAILS)).append(
                SaWebServiceUtils.getTableName(filters.get("verdict"))).append(" where ");

        // When `applyfilters` returns text, that text ends in " and ", so `TIME_RANGE` always
        // completes the where clause.
        sql.append(applyfilters(filters, allowListed, " and "));
        sql.append(TIME_RANGE);

        if(ascending) {
            sql.append(ORDER_BY_ASC);
        } else {
            sql.append(ORDER_BY_DESC);
        }

        sql.append(LIMIT_OFFSET);

        return sql.toString();
    }

    /**
     * Uses the same table and where clause as `getEventHistory` but adds no order or paging, so
     * the count covers every row being paged.
     */
    public static String getEventHistoryTotalCount(
            Map<String, List<String>> filters, Boolean allowListed) {
        StringBuilder sql = new StringBuilder(EVENT_HISTORY_TOTAL_COUNT).append(
                SaWebServiceUtils.getTableName(filters.get("verdict"))).append(" where ");
        sql.append(applyfilters(filters, allowListed, " and "));
        sql.append(TIME_RANGE);
        return sql.toString();
    }

    /**
     * Returns "" when there is nothing to filter; otherwise it returns a parenthesised group
     * ending in " and ". Entries are joined by delimiter, and the verdict entry is rendered by
     * `ScoreSql.getScoreQuery` instead of an in-list. Example: {file_name:[...]} with
     * allowListed=true gives "( file_name in (:file_name)  and  is_allow_listed = :allowListed )
     * and ".
     */
    private static String applyfilters(Map<String, List<String>> filters, Boolean allowListed, String delimiter) {
        if(filters.isEmpty() && allowListed == null) {
            return "";
        }

        boolean isPresent = false;

        StringBuilder sql = new StringBuilder("(");
        Iterator<Map.Entry<String, List<String>>> it = filters.entrySet().iterator();

        while(it.hasNext()) {
            isPresent = true;
            Map.Entry<String, List<String>> next = it.next();
            if("verdict".equals(next.getKey())) {
                ScoreSql.getScoreQuery(next.getValue(), sql);
            } else {
                sql.append(String.format(EVENT_HISTORY_LIST_FILTER, next.getKey(), next.getKey()));
            }
            if(it.hasNext()) {
                sql.append(delimiter);
            }
        }

        if(allowListed != null) {
            // The allow-list condition needs a delimiter only when at least one map entry was
            // written before it.
            if(isPresent) {
                sql.append(delimiter);
            }
            sql.append(ALLOW_LIST);
        }
        sql.append(" ) and ");

        return sql.toString();
    }

    /**
     * Counts hits per hash across all of `inspection_events` with no time window; `:sha256s` takes
     * the hash list.
     */
    public static final String FILE_HIT_COUNT = "SELECT sha256, count(sha256) as hit_count, max(inspection_time) as last_detected_time " +
            "FROM inspection_events WHERE sha256 in (:sha256s) GROUP BY sha256";
}
