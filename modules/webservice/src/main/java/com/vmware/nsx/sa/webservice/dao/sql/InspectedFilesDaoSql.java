/*
 * Builds PostgreSQL query text for inspected-file listings, their total count, per-file details
 * and per-file inspection counts. Each query reads one row per file from a grouped inner subquery,
 * using the latest inspection time, and for list and details joins it back to the table row
 * inspected at that time. Optional filters come from fixed named-parameter fragments that are
 * appended only when their list is non-empty or their flag is non-null. The caller must bind
 * exactly the names present in the text. The listing and count share `buildFilterTableQuery` and
 * `populateMalwareFilterQuery`, so a page and its total always apply the same filters. A malware
 * class or family filter switches the row source to `EventsDaoSql.NON_BENIGN_TABLE`, with
 * comma-separated values split into rows.
 */
package com.vmware.nsx.sa.webservice.dao.sql;

import com.vmware.nsx.management.common.utils.CollectionUtils;
import com.vmware.nsx.reputation.file.model.ReputationSource;
import com.vmware.nsx.sa.common.core.AnalysisTypeEnum;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.util.List;

/**
 * Analysis DAO sql repository.
 *
 */
public class InspectedFilesDaoSql {

    /**
     * Most fragments begin with AND because they follow the time-window WHERE. The malware class
     * and family fragments have no AND, since they follow the new WHERE in
     * `populateMalwareFilterQuery`.
     */
    public static final String AND_SEPARATOR = " AND ";
    public static final String FILTER_SHA256_IN = " AND sha256 IN ( :sha256List )";
    public static final String FILTER_SHA1_IN = " AND sha1 IN ( :sha1List )";
    public static final String FILTER_MD5_IN = " AND md5 IN ( :md5List )";
    public static final String FILTER_VERDICT_IN = " AND verdict IN ( :verdictList )";
    public static final String FILTER_MALWARE_CLASS_IN = " malware_class IN ( :malwareClassList )";
    public static final String FILTER_MALWARE_FAMILY_IN = " malware_family IN ( :malwareFamilyList )";
    public static final String FILTER_FILE_TYPE_IN = " AND file_type IN ( :fileTypeList )";
    public static final String FILTER_ALLOWLISTED = " AND is_allow_listed =:isAllowListed ";
    public static final String FILTER_BLOCKED = " AND is_blocked =:isBlocked ";
    /**
     * Cloud and local analysis are told apart only by whether `analyst_uuid` is set.
     */
    public static final String FILTER_CLOUD_ANALYSED = " AND analyst_uuid IS NOT NULL";
    public static final String FILTER_LOCAL_ANALYSED = " AND analyst_uuid IS NULL";

    /**
     * The listing reads "SELECT ... FROM ( <table> AS outer_table INNER JOIN ( SELECT sha256, max,
     * count FROM ( filter table ) as temp [WHERE malware] GROUP BY ... LIMIT ... ) AS inner_table
     * ON ... )" and may end with an outer ORDER BY. The parentheses opened here are closed by
     * `LIST_FILES_QUERY_LIMIT_PART`.
     */
    public static final String LIST_FILES_QUERY_SELECT_PART = "SELECT outer_table.sha256, " +
            "outer_table.sha1, outer_table.md5, outer_table.file_size, outer_table.analysis_status, " +
            "outer_table.malware_family, outer_table.malware_class, outer_table.score, outer_table.verdict, outer_table.is_allow_listed, " +
            "outer_table.error_code, outer_table.error_message, " +
            "outer_table.file_type, outer_table.is_blocked, " +
            "inner_table.last_inspected, " + "inner_table.inspections_count FROM ( ";

    public static final String LIST_FILES_QUERY_INNER_JOIN_PART = " AS outer_table INNER JOIN " +
            "( SELECT sha256, " + "max(inspection_time) AS last_inspected, count(*) AS inspections_count FROM ";

    /**
     * Splits comma-separated class and family values into rows, so an IN list can match one value
     * inside a stored list.
     */
    public static final String MALWARE_FILTER_TABLE = " SELECT sha256, inspection_time, " +
            "Unnest(String_to_array(malware_class, ','))  AS malware_class, Unnest(String_to_array(malware_family, ',')) AS " +
            "malware_family FROM ";

