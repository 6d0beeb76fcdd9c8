/*
 * Writes and reads rows of public.intercepted_entities keyed by sha256 plus verdict source, with
 * the source always the same ReputationSource value. batchUpsert reduces the events to one per
 * sha256 through EventProcessUtils.eventCollector, binds each survivor to a named parameter set
 * sharing one last-updated time, and sends them as a single JDBC batch inside the database retry
 * template. addToUpsertContext only passes events to EventBatchDo for a later write, and
 * getMissingAnalystAndHashDetails reads stored hashes, analyst data and score back for a list of
 * sha256s.
 */
package com.vmware.nsx.sa.eventsprocessor.dao;

import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.ANALYST_UUID;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.FILE_NAME;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.FILE_TYPE;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.LAST_UPDATED;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.MALWARE_CLASS;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.MALWARE_FAMILY;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.MD5;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.SCORE;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.SHA1;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.SHA256;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.TTL;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.VERDICT;
import static com.vmware.nsx.sa.eventsprocessor.utils.InterceptedEntityTableConstants.VERDICT_SOURCE;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.model.ReputationSource;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.SaTimeUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.model.AnalystDetails;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

/**
 * Repository for intercepted_entities, one row per sha256 for the local verdict source.
 */
@Repository
public class InterceptedEntityDao {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private SaRetryTemplate saRetryTemplate;

    /**
     * The ON CONFLICT target requires a unique index or constraint on sha256 and verdict source.
     * On conflict, verdict, score, ttl and last_updated always take the new values, even null,
     * while the keepIfNull columns keep the stored value when the new one is null: a row with md5
     * abc and analyst u1, upserted with null md5, null analyst and a new verdict, keeps abc and u1
     * and gets the new verdict.
     */
    private static final String UPSERT_INTERCEPTED_ENTITY = "INSERT INTO public.intercepted_entities("
            + String.join(", ", SHA256, VERDICT_SOURCE, SHA1, MD5, FILE_NAME, FILE_TYPE, VERDICT, SCORE,
                    MALWARE_CLASS, MALWARE_FAMILY, TTL, ANALYST_UUID, LAST_UPDATED)
            + ") VALUES (:sha256, :verdictSource, :sha1, :md5, :fileName, :fileType, :verdict, :score,"
            + " :malwareClass, :malwareFamily, :ttl, :analystUuid, :lastUpdated)"
            + " ON CONFLICT (" + SHA256 + ", " + VERDICT_SOURCE + ") DO UPDATE SET "
            + keepIfNull(SHA1) + ", " + keepIfNull(MD5) + ", " + keepIfNull(FILE_NAME) + ", " + keepIfNull(FILE_TYPE) + ", "
            + VERDICT + " = EXCLUDED." + VERDICT + ", " + SCORE + " = EXCLUDED." + SCORE + ", "
            + keepIfNull(MALWARE_CLASS) + ", " + keepIfNull(MALWARE_FAMILY) + ", " + TTL + " = EXCLUDED." + TTL + ", "
            + keepIfNull(ANALYST_UUID) + ", " + LAST_UPDATED + " = EXCLUDED." + LAST_UPDATED;

    /**
     * NamedParameterJdbcTemplate expands :sha256s into one placeholder per list element, so the
     * statement text grows with the list.
     */
    private static final String GET_ANALYST_AND_HASH_DETAILS = "SELECT "
            + String.join(", ", SHA256, SHA1, MD5, MALWARE_CLASS, MALWARE_FAMILY, ANALYST_UUID, SCORE)
            + " FROM public.intercepted_entities WHERE " + SHA256 + " IN (:sha256s) AND " + VERDICT_SOURCE
            + " = :verdictSource";

