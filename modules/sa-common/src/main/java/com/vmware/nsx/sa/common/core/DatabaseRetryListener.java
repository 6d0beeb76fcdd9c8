/*
 * Logs each failed database attempt inside a Spring retry. It compares the context's retry count
 * with DB_RETRY_MAX_ATTEMPTS to choose between a will-retry message and a retries-exhausted
 * message. SaRetryTemplateFactory registers it on the database template, whose policy allows that
 * same number of attempts. The two values must stay equal for the exhausted message to appear on
 * the last failure.
 */
package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.listener.RetryListenerSupport;

/**
 * Listener class for database retry attempts. The callbacks are invoked upon every retry attempt.
 *
 */
public class DatabaseRetryListener extends RetryListenerSupport {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * Implement onError listener callback.
     *
     * @param context
     *            RetryContext
     * @param callback
     *            RetryCallback instance
     * @param throwable
     *            exception object
     */
    @Override
    public <T, E extends Throwable> void onError(RetryContext context, RetryCallback<T, E> callback, Throwable throwable) {
        // The count already includes the failure being reported. With three attempts, failures one
        // and two log DAO_SERVICE_EXCEPTION with try numbers 1 and 2, and the third logs
        // DATABASE_RETRIES_EXHAUSTED.
        if (context.getRetryCount() == SaCommonCoreConstants.DB_RETRY_MAX_ATTEMPTS) {
            logger.error(SaCommonCoreErrorCode.DATABASE_RETRIES_EXHAUSTED.getId(),
                    "Retries exhausted while trying {} into table {} for batch of {} records. Exception: {}",
                    context.getAttribute(SaCommonCoreConstants.SQL_VERB),
                    context.getAttribute(SaCommonCoreConstants.TABLE_NAME),
                    context.getAttribute(SaCommonCoreConstants.BATCH_SIZE), throwable.toString());
        } else {
            logger.error(SaCommonCoreErrorCode.DAO_SERVICE_EXCEPTION.getId(),
                    "Database call to {} into table {} for batch of {} records failed for try number {}. "
                            + "Will retry. Exception: {}",
                    context.getAttribute(SaCommonCoreConstants.SQL_VERB),
                    context.getAttribute(SaCommonCoreConstants.TABLE_NAME),
                    context.getAttribute(SaCommonCoreConstants.BATCH_SIZE), context.getRetryCount(),
                    throwable.toString());
        }
        // Hands on to the base listener; nothing here stops or alters the retry.
        super.onError(context, callback, throwable);
    }
}
