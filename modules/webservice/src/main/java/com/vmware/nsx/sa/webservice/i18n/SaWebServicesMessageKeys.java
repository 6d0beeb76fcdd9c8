package com.vmware.nsx.sa.webservice.i18n;

import com.vmware.nsx.management.common.i18n.MessageKeyValue;

/** This enumeration holds the message keys used to look up localized messages. */
public enum SaWebServicesMessageKeys implements MessageKeyValue {
    /**
     * The value must match a key in the SaWebServicesRapidErrorMessages bundle files. Renaming
     * only one side makes lookup find nothing.
     */
    FAILED_SUBMISSION_ANALYSIS_MESSAGE("FailedSubmissionAnalysisMessage");

    private final String value;

    public String getValue() {
        return value;
    }

    SaWebServicesMessageKeys(final String value) {
        this.value = value;
    }
}
