/*
 * Logs each failed Kafka attempt inside a Spring retry. It compares the context's retry count with
 * KAFKA_RETRY_MAX_ATTEMPTS to pick a will-retry or a retries-exhausted message. It is registered
 * on the Kafka template that SaRetryTemplateFactory builds with that same attempt limit. The
 * operation name is read from the SQL_VERB attribute and the destination from TOPIC_NAME.
 */
package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.listener.RetryListenerSupport;

/**
 * Listener class for kafka retry attempts. The callbacks are invoked upon every retry attempt.
 *
 */
public class KafkaRetryListener extends RetryListenerSupport {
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
        // The count includes the current failure. With three attempts, failures 1 and 2 log
        // KAFKA_SERVICE_EXCEPTION with that try number, and failure 3 logs
        // KAFKA_RETRIES_EXHAUSTED.
        if (context.getRetryCount() == SaCommonCoreConstants.KAFKA_RETRY_MAX_ATTEMPTS) {
            logger.error(SaCommonCoreErrorCode.KAFKA_RETRIES_EXHAUSTED.getId(),
                    "Retries exhausted while trying to {} into topic {} for batch of {} records. Exception: {}",
                    context.getAttribute(SaCommonCoreConstants.SQL_VERB),
                    context.getAttribute(SaCommonCoreConstants.TOPIC_NAME),
                    context.getAttribute(SaCommonCoreConstants.BATCH_SIZE), throwable.toString());
        } else {
            logger.error(SaCommonCoreErrorCode.KAFKA_SERVICE_EXCEPTION.getId(),
                    "Kafka service call to {} into topic {} for batch of {} records failed for try number {}. "
                            + "Will retry. Exception: {}",
                    context.getAttribute(SaCommonCoreConstants.SQL_VERB),
                    context.getAttribute(SaCommonCoreConstants.TOPIC_NAME),
                    context.getAttribute(SaCommonCoreConstants.BATCH_SIZE), context.getRetryCount(),
                    throwable.toString());
        }
        // Passes to the base listener; this class only logs and leaves the retry decision to the
        // policy.
        super.onError(context, callback, throwable);
    }
}
