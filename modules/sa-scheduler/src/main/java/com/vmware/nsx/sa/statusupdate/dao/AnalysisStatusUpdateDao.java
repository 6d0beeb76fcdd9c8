/*
 * Marks inspection events that have stayed IN_PROGRESS for more than five hours as ERROR, using
 * one SQL UPDATE run inside the database retry template. updateInProgressEvents hands update to
 * the retry callback, so each attempt runs update again. Each run tags the RetryContext, works out
 * a fresh cutoff from the current clock, and binds the cutoff and the IN_PROGRESS status to the
 * statement from AnalysisStatusUpdateDaoSql. The caller gets the affected-row count from the
 * attempt that last wrote it.
 */
package com.vmware.nsx.sa.statusupdate.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class AnalysisStatusUpdateDao {
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private SaRetryTemplate saRetryTemplate;
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public AnalysisStatusUpdateDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                   SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    /**
     * Marks the analysis status of inspection events as ERROR where it has been
     * IN_PROGRESS for more than 5 hours.
     *
     * @return the number of updated rows
     */
    public int updateInProgressEvents() {
        logger.debug("Updating the events with analysis status as IN_PROGRESS for more than 5 hours.");
        // A lambda cannot assign to a captured local, so this one-slot array carries the row count
        // out of the retry callback; each attempt overwrites it.
        final int[] successfulUpdates = new int[1];
        this.saRetryTemplate.getTemplate().execute(retryContext -> {
            successfulUpdates[0] = update(retryContext);
            return successfulUpdates[0];
        });
        return successfulUpdates[0];
    }

    private int update(RetryContext retryContext) {
        // Each attempt sets the same three keys on the context, so a later attempt overwrites them
        // with the same values.
        retryContext.setAttribute("batch_size", 1);
        retryContext.setAttribute("sql_verb", "update");
        retryContext.setAttribute("table_name", "inspection-events");

        // The clock is read on every attempt, so a retried attempt uses a slightly later cutoff
        // than the first one.
        Instant currentTime = Instant.now();
        // Example: at 12:00 the cutoff is 07:00 in epoch millis, and only rows whose
        // inspection_time is strictly earlier than that match.
        long inspectionTime = currentTime.minus(5L, ChronoUnit.HOURS).toEpochMilli();
        MapSqlParameterSource inQueryParams = new MapSqlParameterSource();
        inQueryParams.addValue("inspectionTime", inspectionTime);
        inQueryParams.addValue("analysisStatus", InspectionStatusEnum.IN_PROGRESS.toString());
        // Spring's update returns the number of rows changed, and that number becomes the method's
        // result.
        return namedParameterJdbcTemplate.update(AnalysisStatusUpdateDaoSql.buildUpdateQuery(), inQueryParams);
    }
}
