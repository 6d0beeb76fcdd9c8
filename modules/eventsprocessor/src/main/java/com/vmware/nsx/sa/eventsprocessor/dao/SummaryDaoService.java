/*
 * Rolls finished file inspection events up into count buckets keyed by inspection time and upserts
 * them into summary_table; it also reports how many rows that table holds. attemptToBatchInsert
 * drops events whose analysis status is empty or IN_PROGRESS. It passes the rest to
 * SummaryDaoSql.getSummaryDoMap for grouping under a Long key, then turns each bucket into a named
 * parameter set. Finally it runs one batched PostgreSQL upsert that adds the new counts onto any
 * stored row. addToInsertContext only queues events on the batch object's summary upsert list.
 */
package com.vmware.nsx.sa.eventsprocessor.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.dao.sql.SummaryDaoSql;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.model.SummaryDo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class SummaryDaoService extends DaoService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * These parameter names must match the placeholders in the upsert statement exactly, or the
     * named-parameter binding fails.
     */
    private static final String INSPECTION_TIME =  "inspectionTime";
    private static final String LOCAL_INSPECTION_COUNT = "localInspectionCount";
    private static final String CLOUD_INSPECTION_COUNT = "cloudInspectionCount";

    private static final String SCORE_0_10_COUNT = "score010Count";
    private static final String SCORE_11_20_COUNT = "score1120Count";
    private static final String SCORE_21_30_COUNT = "score2130Count";
    /**
     * Held in addition to the copy given to the base class; getEventCount queries through this
     * field.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public SummaryDaoService(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                             SaRetryTemplateFactory saRetryTemplateFactory) {
        super(namedParameterJdbcTemplate, saRetryTemplateFactory);
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }
    /**
     * The map key becomes the inspection time, and the SummaryDo supplies the local, cloud and
     * three score-band counts; an empty map yields an empty list.
     */
    private List<SqlParameterSource> getSqlParameterSourceList(Map<Long, SummaryDo> summaryDoMap) {
        List<SqlParameterSource> sqlParameterSources = new ArrayList<SqlParameterSource>();
        for (Map.Entry<Long, SummaryDo> entry : summaryDoMap.entrySet()) {
            SqlParameterSource source = new MapSqlParameterSource()
                    .addValue(INSPECTION_TIME, entry.getKey())
                    .addValue(LOCAL_INSPECTION_COUNT, entry.getValue().getLocal_inspection_count())
                    .addValue(CLOUD_INSPECTION_COUNT, entry.getValue().getCloud_inspection_count())
                    .addValue(SCORE_0_10_COUNT, entry.getValue().getScore_0_10_count())
                    .addValue(SCORE_11_20_COUNT, entry.getValue().getScore_11_20_count())
                    .addValue(SCORE_21_30_COUNT, entry.getValue().getScore_21_30_count());
            sqlParameterSources.add(source);
        }
        return sqlParameterSources;
    }

    /**
     * Queues the events on the summary upsert list through consumeBatch; nothing is written here.
     */
    public void addToInsertContext(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        eventBatchDo.consumeBatch(eventBatchDo.getUpsertSummaryEvents(), events);
    }

    @Override
    public int[] attemptToBatchInsert(List<FileInspectionEvent> events, RetryContext retryContext) {

        retryContext.setAttribute("batch_size", events.size());
        retryContext.setAttribute("sql_verb", "upsert");
        retryContext.setAttribute("table_name", "summary-table");

        // An empty batch returns a one-element array holding 0, not an empty array, and no
        // statement runs.
        if (events.size() <= 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("Empty events received and hence not upserting to summary table");
            }
            return new int[] {0};
        }
        // Emptiness is checked before valueOf, which needs an exact, case-sensitive enum constant
        // name and throws IllegalArgumentException for any other text. compareTo returns 0 only
        // for IN_PROGRESS itself.
        List<FileInspectionEvent> filteredEvents = events.stream()
                .filter(event -> StringUtils.isNotEmpty(event.getAnalysisStatus()))
                .filter(event -> InspectionStatusEnum.IN_PROGRESS.compareTo(
                        InspectionStatusEnum.valueOf(event.getAnalysisStatus())) != 0)
                .collect(Collectors.toList());
        // If every event was in progress or had no status, the same {0} result is returned as for
        // an empty batch.
        if (CollectionUtils.isEmpty(filteredEvents)) {
            if (logger.isDebugEnabled()) {
                logger.debug("Empty events received after filtering IN_PROGRESS events and hence not upserting to summary table");
            }
            return new int[] {0};
        }
        // Each map entry is one bucket; SummaryDaoSql decides how events are grouped into buckets.
        Map<Long, SummaryDo> summaryDoMap = SummaryDaoSql.getSummaryDoMap(filteredEvents);
        List<SqlParameterSource> sourceList = getSqlParameterSourceList(summaryDoMap);
        // ON CONFLICT (inspection_time) needs a unique constraint or index on that column, and
        // EXCLUDED is the row the insert proposed. For example, a stored bucket with
        // local_inspection_count 5 that receives a new count of 3 ends at 8.
        SqlParameterSource[] sources = sourceList.toArray(new SqlParameterSource[0]);
        // Counts of an existing inspection time bucket are added to, not replaced
        return batchUpdate("INSERT INTO summary_table( inspection_time, local_inspection_count, cloud_inspection_count, score_0_10_count, score_11_20_count, score_21_30_count) VALUES  (:inspectionTime, :localInspectionCount, :cloudInspectionCount, :score010Count, :score1120Count, :score2130Count) " +
                " ON CONFLICT (inspection_time) " +
                " DO UPDATE SET " +
                " local_inspection_count = summary_table.local_inspection_count + EXCLUDED.local_inspection_count, " +
                " cloud_inspection_count = summary_table.cloud_inspection_count + EXCLUDED.cloud_inspection_count, " +
                " score_0_10_count = summary_table.score_0_10_count + EXCLUDED.score_0_10_count, " +
                " score_11_20_count = summary_table.score_11_20_count + EXCLUDED.score_11_20_count, " +
                " score_21_30_count = summary_table.score_21_30_count + EXCLUDED.score_21_30_count", sources);
    }

    /**
     * COUNT(*) counts the rows of summary_table, one per inspection-time bucket, not the sum of
     * the inspection counts they hold.
     */
    public Long getEventCount() {
        try {
            return namedParameterJdbcTemplate
                    .query("SELECT COUNT(*) as inspection_count from summary_table", new ResultSetExtractor<Long>() {
                        @Override
                        public Long extractData(ResultSet resultSet)
                                throws SQLException, DataAccessException {
                            long value = 0;
                            // COUNT(*) returns a single row, so the loop reads it once; the value
                            // stays 0 only if no row comes back.
                            while (resultSet.next()) {
                                value = resultSet.getLong("inspection_count");
                            }
                            logger.info("Total Event History count is: {}", String.valueOf(value));
                            return value;
                        }
                    });
        } catch (DataAccessException exception) {
            // A query failure is logged and reported as 0, so a caller cannot tell an error from
            // an empty table.
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), exception.getMessage());
            return 0L;
        }
    }
}
