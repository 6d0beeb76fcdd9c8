package com.vmware.nsx.sa.common.lib.handler;

import com.vmware.nsx.sa.common.lib.constants.PurgeTableName;

import org.springframework.retry.RetryContext;

/**
 * Called once the retries of a purge are exhausted; its result is returned by the purge.
 */
public interface PurgeFailureHandler {
    int onError(RetryContext context, PurgeTableName purgeTableName);
}
