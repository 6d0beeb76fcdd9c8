package com.vmware.nsx.sa.eventsprocessor.dao;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.retry.RetryContext;

/**
 * Provides utility methods for interacting with the data store.
 */
public abstract class DaoService {
	
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    
    /** Template for executing SQL with named parameters */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    
    /** Retry template used for database operations */
    private SaRetryTemplate saRetryTemplate;
    
    /** 6 Months epoch */
    public static final Long SIX_MONTHS_EPOCH = 6 * 30 * 24 * 3600 * 1000L;

    /**
     * The retry policy comes from the factory's database template, so every insert made through
     * this class follows the same retry and recovery rules.
     */
    public DaoService(final NamedParameterJdbcTemplate namedParameterJdbcTemplate, final SaRetryTemplateFactory saRetryTemplateFactory) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    /**
     * Runs the statement once per parameter source, without retry. A null or empty array returns
     * an empty result without calling the database. The logged count is the number of statements,
     * not the number of rows affected.
     */
    public int[] batchUpdate(String sqlQuery, SqlParameterSource[] sqlParameterSources){
        if (ArrayUtils.isEmpty(sqlParameterSources)){
            return new int[0];
        }
        int[] records = namedParameterJdbcTemplate.batchUpdate(sqlQuery,sqlParameterSources);
        logger.info("Successfully inserted {} records", records.length);
        return records;
    }

    /**
     * Inserts a single event, retrying on database failures.
     * @param fileInspectionEvent this item will be inserted by the subclass implementation
     * @return int[] the per-statement results of the insert
     */
    public int[] insert(final FileInspectionEvent fileInspectionEvent) {
        // A one-slot array lets the retry lambda hand its result out, because a captured local
        // must be effectively final. If every attempt throws and the recovery callback returns
        // normally, the slot is never set and null is returned.
        final int[][] successfulInserts = new int[1][];
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                            // The single event goes through the same batch path as batchInsert, so
                            // the result holds one entry.
                            successfulInserts[0] = attemptToBatchInsert(Collections.singletonList(fileInspectionEvent), retryContext);
                            return successfulInserts[0];
                        },
                        retryContext -> {
                            return EventProcessUtils.handleException();
                        });

        return successfulInserts[0];
    }

    /**
     * Inserts a batch of events, retrying on database failures.
     * @param fileInspectionEvents these items will be inserted by the subclass implementation
     * @return int[] the per-statement results of the batch insert
     */
    public int[] batchInsert(final List<FileInspectionEvent> fileInspectionEvents){
        // Same one-slot holder as insert; it stays null if the recovery callback returns after
        // failed attempts.
        final int[][] successfulInserts = new int[1][];
        this.saRetryTemplate.getTemplate()
                .execute(retryContext -> {
                    successfulInserts[0] = attemptToBatchInsert(fileInspectionEvents, retryContext);
                    return successfulInserts[0];},
                        retryContext -> {
                    return EventProcessUtils.handleException();});
        return successfulInserts[0];
    }

    /**
     * Subclasses implement the actual batch insert within the given retry context
     */
    protected abstract int[] attemptToBatchInsert(List<FileInspectionEvent> events, RetryContext retryContext);

    protected NamedParameterJdbcTemplate getNamedParameterJdbcTemplate() {
        return this.namedParameterJdbcTemplate;
    }
}
