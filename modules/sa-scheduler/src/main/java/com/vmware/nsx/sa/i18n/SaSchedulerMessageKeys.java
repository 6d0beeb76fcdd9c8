/*
 * Enumerates the scheduler's message keys, each constant wrapping the key string that getValue
 * returns for lookup through MessageKeyValue.
 */
package com.vmware.nsx.sa.i18n;

import com.vmware.nsx.management.common.i18n.MessageKeyValue;

public enum SaSchedulerMessageKeys implements MessageKeyValue {

    FAILED_SUBMISSION_ANALYSIS_MESSAGE("FailedSubmissionAnalysisMessage");

    private final String value;

    @Override
    public String getValue() {
        return this.value;
    }

    SaSchedulerMessageKeys(final String value) {
        this.value = value;
    }
}
