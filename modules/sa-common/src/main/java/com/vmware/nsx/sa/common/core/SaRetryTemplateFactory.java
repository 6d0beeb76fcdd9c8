package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Template Factory is a singleton that supplies per-purpose retry
 * templates.
 *
 */
@Component
public class SaRetryTemplateFactory {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private SaRetryTemplate databaseRetryTemplate;

    private SaRetryTemplate kafkaRetryTempale;

    /**
     * Constructor SaRetryTemplateFactory
     */
    @Autowired
    public SaRetryTemplateFactory() {
        // Both templates are built once here. Every caller gets the same instances, along with
        // their listeners and policies.
        databaseRetryTemplate = new SaRetryTemplate(new DatabaseRetryListener(), SaCommonCoreConstants.DB_RETRY_BACKOFF_PERIOD,
                SaCommonCoreConstants.DB_RETRY_MAX_ATTEMPTS);
        // The Kafka template takes its own constants, currently the same 100 ms and 3 attempts as
        // the database template.
        kafkaRetryTempale = new SaRetryTemplate(new KafkaRetryListener(), SaCommonCoreConstants.KAFKA_RETRY_BACKOFF_PERIOD,
                SaCommonCoreConstants.KAFKA_RETRY_MAX_ATTEMPTS);
    }

    /**
     * Obtain a retry template to wrap database operations.
     *
     * @return database retry template
     */
    public SaRetryTemplate getDatabaseRetryTemplate() {
        return databaseRetryTemplate;
    }

    /**
     * Obtain a retry template to wrap kafka operations.
     *
     * @return kafka retry template
     */
    public SaRetryTemplate getKafkaRetryTempale() {
        return kafkaRetryTempale;
    }

}