    public static final String ALL_FILTER_TABLE = " SELECT sha256, inspection_time FROM ";

    public static final String LIST_FILES_QUERY_TIME_WINDOW_PART = " WHERE inspection_time BETWEEN :startTime and :endTime ";
    public static final String LIST_FILES_QUERY_PART_GROUP_AND_ORDER_PART = " GROUP BY sha256 ORDER BY last_inspected ";

    public static final String LIST_FILES_QUERY_SORT_BY_SCORE_DESC_PART = " ORDER BY outer_table.score DESC, inner_table" +
            ".last_inspected DESC";
    public static final String LIST_FILES_QUERY_SORT_BY_SCORE_ASC_PART = " ORDER BY outer_table.score ASC, inner_table" +
            ".last_inspected ASC";
    public static final String LIST_FILES_QUERY_SORT_BY_LAST_INSPECTED_TIME_DESC_PART
                                                    = " ORDER BY inner_table.last_inspected DESC";
    public static final String LIST_FILES_QUERY_SORT_BY_LAST_INSPECTED_TIME_ASC_PART
                                                    = " ORDER BY inner_table.last_inspected ASC";

    /**
     * Closes the paged subquery and the join. Matching `last_inspected` to `inspection_time` pairs
     * each file with the table row of its latest inspection, which supplies score, verdict and the
     * other columns.
     */
    public static final String LIST_FILES_QUERY_LIMIT_PART = " LIMIT :pageSize OFFSET :offset) AS " +
            "inner_table ON (inner_table.sha256 = outer_table.sha256) AND (inner_table.last_inspected = outer_table.inspection_time))";

    /**
     * Counting DISTINCT sha256 counts a file once, even when repeated inspections or split malware
     * values give it several rows.
     */
    public static final String RESULT_COUNT_QUERY_SELECT_PART = "SELECT COUNT(sha256) AS result_count FROM (SELECT DISTINCT sha256 FROM ";

    public static final String RESULT_COUNT_QUERY_AS_TABLE_PART = ") AS files_table";

    public static final String FILE_DETAILS_QUERY_SELECT_PART = "SELECT outer_table.sha256, " +
            "outer_table.sha1, outer_table.md5, outer_table.file_size, outer_table.malware_family, " +
            "outer_table.malware_class, outer_table.analysis_status, " + "outer_table.score, outer_table.verdict, " +
            "outer_table.is_allow_listed, outer_table.is_blocked," + "outer_table.file_type, " +
            "outer_table.analyst_uuid, outer_table.application_protocol as protocol, " + "outer_table.error_code, " +
            "outer_table.error_message, outer_table.client_ip, outer_table.client_fqdn, " +
            "outer_table.client_vm_id, outer_table.server_ip, outer_table.server_fqdn, " +
            "outer_table.server_vm_id, outer_table.node_type, outer_table.tn_id, inner_table.first_inspected, " +
            "inner_table.last_inspected, inner_table.file_name FROM ( ";

    /**
     * Gives first and last inspection times per file, plus every distinct file name seen for that
     * hash, gathered by `array_agg`.
     */
    public static final String FILE_DETAILS_QUERY_INNER_JOIN_PART =
            " AS outer_table INNER JOIN (SELECT sha256, " + "max(inspection_time) AS last_inspected" + ", " +
                    "min(inspection_time) AS first_inspected" + ", " + "array_agg(distinct file_name) AS file_name FROM ";

    public static final String FILE_DETAILS_QUERY_WHERE_PART = " WHERE inspection_time BETWEEN :startTime and :endTime ";
    public static final String GROUP_BY_SHA256 = " GROUP BY sha256 ";

    /**
     * Closes the details subquery and the join to the latest-inspection row, mirroring
     * `LIST_FILES_QUERY_LIMIT_PART` but without paging.
     */
    public static final String FILE_DETAILS_QUERY_GROUP_BY = " GROUP BY sha256 " + " ) AS inner_table ON " +
            "(inner_table.sha256 = outer_table.sha256)" + "  AND (inner_table.last_inspected = outer_table.inspection_time))";

    public static final String ANALYST_COUNT_QUERY_INNER_JOIN_PART = "SELECT sha256, " +
            "count(*) AS inspections_count, count (distinct client_vm_id) AS workloads_affected FROM ";

