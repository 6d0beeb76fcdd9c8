/*
 * Deletes a table's expired rows by running a list of SQL delete statements through JDBC under the
 * database retry template. Each attempt reruns every statement in list order and sums the row
 * counts, after first recording the batch size, verb and table name on the retry context. When the
 * template gives up, the recovery callback hands that context to the caller's failure handler, and
 * the handler's integer becomes the result instead of a row count.
 */
package com.vmware.nsx.sa.common.lib.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreConstants;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;
import com.vmware.nsx.sa.common.lib.handler.PurgeFailureHandler;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Service;

/**
 * Runs the delete statements of a table through the database retry template. Once the retries
 * run out, the failure handler decides the result.
 */
@Service
public class PurgeService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private JdbcTemplate jdbcTemplate;
    private SaRetryTemplate dbSimpleRetryTemplate;

    public PurgeService(JdbcTemplate jdbcTemplate, SaRetryTemplateFactory saRetryTemplateFactory) {
        this.jdbcTemplate = jdbcTemplate;
        // The retry template is fetched once here and shared by every purge this service runs.
        this.dbSimpleRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
    }

    /**
     * Returns the number of rows deleted, or the failure handler's result.
     */
    public int purge(List<String> deleteSqls, PurgeTableName purgeTableName,
                     PurgeFailureHandler purgeFailureHandler) {
        // The first lambda is retried under the template's policy; the second runs once the
        // retries are exhausted, and its value is returned instead.
        return dbSimpleRetryTemplate.getTemplate()
                .execute(context -> attemptToPurge(deleteSqls, purgeTableName, context),
                        context -> purgeFailureHandler.onError(context, purgeTableName));
    }

    private int attemptToPurge(List<String> deleteSqls, PurgeTableName purgeTableName, RetryContext retryContext) {
        // Set before any update, so the context carries them even when the first statement fails,
        // which is when the failure handler reads it.
        retryContext.setAttribute(SaCommonCoreConstants.BATCH_SIZE, deleteSqls.size());
        retryContext.setAttribute(SaCommonCoreConstants.SQL_VERB, "delete");
        retryContext.setAttribute(SaCommonCoreConstants.TABLE_NAME, purgeTableName.getTableName());

        // Counting restarts at zero on every attempt. For example, statements deleting 3 and 4
        // rows return 7, and an empty list returns 0 without touching the database.
        int deleted = 0;
        for (String deleteSql : deleteSqls) {
            deleted += jdbcTemplate.update(deleteSql);
        }
        logger.debug("Purged {} records from table {}", deleted, purgeTableName.getTableName());
        return deleted;
    }
}
