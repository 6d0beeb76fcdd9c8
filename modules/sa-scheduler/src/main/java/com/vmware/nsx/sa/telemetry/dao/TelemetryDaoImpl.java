/*
 * Answers each telemetry counter with one count query built by TelemetryDaoSql. It binds the
 * window start and end and the node type as named parameters, and turns a null result into 0.
 * Malicious, suspicious and blocked counts read non_benign_table, while benign, unknown and cloud
 * counts read inspection_events. The two max-per-node methods bind only the node type, so their
 * time arguments play no part in the result. The cloud count binds no node type, so it covers
 * hosts and gateways together.
 */
package com.vmware.nsx.sa.telemetry.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class TelemetryDaoImpl implements TelemetryDao {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public TelemetryDaoImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public int getMaxFilesInspectedOnGateway(long syncTime, long currentTime) {
        // Only node type 2 is bound, so the maximum covers every stored gateway event, whatever
        // the window.
        return executeQueryForMaxFileCount(TelemetryDaoSql.NODE_TYPE_GATEWAY);
    }

    @Override
    public int getMaxFilesInspectedOnHost(long syncTime, long currentTime) {
        return executeQueryForMaxFileCount(TelemetryDaoSql.NODE_TYPE_HOST);
    }

    @Override
    public int getTotalNumberOfMaliciousFilesInspected(long syncTime, long currentTime,int nodeType) {
        // Example: an event with score 85 falls in the 70 to 100 band and is counted here.
        return execute(TelemetryDaoSql.getNonBenignVerdictSQL(TelemetryDaoSql.WHERE_MALICIOUS_SCORE), syncTime,
                currentTime,nodeType);
    }

    @Override
    public int getTotalNumberOfSuspiciousFilesInspected(long syncTime, long currentTime,int nodeType) {
        return execute(TelemetryDaoSql.getNonBenignVerdictSQL(TelemetryDaoSql.WHERE_SUSPICIOUS_SCORE), syncTime,
                currentTime,nodeType);
    }

    @Override
    public int getTotalNumberOfBenignFilesInspected(long syncTime, long currentTime,int nodeType) {
        // Benign and unknown counts read inspection_events directly, not non_benign_table.
        return execute(TelemetryDaoSql.getInspectionEventsVerdictSQL(TelemetryDaoSql.WHERE_BENIGN_SCORE), syncTime,
                currentTime,nodeType);
    }

    @Override
    public int getTotalNumberOfUnknownFilesInspected(long syncTime, long currentTime,int nodeType) {
        return execute(TelemetryDaoSql.getInspectionEventsVerdictSQL(TelemetryDaoSql.WHERE_UNKNOWN_SCORE), syncTime,
                currentTime,nodeType);
    }

    @Override
    public int getTotalNumberOfFilesSentToCloud(long syncTime, long currentTime) {
        // This query has no node type condition, so only the two time bounds are bound.
        String sql = TelemetryDaoSql.getFilesAnalysedOnCloudQuery();
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("startTime", syncTime);
        inQueryParams.addValue("endTime", currentTime);
        Integer filesCount = namedParameterJdbcTemplate.queryForObject(sql, inQueryParams, Integer.class);
        logger.debug("Query to get count of files sent to cloud : {} params : {} result : {}", sql,
                inQueryParams.toString(), filesCount);
        // A null result becomes 0, so callers always get a plain int.
        return filesCount != null ? filesCount.intValue() : 0;
    }

    @Override
    public int getTotalNumberOfFilesBlocked(long syncTime, long currentTime, int nodeType) {
        String sql = TelemetryDaoSql.getBlockedFilesQuery();
        return execute(sql, syncTime, currentTime, nodeType);
    }

    /**
     * The subquery counts sha256 values per tn_id, and the outer MAX picks the busiest node. When
     * no rows match, SQL MAX yields NULL, and that comes back as 0.
     */
    private int executeQueryForMaxFileCount(int nodeType) {
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("nodeType", nodeType);
        Integer maxFilesAnalysed = namedParameterJdbcTemplate
                .queryForObject(TelemetryDaoSql.SELECT_MAX_FILE_COUNT_QUERY, inQueryParams, Integer.class);
        logger.debug("Query to get max files analysed on gateway or host : {} params : {} result : {}",
                TelemetryDaoSql.SELECT_MAX_FILE_COUNT_QUERY, inQueryParams.toString(), maxFilesAnalysed);
        return maxFilesAnalysed != null ? maxFilesAnalysed.intValue() : 0;
    }

    /**
     * Shared by every counter that filters on window and node type: the SQL it receives must use
     * :startTime, :endTime and :nodeType.
     */
    private int execute(String sql, long startTime, long endTime, int nodeType) {
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("startTime", startTime);
        inQueryParams.addValue("endTime", endTime);
        inQueryParams.addValue("nodeType", nodeType);
        // A count query returns exactly one row, as queryForObject requires.
        Integer filesCount = namedParameterJdbcTemplate.queryForObject(sql, inQueryParams, Integer.class);
        logger.debug("Query to get count : {} params : {} result : {}", sql, inQueryParams.toString(), filesCount);
        return filesCount != null ? filesCount.intValue() : 0;
    }
}