    /**
     * The table comes from `SaWebServiceUtils.getTableName` on the verdict list and serves as both
     * `outer_table` and the unfiltered row source. Binds `:startTime`, `:endTime`, `:pageSize`,
     * `:offset` and each list or flag parameter whose fragment was added.
     */
    public static String listInspectedFilesSqlQuery(final List<String> sha256List,
                                                    final List<String> sha1List,
                                                    final List<String> md5List,
                                                    final List<String> verdictList,
                                                    final List<String> malwareClassList,
                                                    final List<String> malwareFamilyList,
                                                    final List<String> fileTypeList,
                                                    final List<String> analysisTypeList,
                                                    final Boolean isBlocked,
                                                    final Boolean allowListed,
                                                    final String sortByColumnName,
                                                    final boolean isAscendingOrder) {

        StringBuilder sb = new StringBuilder();
        String tableName = SaWebServiceUtils.getTableName(verdictList);
        sb.append(LIST_FILES_QUERY_SELECT_PART);
        sb.append(tableName);
        appendListInspectedInnerQuery(sb, tableName, sha256List, sha1List, md5List, verdictList, malwareClassList,
                malwareFamilyList, fileTypeList, analysisTypeList, isBlocked, allowListed, sortByColumnName,
                isAscendingOrder);
        // The page itself is always chosen by `last_inspected` in the requested direction inside
        // the subquery; this outer ORDER BY only orders rows within that page. A null or unknown
        // sort column adds no outer order.
        if("THREAT_SCORE".equalsIgnoreCase(sortByColumnName)) {
            if(isAscendingOrder) {
                sb.append(LIST_FILES_QUERY_SORT_BY_SCORE_ASC_PART);
            } else {
                sb.append(LIST_FILES_QUERY_SORT_BY_SCORE_DESC_PART);
            }
        } else if("LAST_INSPECTED_TIME".equalsIgnoreCase(sortByColumnName)) {
            if(isAscendingOrder) {
                sb.append(LIST_FILES_QUERY_SORT_BY_LAST_INSPECTED_TIME_ASC_PART);
            } else {
                sb.append(LIST_FILES_QUERY_SORT_BY_LAST_INSPECTED_TIME_DESC_PART);
            }
        }
        return sb.toString();
    }

    /**
     * Wraps the same filter table and malware WHERE used by the listing in a distinct-hash count,
     * with no paging, so the total matches what the pages cover.
     */
    public static String getListResultCount(final List<String> sha256List,
                                            final List<String> sha1List,
                                            final List<String> md5List,
                                            final List<String> verdictList,
                                            final List<String> malwareClassList,
                                            final List<String> malwareFamilyList,
                                            final List<String> fileTypeList,
                                            final List<String> analysisType,
                                            final Boolean isBlocked,
                                            final Boolean allowListed) {
        StringBuilder sb = new StringBuilder();
        boolean isPresentMWFilter = !CollectionUtils.isNullOrEmpty(malwareClassList) || !CollectionUtils.isNullOrEmpty(malwareFamilyList);
        sb.append(RESULT_COUNT_QUERY_SELECT_PART);

        buildFilterTableQuery(sb, SaWebServiceUtils.getTableName(verdictList), sha256List, sha1List, md5List, verdictList, fileTypeList,
                analysisType, isBlocked, allowListed, isPresentMWFilter);

        if(isPresentMWFilter) {
            populateMalwareFilterQuery(malwareClassList, malwareFamilyList, sb);
        }

        sb.append(RESULT_COUNT_QUERY_AS_TABLE_PART);
        return sb.toString();
    }

    /**
     * Gives one row per matching file from the latest inspection, plus first/last times and file
     * names. Unlike the listing, verdicts are matched directly by the `verdict` column through
     * `:verdictList`.
     */
    public static String getFileDetailsQuery(final List<String> sha256List,
                                             final List<String> sha1List,
                                             final List<String> md5List,
                                             final List<String> verdictList) {

        StringBuilder sb = new StringBuilder();

        String tableName = SaWebServiceUtils.getTableName(verdictList);
        sb.append(FILE_DETAILS_QUERY_SELECT_PART);
        sb.append(tableName);

        sb.append(FILE_DETAILS_QUERY_INNER_JOIN_PART);
        sb.append(tableName).append(FILE_DETAILS_QUERY_WHERE_PART);

        populateFilterQuery(FILTER_SHA256_IN, sha256List, sb);
        populateFilterQuery(FILTER_SHA1_IN, sha1List, sb);
        populateFilterQuery(FILTER_MD5_IN, md5List, sb);
        populateFilterQuery(FILTER_VERDICT_IN, verdictList, sb);

        sb.append(FILE_DETAILS_QUERY_GROUP_BY);
        return sb.toString();
    }

