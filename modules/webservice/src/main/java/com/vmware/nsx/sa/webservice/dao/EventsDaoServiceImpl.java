/*
 * Reads file-inspection statistics, histograms and paged event history from the non_benign_table
 * and summary_table tables and maps the rows into model objects for the web service. Each public
 * method logs the time window, runs one or more queries bounded by an inclusive start/end
 * inspection time, and turns any DataAccessException into a DaoServiceException carrying
 * DAO_GENERIC_EXCEPTION. Fixed-text queries go through the positional JdbcTemplate, while event
 * history and its count use SQL text from EventsDaoSql with the NamedParameterJdbcTemplate. Some
 * results are merged from several queries: totals from both tables, trend counts poured into
 * pre-built time buckets, and a score histogram joined from benign and non-benign ranges.
 */
package com.vmware.nsx.sa.webservice.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.webservice.constants.SaWebServiceErrorCode;
import com.vmware.nsx.sa.webservice.dao.sql.EventsDaoSql;
import com.vmware.nsx.sa.webservice.exception.DaoServiceException;
import com.vmware.nsx.sa.webservice.model.CountSummaryDo;
import com.vmware.nsx.sa.webservice.model.FileInspectionEventDo;
import com.vmware.nsx.sa.webservice.model.FileStatisticsDo;
import com.vmware.nsx.sa.webservice.model.HistogramDo;
import com.vmware.nsx.sa.webservice.model.ThreatFamilyDo;
import com.vmware.nsx.sa.webservice.model.VirtualMachineDetailsDo;
import com.vmware.nsx.sa.webservice.utils.SaWebServiceUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Service implementation class for Event related activities
 */
