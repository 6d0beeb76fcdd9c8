/*
 * Writes the HTTP header details of file inspection events into the http_header table, one row per
 * event keyed by the event's id. batchInsert runs attemptToBatchInsert inside the database retry
 * template taken from the factory at construction, so each retry rebuilds the parameter list and
 * resends the whole batch. The event_id value comes from event.getId(), which InspectionEventsDao
 * sets on the events after its own batch insert.
 */
package com.vmware.nsx.sa.eventsprocessor.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

@Repository
public class HttpheaderDao {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    private SaRetryTemplate saRetryTemplate;

    @Autowired
    public HttpheaderDao(final NamedParameterJdbcTemplate namedParameterJdbcTemplate, final SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    /**
     * inserts multiple batch events into http-header table
     * @param events events whose http header details are inserted {@link List <FileInspectionEvent>}
     * @return int[]
     */
    public int[] batchInsert(final List<FileInspectionEvent> events) {
        logger.info("Trying to insert {} batch of events into http_header table", events.size());
        // Lambdas cannot assign a local variable, so the attempt's result is handed out through
        // this one-slot array. If every attempt fails and the recovery callback returns instead of
        // throwing, the slot is never written and null is returned.
        final int[][] successfulInserts = new int[1][];
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                            successfulInserts[0] = attemptToBatchInsert(events, retryContext);
                            return successfulInserts[0];
                        },
                        retryContext -> {
                            // Recovery callback, run once the retry template stops retrying; its
                            // return value is not used here.
                            return EventProcessUtils.handleException();
                        });
        return successfulInserts[0];
    }

    private int[] attemptToBatchInsert(final List<FileInspectionEvent> events, RetryContext retryContext) {
        // The batch size, verb and table name are recorded on the retry context on every attempt,
        // before the empty check, so an empty list is still recorded.
        retryContext.setAttribute("batch_size", events.size());
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "http-header");
        if (events.size() == 0) {
            logger.debug("Empty record presented, hence not inserting into http_header");
            return new int[0];
        }
        List<SqlParameterSource> sourceList = new ArrayList<>();
        for (FileInspectionEvent event : events) {
            // Each event becomes one named-parameter set whose names must match the :placeholders
            // of the statement below; a null getter value is bound as SQL NULL.
            SqlParameterSource source = new MapSqlParameterSource()
                    .addValue("eventId", event.getId())
                    .addValue("httpMethod", event.getHttpMethod())
                    .addValue("httpDomain", event.getHttpDomain())
                    .addValue("path", event.getPath())
                    .addValue("referer", event.getReferer())
                    .addValue("userAgent", event.getUserAgent())
                    .addValue("contentDispositionFileName", event.getContentDispositionFileName());
            sourceList.add(source);
        }
        SqlParameterSource[] sources = sourceList.toArray(new SqlParameterSource[0]);
        // ON CONFLICT (event_id) DO NOTHING skips an event that already has a header row, so a
        // retried or repeated batch does not fail on the unique key; a skipped row counts as 0 in
        // the returned per-statement counts.
        int[] result = namedParameterJdbcTemplate.batchUpdate("INSERT INTO public.http_header( " +
                "event_id, http_method, http_domain, http_path, http_user_agent, http_referer, content_disposition_file_name) " +
                "VALUES (:eventId, :httpMethod, :httpDomain, :path, :userAgent, :referer, :contentDispositionFileName) " +
                " ON CONFLICT (event_id) DO NOTHING", sources);
        // result.length is the number of statements sent, not the number of rows written, because
        // skipped conflicts are still counted.
        logger.info("{} events insert into DB successfully", result.length);
        return result;
    }
}