    /**
     * Always reads `inspection_events`; it counts inspections and distinct `client_vm_id` values
     * per hash within `:startTime`/`:endTime`, without joining back for row details.
     */
    public static String getAnalysisCountsQuery(final List<String> sha256List,
                                                final List<String> sha1List,
                                                final List<String> md5List) {
        StringBuilder sb = new StringBuilder();
        String tableName = "inspection_events";
        sb.append(ANALYST_COUNT_QUERY_INNER_JOIN_PART);
        sb.append(tableName).append(FILE_DETAILS_QUERY_WHERE_PART);
        populateFilterQuery(FILTER_SHA256_IN, sha256List, sb);
        populateFilterQuery(FILTER_SHA1_IN, sha1List, sb);
        populateFilterQuery(FILTER_MD5_IN, md5List, sb);

        sb.append(GROUP_BY_SHA256);
        return sb.toString();
    }
    /**
     * Appends the fixed fragment only for a non-empty list, so the caller must bind that
     * fragment's named list exactly when it is present.
     */
    private static void populateFilterQuery(final String filterPrefix,
                                            final List<String> paramList, StringBuilder sb) {
        if (!CollectionUtils.isNullOrEmpty(paramList)) {
            sb.append(filterPrefix);
        }
    }

    /**
     * Emits the paged, grouped inner subquery of the listing, from
     * `LIST_FILES_QUERY_INNER_JOIN_PART` through `LIST_FILES_QUERY_LIMIT_PART`.
     */
    private static void appendListInspectedInnerQuery(
             final StringBuilder sb, final String tableName,
             final List<String> sha256List,
             final List<String> sha1List,
             final List<String> md5List,
             final List<String> verdictList,
             final List<String> malwareClassList,
             final List<String> malwareFamilyList,
             final List<String> fileTypeList,
             final List<String> analysisTypeList,
             final Boolean isBlocked,
             final Boolean allowListed,
             final String sortByColumnName,
             final boolean isAscendingOrder) {

        boolean isPresentMWFilter = !CollectionUtils.isNullOrEmpty(malwareClassList) || !CollectionUtils.isNullOrEmpty(malwareFamilyList);
        sb.append(LIST_FILES_QUERY_INNER_JOIN_PART);
        buildFilterTableQuery(sb, tableName, sha256List, sha1List, md5List, verdictList, fileTypeList, analysisTypeList, isBlocked,
                allowListed, isPresentMWFilter);

        if(isPresentMWFilter) {
            populateMalwareFilterQuery(malwareClassList, malwareFamilyList, sb);
        }

        // Grouping gives one row per file; ordering by `last_inspected` before LIMIT/OFFSET makes
        // each page a stable slice of files by latest inspection.
        sb.append(LIST_FILES_QUERY_PART_GROUP_AND_ORDER_PART);
        if(isAscendingOrder) {
            sb.append("ASC");
        } else {
            sb.append("DESC");
        }
        sb.append(LIST_FILES_QUERY_LIMIT_PART);
    }

    private static void buildFilterTableQuery(final StringBuilder sb, final String tableName, final List<String> sha256List,
            final List<String> sha1List, final List<String> md5List, final List<String> verdictList, final List<String> fileTypeList,
            final List<String> analysisTypeList, final Boolean isBlocked, final Boolean allowListed,
            final Boolean isPresentMWFilter) {
        // The filter table is aliased temp, and the malware WHERE that may follow applies to
        // temp's split rows.
        sb.append("( ");
        appendFilterTable(sb, tableName, isPresentMWFilter);
        appendFilterClause(sb, sha256List, sha1List, md5List, verdictList, fileTypeList, analysisTypeList, isBlocked, allowListed);
        sb.append(" ) as temp ");
    }

