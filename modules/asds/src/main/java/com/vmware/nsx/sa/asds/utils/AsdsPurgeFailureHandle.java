/*
 * Handles a failed purge of an ASDS table by logging the table name together with the last
 * exception recorded in the Spring Retry context.
 */
package com.vmware.nsx.sa.asds.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;
import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;
import com.vmware.nsx.sa.common.lib.handler.PurgeFailureHandler;

import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Component;

@Component
public class AsdsPurgeFailureHandle implements PurgeFailureHandler {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Always returns 0, whatever the table or the failure; nothing is rethrown, so the failure
     * ends here as a log entry.
     */
    @Override
    public int onError(RetryContext context, PurgeTableName purgeTableName) {
        logger.error(SaCommonCoreErrorCode.DELETE_DATABASE_ENTRIES_EXCEPTION.getId(), context.getLastThrowable(),
                "Unable to delete the ASDS DB entries for table {}", purgeTableName.toString());
        return 0;
    }
}