@Repository
public class EventsDaoServiceImpl implements EventsDaoService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Used for the queries with positional "?" placeholders, which all take the same {startTime,
     * endTime} array.
     */
    private JdbcTemplate jdbcTemplate;
    /**
     * Used for the event history queries, whose placeholders are filled by name from a
     * MapSqlParameterSource.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * Spring injects both templates through this constructor.
     */
    @Autowired
    EventsDaoServiceImpl(JdbcTemplate jdbcTemplate, NamedParameterJdbcTemplate namedParameterJdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public FileStatisticsDo getTotalEventStatistics(long startTime, long endTime)
        throws DaoServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain file event statistics between {} and {}", startTime, endTime);
        }
        // The same two-element array feeds both queries below, so both filter on inspection_time
        // between the two values, inclusive at both ends.
        Object[] args = new Object[] {startTime, endTime};
        try {
            FileStatisticsDo fileStatisticsDo = getFileStatisticsDo(args);
            CountSummaryDo countSummaryDo = getCountSummaryDo(args);
            // The inspection total comes from summary_table, not from non_benign_table; for
            // example 40 local plus 10 cloud inspections gives 50, whatever the malicious count
            // is.
            fileStatisticsDo.setInspectionsCount(
                countSummaryDo.getCloudInspectionCount() + countSummaryDo.getLocalInspectionCount());
            fileStatisticsDo.setLocalInspectionCount(countSummaryDo.getLocalInspectionCount());
            fileStatisticsDo.setCloudInspectionCount(countSummaryDo.getCloudInspectionCount());

            if (logger.isDebugEnabled()) {
                logger.debug("Event statistics: {}", fileStatisticsDo.toString());
            }
            logger.info("Obtained total inspections {} and malicious count {}", fileStatisticsDo.getInspectionsCount(),
                fileStatisticsDo.getMaliciousCount());
            return fileStatisticsDo;
        } catch (DataAccessException e) {
            StringBuilder sb = new StringBuilder("Exception in obtaining event statistics between ");
            sb.append(startTime).append(" and ").append(endTime).append(" : ").append(e.getMessage());
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), sb.toString());
            // The original DataAccessException is kept as the cause of the thrown exception.
            throw new DaoServiceException(e, SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION);
        }
    }

    @Override
    public List<FileStatisticsDo> getSampleEventStatistics(long startTime, long endTime, long step)
        throws DaoServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain file event statistics between {} and {} with a step size {}", startTime,
                endTime, step);
        }

        Object[] args = new Object[] {startTime, endTime};
        // The trend SQL depends on the step, so it is built per call; only the time bounds are
        // bound as parameters.
        final StringBuilder sqlBuilder = EventsDaoSql.getEventTrendSqlBuilder(startTime, endTime, step);
        try {
            List<Map<String, Object>> rowList = jdbcTemplate.queryForList(sqlBuilder.toString(), args);

            List<FileStatisticsDo> fileStatisticsDoList = new ArrayList<>();
            // Pre-creates one zeroed bucket per step from startTime up to but not including
            // endTime, so step must be greater than zero; with start 0, end 300 and step 100 the
            // buckets are 0, 100 and 200.
            for (long i = startTime ; i < endTime ; i += step) {
                FileStatisticsDo fileStatisticsDo = new FileStatisticsDo();
                fileStatisticsDo.setTimestamp(i);
                fileStatisticsDo.setMaliciousCount(0);
                fileStatisticsDo.setSuspiciousCount(0);
                fileStatisticsDo.setAllowListedCount(0);
                fileStatisticsDoList.add(fileStatisticsDo);
            }

            // The index only moves forward, so the merge relies on the rows arriving in ascending
            // timestamp order, each matching a bucket timestamp exactly.
            int i = 0;
            for (Map<String, Object> row : rowList) {
                // The column value is unboxed as a long, so the driver has to return it as a Long.
                long timeStamp = (long) row.get("timestamp");
                // Skips buckets without a matching row, which keep their zero counts; a row whose
                // timestamp matches no later bucket runs the index to the end, and every row after
                // it is dropped.
                while (i < fileStatisticsDoList.size() && fileStatisticsDoList.get(i).getTimestamp() != timeStamp) {
                    i++;
                }
                if (i < fileStatisticsDoList.size()) {
                    FileStatisticsDo fileStatisticsDo = fileStatisticsDoList.get(i);

                    // Counts arrive as Long and are narrowed to int with Long::intValue before
                    // being set.
                    SaWebServiceUtils.setIfNotNull(row, "malicious_count", fileStatisticsDo::setMaliciousCount,
                        Long::intValue);
                    SaWebServiceUtils.setIfNotNull(row, "suspicious_count", fileStatisticsDo::setSuspiciousCount,
                        Long::intValue);
                    SaWebServiceUtils.setIfNotNull(row, "allow_listed_count", fileStatisticsDo::setAllowListedCount,
                        Long::intValue);
                }
                // Moves past the bucket just filled so the next row starts its search at the
                // following bucket; for buckets 0, 100, 200 and rows at 100 and 200, the first row
                // fills index 1 and the second is found at index 2.
                i++;
            }

            if (logger.isDebugEnabled()) {
                logger.debug("Event threat family statistics: {}", fileStatisticsDoList.toString());
            }
            logger.info("Records in Sample event statistics is {}", fileStatisticsDoList.size());
            return fileStatisticsDoList;
        } catch (DataAccessException e) {
            // The DataAccessException is logged with its stack trace, but the thrown
            // DaoServiceException carries only a fixed message and not that exception as cause.
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                "Error message: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
                "Get Sample Event statistics failed");
        }
    }

    @Override
    public List<ThreatFamilyDo> getThreatFamilyStatistics(long startTime, long endTime) throws DaoServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain threat family statistics between {} and {}", startTime, endTime);
        }
        Object[] args = new Object[] {startTime, endTime};

        try {
            // malware_family holds comma-separated names; regexp_split_to_table turns each into
            // its own row before grouping, so rows "a,b" and "a" give a:2 and b:1, and spaces
            // after commas stay part of the name.
            List<Map<String, Object>> rowList = jdbcTemplate.queryForList("select malware_family, count(*) as " +
                "inspection_count from ( select regexp_split_to_table(malware_family, ',') as malware_family from " +
                "non_benign_table where inspection_time between ? and ? ) l group by malware_family", args);
            List<ThreatFamilyDo> threatFamilyDoList = new ArrayList<>();

            for (Map<String, Object> row : rowList) {
                ThreatFamilyDo threatFamilyDo = new ThreatFamilyDo();
                // A null converter stores the family name as the driver returns it.
                SaWebServiceUtils.setIfNotNull(row, "malware_family", threatFamilyDo::setMalwareFamily, null);
                SaWebServiceUtils.setIfNotNull(row, "inspection_count", threatFamilyDo::setInspectionCount,
                    Long::intValue);
                threatFamilyDoList.add(threatFamilyDo);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Event threat family statistics: {}", threatFamilyDoList.toString());
            }
            logger.info("Total Threat families: {}", threatFamilyDoList.size());
            return threatFamilyDoList;
        } catch (DataAccessException e) {
            StringBuilder sb = new StringBuilder("Exception in obtaining threat family statistics between ");
            sb.append(startTime).append(" and ").append(endTime).append(" : ").append(e.getMessage());
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), sb.toString());
            throw new DaoServiceException(e, SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION);
        }
    }

    @Override
    public Map<Integer, HistogramDo> getThreatScoreStatistics(long startTime, long endTime)
        throws DaoServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain threat score statistics between {} and {}", startTime, endTime);
        }
        Object[] args = new Object[] {startTime, endTime};
        try {
            // The non-benign map holds keys 40 to 100 in steps of ten and the benign map holds 10,
            // 20 and 30, so putAll adds entries without overwriting any.
            Map<Integer, HistogramDo> histogramDoMap = getNonBenignHistogram(args);

            histogramDoMap.putAll(getBenignHistogram(args));

            if (logger.isDebugEnabled()) {
                logger.debug("Event score histogram statistics: {}", histogramDoMap.toString());
            }
            // Key 100 is the 91-100 bin; it is absent when no non-benign row falls there, and the
            // log then shows null.
            logger.info("Malicious score with range 91-100 in histogram is {}", histogramDoMap.get(100));
            return histogramDoMap;
        } catch (DataAccessException e) {
            StringBuilder sb = new StringBuilder("Exception in obtaining threat score statistics between ");
            sb.append(startTime).append(" and ").append(endTime).append(" : ").append(e.getMessage());
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), sb.toString());
            throw new DaoServiceException(e, SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION);
        }
    }

    @Override
    public List<FileInspectionEventDo> getEventHistory(long startTime, long endTime,
        Map<String, List<String>> filterMap, Boolean allowListed, String sortBy, Boolean sortAscending, String cursor,
        Integer pageSize, boolean excludeDetails) throws DaoServiceException {

        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain event history between {} and {}", startTime, endTime);
        }

        // The SQL text varies with the filters, allowListed, sort direction and excludeDetails;
        // the parameters bound below must match the names that text uses.
        String sql = EventsDaoSql.getEventHistory(filterMap, allowListed, sortAscending, excludeDetails);
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("startTime", startTime);
        sqlParameterSource.addValue("endTime", endTime);
        sqlParameterSource.addValue("pageSize", pageSize);
        // An empty or null cursor starts from 0; any other value must parse as a long, and because
        // this runs outside the try block a NumberFormatException is not wrapped in
        // DaoServiceException.
        sqlParameterSource.addValue("cursor", StringUtils.isEmpty(cursor) ? 0L : Long.parseLong(cursor));
        // allowListed is bound only when given, unlike in the count query, which binds it even
        // when null.
        if (allowListed != null) {
            sqlParameterSource.addValue("allowListed", allowListed);
        }
        // Each hash filter list is bound only when present and non-empty; filterMap itself must
        // not be null because get is called on it.
        if (CollectionUtils.isNotEmpty(filterMap.get("sha256"))) {
            sqlParameterSource.addValue("sha256", filterMap.get("sha256"));
        }
        if (CollectionUtils.isNotEmpty(filterMap.get("sha1"))) {
            sqlParameterSource.addValue("sha1", filterMap.get("sha1"));
        }
        if (CollectionUtils.isNotEmpty(filterMap.get("md5"))) {
            sqlParameterSource.addValue("md5", filterMap.get("md5"));
        }

        try {
            List<FileInspectionEventDo> inspectionEventDos = namedParameterJdbcTemplate.query(sql, sqlParameterSource,
                new RowMapper<FileInspectionEventDo>() {
                    @Override
                    public FileInspectionEventDo mapRow(ResultSet resultSet, int i) throws SQLException {
                        // The verdict, allow-listed, blocked and inspection time fields are read
                        // for every row; all other columns are read only when details are
                        // requested.
                        FileInspectionEventDo eventDo = new FileInspectionEventDo();
                        SaWebServiceUtils.setIfNotNull(resultSet, "is_allow_listed", eventDo::setAllowed);
                        SaWebServiceUtils.setIfNotNull(resultSet, "is_blocked", eventDo::setBlocked);
                        SaWebServiceUtils.setIfNotNull(resultSet, "verdict", eventDo::setVerdict);
                        SaWebServiceUtils.setIfNotNull(resultSet, "inspection_time", eventDo::setInspectionTime);

                        if (!excludeDetails) {
                            SaWebServiceUtils.setIfNotNull(resultSet, "file_name", eventDo::setFileName);
                            SaWebServiceUtils.setIfNotNull(resultSet, "analysis_status", eventDo::setInspectionStatus);
                            SaWebServiceUtils.setIfNotNull(resultSet, "md5", eventDo::setMd5);
                            SaWebServiceUtils.setIfNotNull(resultSet, "sha1", eventDo::setSha1);
                            SaWebServiceUtils.setIfNotNull(resultSet, "sha256", eventDo::setSha256);
                            SaWebServiceUtils.setIfNotNull(resultSet, "score", eventDo::setThreatScore);
                            SaWebServiceUtils.setIfNotNull(resultSet, "tn_id", eventDo::setTransportNodeId);
                            SaWebServiceUtils.setIfNotNull(resultSet, "node_type", eventDo::setNodeType);
                            SaWebServiceUtils.setIfNotNull(resultSet, "error_code", eventDo::setErrorCode);
                            SaWebServiceUtils.setIfNotNull(resultSet, "error_message", eventDo::setErrorMessage);

                            // Client fields come from the client_ columns and are attached only
                            // when the built object does not report itself empty, so an event
                            // without client data keeps no client object.
                            VirtualMachineDetailsDo clientDO = new VirtualMachineDetailsDo();
                            SaWebServiceUtils.setIfNotNull(resultSet, "client_ip", clientDO::setIpAddress, null);
                            SaWebServiceUtils.setIfNotNull(resultSet, "client_fqdn", clientDO::setFqdn, null);
                            SaWebServiceUtils.setIfNotNull(resultSet, "client_vm_id", clientDO::setVmId, null);
                            if (!clientDO.isEmpty()) {
                                eventDo.setClient(clientDO);
                            }

                            // The server object follows the same rule using the server_ columns.
                            VirtualMachineDetailsDo serverDo = new VirtualMachineDetailsDo();
                            SaWebServiceUtils.setIfNotNull(resultSet, "server_ip", serverDo::setIpAddress, null);
                            SaWebServiceUtils.setIfNotNull(resultSet, "server_fqdn", serverDo::setFqdn, null);
                            SaWebServiceUtils.setIfNotNull(resultSet, "server_vm_id", serverDo::setVmId, null);
                            if (!serverDo.isEmpty()) {
                                eventDo.setServer(serverDo);
                            }
                        }
                        return eventDo;
                    }
                });
            if (logger.isDebugEnabled()) {
                logger.debug("Event history: {}", inspectionEventDos.toString());
            }
            logger.info("Total number of events :{}", inspectionEventDos.size());
            return inspectionEventDos;
        } catch (DataAccessException e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                "Error message: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
                String.format("Get Event history failed with exclude details as: %b", excludeDetails));
        }
    }

    @Override
    public Long getEventHistoryTotalCount(long startTime, long endTime, Map<String, List<String>> filterMap,
        Boolean allowListed) throws DaoServiceException {
        if (logger.isDebugEnabled()) {
            logger.debug("Trying to obtain event history count between {} and {}", startTime, endTime);
        }

        String sql = EventsDaoSql.getEventHistoryTotalCount(filterMap, allowListed);
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("startTime", startTime);
        sqlParameterSource.addValue("endTime", endTime);
        sqlParameterSource.addValue("allowListed", allowListed);
        if (CollectionUtils.isNotEmpty(filterMap.get("sha256"))) {
            sqlParameterSource.addValue("sha256", filterMap.get("sha256"));
        }
        if (CollectionUtils.isNotEmpty(filterMap.get("sha1"))) {
            sqlParameterSource.addValue("sha1", filterMap.get("sha1"));
        }
        if (CollectionUtils.isNotEmpty(filterMap.get("md5"))) {
            sqlParameterSource.addValue("md5", filterMap.get("md5"));
        }
        try {
            return namedParameterJdbcTemplate.query(sql, sqlParameterSource, new ResultSetExtractor<Long>() {
                @Override
                public Long extractData(ResultSet resultSet) throws SQLException, DataAccessException {
                    // Starts at 0 so a result with no rows yields a count of 0; when several rows
                    // come back, the last row's inspection_count wins.
                    Long value = 0L;
                    while (resultSet.next()) {
                        value = resultSet.getLong("inspection_count");
                    }
                    logger.info("Total Event History count is: {}", String.valueOf(value));
                    return value;
                }
            });
        } catch (DataAccessException e) {
            logger.error(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION.getId(), e,
                "Error message: {}", e.getMessage());
            throw new DaoServiceException(SaWebServiceErrorCode.DAO_GENERIC_EXCEPTION,
                String.format("Get Event history count failed to execute"));
        }
    }

    private FileStatisticsDo getFileStatisticsDo(Object[] args) {
        // Scores 70-100 count as malicious and 30-69 as suspicious, so 70 is malicious here while
        // it falls in the 61-70 bin of the score histogram; an aggregate with no GROUP BY returns
        // exactly one row, which queryForObject requires.
        String sql = "select count(*) filter (where score >= 70 and score <=100) as malicious_count, " +
            "count(*) filter (where score >= 30 and score < 70) as suspicious_count, " +
            "count(*) filter (where is_blocked) as blocked_count " +
            "from non_benign_table where inspection_time between ? and ?";

        FileStatisticsDo fileStatisticsDo = jdbcTemplate.queryForObject(sql, args , new RowMapper<FileStatisticsDo>() {
            @Override
            public FileStatisticsDo mapRow(ResultSet resultSet, int i) throws SQLException {
                FileStatisticsDo statisticsDo = new FileStatisticsDo();
                // getInt reads a SQL NULL as 0.
                statisticsDo.setMaliciousCount(resultSet.getInt("malicious_count"));
                statisticsDo.setSuspiciousCount(resultSet.getInt("suspicious_count"));
                statisticsDo.setBlockedCount(resultSet.getInt("blocked_count"));
                return statisticsDo;
            }
        });

        return fileStatisticsDo;
    }

    private CountSummaryDo getCountSummaryDo(Object[] args) {
        // The sums are NULL when no summary row is in the window; getLong then returns 0, so both
        // counts fall back to zero.
        String sql = "select sum(local_inspection_count) as local_inspection_count, " +
            "sum(cloud_inspection_count) as cloud_inspection_count from summary_table where inspection_time " +
            "between ? and ?";

        CountSummaryDo countSummaryDo = jdbcTemplate.queryForObject(sql, args, new RowMapper<CountSummaryDo>() {
            @Override
            public CountSummaryDo mapRow(ResultSet resultSet, int i) throws SQLException {
                CountSummaryDo summaryDo = new CountSummaryDo();
                summaryDo.setLocalInspectionCount(resultSet.getLong("local_inspection_count"));
                summaryDo.setCloudInspectionCount(resultSet.getLong("cloud_inspection_count"));
                return summaryDo;
            }
        });

        return countSummaryDo;
    }

    private Map<Integer, HistogramDo> getNonBenignHistogram(Object[] args) {
        // The histogram range is based on non_benign_table
        String sql =
            "select t.range[1] as min_score, t.range[2] as max_score, count(*) as inspection_count from (" +
                " select case " +

                // 31-40 range
                " when score >= 31 and score <= 40 then ARRAY[31, 40, 40] " +
                // 41-50 range
                " when score >= 41 and score <= 50 then ARRAY[41, 50, 50] " +
                // 51-60 range
                " when score >= 51 and score <= 60 then ARRAY[51, 60, 60] " +
                // 61-70 range
                " when score >= 61 and score <= 70 then ARRAY[61, 70, 70]" +
                // 71-80 range
                " when score >= 71 and score <= 80 then ARRAY[71, 80, 80] " +
                // 81-90 range
                " when score >= 81 and score <= 90 then ARRAY[81, 90, 90] " +
                // 91-100 range
                " else ARRAY[91, 100, 100] end as range from non_benign_table " +
                " where inspection_time between ? and ? and score >= 31" +
            ") t" +
            " group by t.range";

        // Bins with no matching rows produce no row, so they are missing from the returned map
        // rather than present with zero.
        List<Map<String, Object>> rowList = jdbcTemplate.queryForList(sql, args);
        Map<Integer, HistogramDo> histogramDoMap = new HashMap<>();

        for (Map<String, Object> row : rowList) {
            HistogramDo histogramDo = new HistogramDo();
            SaWebServiceUtils.setIfNotNull(row, "min_score", histogramDo::setMinScore, null);
            SaWebServiceUtils.setIfNotNull(row, "max_score", histogramDo::setMaxScore, null);
            SaWebServiceUtils.setIfNotNull(row, "inspection_count", histogramDo::setInspectionCount, null);
            // Entries are keyed by each bin's upper bound, for example 40 for the 31-40 bin.
            histogramDoMap.put(histogramDo.getMaxScore(), histogramDo);
        }
        return histogramDoMap;
    }

    private Map<Integer, HistogramDo> getBenignHistogram(Object[] args) {
        // The benign score ranges (0-30) are taken from summary_table
        String sql = "select " +
            "sum(score_0_10_count) as score_0_10_count, " +
            "sum(score_11_20_count) as score_11_20_count, " +
            "sum(score_21_30_count) as score_21_30_count " +
            "from summary_table where inspection_time between ? and ?";

        Map<Integer, HistogramDo> doMap = jdbcTemplate.queryForObject(
            sql, args, new RowMapper<Map<Integer, HistogramDo>>() {
                @Override
                public Map<Integer, HistogramDo> mapRow(ResultSet resultSet, int i) throws SQLException {
                    // All three benign bins are always present, keyed 10, 20 and 30; a NULL sum
                    // reads as 0 through getLong, so empty windows give zero counts rather than
                    // missing keys.
                    Map<Integer, HistogramDo> hist = new HashMap<>();
                    hist.put(10, new HistogramDo(0, 10,
                        Long.valueOf(resultSet.getLong("score_0_10_count")) ));
                    hist.put(20, new HistogramDo(11, 20,
                        Long.valueOf(resultSet.getLong("score_11_20_count"))));
                    hist.put(30, new HistogramDo(21, 30,
                        Long.valueOf(resultSet.getLong("score_21_30_count"))));
                    return hist;
                }
            });

        return doMap;
    }
}