    /**
     * With a malware filter the source is always `NON_BENIGN_TABLE` with values split into rows;
     * otherwise it is the verdict-chosen table, reduced to hash and time.
     */
    private static void appendFilterTable(final StringBuilder sb, String tableName,
            final boolean isPresentMalwareClassFamilyFilter) {
        if(isPresentMalwareClassFamilyFilter) {
            sb.append(MALWARE_FILTER_TABLE);
            sb.append(EventsDaoSql.NON_BENIGN_TABLE);
        } else {
            sb.append(ALL_FILTER_TABLE);
            sb.append(tableName);
        }
    }

    /**
     * Starts with the time-window WHERE, so every later fragment can begin with AND. Example: a
     * single hash and blocked=true give " WHERE ... AND sha256 IN ( :sha256List ) AND is_blocked
     * =:isBlocked ".
     */
    private static void appendFilterClause(final StringBuilder sb, final List<String> sha256List, final List<String> sha1List,
            final List<String> md5List, final List<String> verdictList, final List<String> fileTypeList,
            final List<String> analysisTypeList, final Boolean isBlocked, final Boolean allowListed) {
        sb.append(LIST_FILES_QUERY_TIME_WINDOW_PART);

        if(!CollectionUtils.isNullOrEmpty(verdictList)) {
            sb.append(InspectedFilesDaoSql.AND_SEPARATOR);
            // The verdict condition is whatever `ScoreSql.getScoreQuery` writes for the list, not
            // an IN on the `verdict` column.
            ScoreSql.getScoreQuery(verdictList, sb);
        }
        populateFilterQuery(FILTER_SHA256_IN, sha256List, sb);
        populateFilterQuery(FILTER_SHA1_IN, sha1List, sb);
        populateFilterQuery(FILTER_MD5_IN, md5List, sb);
        populateFilterQuery(FILTER_FILE_TYPE_IN, fileTypeList, sb);

        if(allowListed != null) {
            sb.append(FILTER_ALLOWLISTED);
        }

        if(isBlocked != null) {
            sb.append(FILTER_BLOCKED);
        }

        // Only a single-entry list filters anything: LOCAL requires a null `analyst_uuid` and
        // CLOUD a non-null one. Two entries, or an unrecognised value, add no condition and so
        // return both kinds.
        if(!CollectionUtils.isNullOrEmpty(analysisTypeList) && analysisTypeList.size() == 1) {
            String analysisType = analysisTypeList.get(0);
            if(analysisType.equals(AnalysisTypeEnum.LOCAL.toString())){
                sb.append(FILTER_LOCAL_ANALYSED);
            } else if(analysisType.equals(AnalysisTypeEnum.CLOUD.toString())) {
                sb.append(FILTER_CLOUD_ANALYSED);
            }
        }
    }

    /**
     * Writes "WHERE class IN" and/or "family IN", joined by AND when both lists are given. It
     * writes nothing when both are empty.
     */
    private static void populateMalwareFilterQuery(final List<String> malwareClassList, final List<String> malwareFamilyList,
            StringBuilder sb) {
        if(!CollectionUtils.isNullOrEmpty(malwareClassList) || !CollectionUtils.isNullOrEmpty(malwareFamilyList)) {
            sb.append(" WHERE ");
        } else {
            return;
        }

        if(!CollectionUtils.isNullOrEmpty(malwareClassList)) {
            populateFilterQuery(FILTER_MALWARE_CLASS_IN, malwareClassList, sb);
            if(!CollectionUtils.isNullOrEmpty(malwareFamilyList)) {
                sb.append(AND_SEPARATOR);
                populateFilterQuery(FILTER_MALWARE_FAMILY_IN, malwareFamilyList, sb);
            }
        } else {
            populateFilterQuery(FILTER_MALWARE_FAMILY_IN, malwareFamilyList, sb);
        }
    }

    /**
     * `verdict_source` is fixed to the `ReputationSource` value concatenated in when the class
     * loads; `:sha256List` takes the hashes.
     */
    public static final String ANALYST_UUID_QUERY = "SELECT sha256, analyst_uuid "+
            "FROM intercepted_entities WHERE sha256 in (:sha256List) AND verdict_source = "+ ReputationSource.LASTLINE.getValue();
}