    @Autowired
    public InterceptedEntityDao(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
            SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        // The retry template is taken once here and reused by every batchUpsert call.
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    private static String keepIfNull(String column) {
        // For a column c this yields c = COALESCE(EXCLUDED.c, intercepted_entities.c); the
        // qualifier has to match the table named in the INSERT.
        return column + " = COALESCE(EXCLUDED." + column + ", intercepted_entities." + column + ")";
    }

    public void addToUpsertContext(List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        // Runs no SQL; it hands the events to EventBatchDo.consumeBatch together with the batch's
        // upsert entry.
        eventBatchDo.consumeBatch(eventBatchDo.getUpsertInterceptedEntity(), events);
    }

    /**
     * Upserts one row per sha256; of several events with the same sha256 the one picked by
     * EventProcessUtils.eventCollector is written.
     */
    public int[] batchUpsert(List<FileInspectionEvent> events) {
        // A one-slot array because the retry lambda can only capture effectively final locals;
        // each attempt overwrites the slot.
        final int[][] successfulUpserts = new int[1][];
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                            successfulUpserts[0] = attemptToBatchUpsert(events, retryContext);
                            return successfulUpserts[0];
                        },
                        retryContext -> {
                            // The recovery callback's result is discarded; batchUpsert returns
                            // only what an attempt stored in successfulUpserts.
                            return EventProcessUtils.handleException();
                        });
        return successfulUpserts[0];
    }

    private int[] attemptToBatchUpsert(List<FileInspectionEvent> events, RetryContext retryContext) {
        // Set at the start of every attempt, so the retry context describes the batch whenever
        // that attempt fails.
        retryContext.setAttribute("batch_size", events.size());
        retryContext.setAttribute("sql_verb", "upsert");
        retryContext.setAttribute("table_name", "intercepted_entities");
        if (CollectionUtils.isEmpty(events)) {
            logger.debug("Empty record presented, hence not upserting into intercepted_entities");
            // An empty list runs no SQL and returns a zero-length array.
            return new int[0];
        }
        // groupingBy throws a NullPointerException for an event whose sha256 is null, and the
        // groups come from a HashMap, so the order of the rows, and of the returned counts, need
        // not follow the input. Five events over three distinct sha256s give three parameter sets.
        Collection<FileInspectionEvent> latestEvents = events.stream()
                .collect(Collectors.groupingBy(FileInspectionEvent::getSha256, EventProcessUtils.eventCollector()))
                .values();
        // One timestamp is shared by all rows of an attempt; a retry takes a fresh one.
        long lastUpdated = SaTimeUtils.getCurrentEpochTimeInMilliSeconds();
        SqlParameterSource[] sources = latestEvents.stream()
                .map(event -> new MapSqlParameterSource()
                        .addValue("sha256", event.getSha256())
                        .addValue("verdictSource", ReputationSource.LASTLINE.getValue())
                        .addValue("sha1", event.getSha1())
                        .addValue("md5", event.getMd5())
                        .addValue("fileName", event.getFileName())
                        .addValue("fileType", event.getFileType())
                        .addValue("verdict", event.getVerdict())
                        .addValue("score", event.getScore())
                        .addValue("malwareClass", event.getMalwareClass())
                        .addValue("malwareFamily", event.getMalwareFamily())
                        .addValue("ttl", event.getTtl())
                        .addValue("analystUuid", event.getAnalystUuid())
                        .addValue("lastUpdated", lastUpdated))
                .toArray(SqlParameterSource[]::new);
        // Returns one update count per parameter set, so three distinct sha256s give an array of
        // length three.
        int[] result = namedParameterJdbcTemplate.batchUpdate(UPSERT_INTERCEPTED_ENTITY, sources);
        // Logs the number of statements in the batch, not the sum of affected rows.
        logger.info("{} intercepted entities upserted", result.length);
        return result;
    }

    /**
     * Reads the stored hashes, analyst uuid, malware class and family and score of the given
     * sha256s, keyed by sha256. Hashes without a row are absent from the map.
     */
    public Map<String, AnalystDetails> getMissingAnalystAndHashDetails(List<String> sha256s) {
        // Created before the empty check, so both empty input and a failed query return a map
        // rather than null.
        Map<String, AnalystDetails> analystDetailsMap = new HashMap<>();
        if (CollectionUtils.isEmpty(sha256s)) {
            return analystDetailsMap;
        }
        try {
            // The row callback runs once per result row and fills the map as it goes.
            namedParameterJdbcTemplate.query(GET_ANALYST_AND_HASH_DETAILS, new MapSqlParameterSource()
                            .addValue("sha256s", sha256s)
                            .addValue("verdictSource", ReputationSource.LASTLINE.getValue()),
                    resultSet -> {
                        AnalystDetails analystDetails = AnalystDetails.builder()
                                .sha256(resultSet.getString(SHA256))
                                .sha1(resultSet.getString(SHA1))
                                .md5(resultSet.getString(MD5))
                                .malwareClass(resultSet.getString(MALWARE_CLASS))
                                .malwareFamily(resultSet.getString(MALWARE_FAMILY))
                                .analystUuid(resultSet.getString(ANALYST_UUID))
                                .score(resultSet.getInt(SCORE))
                                .build();
                        // With the source fixed and the conflict key unique, at most one row per
                        // sha256 comes back, so no entry is overwritten.
                        analystDetailsMap.put(analystDetails.getSha256(), analystDetails);
                    });
        } catch (DataAccessException exception) {
            // Only the message is logged; if the failure comes mid-read, the rows already read
            // stay in the returned map.
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), exception.getMessage());
        }
        return analystDetailsMap;
    }
}
