package com.vmware.nsx.sa.common.core;

/**
 * Enum which references file verdict.
 */

public enum VerdictEnum {
    /**
     * Names must match exactly the strings given to LLVerdictUtils.getLLScoreFromVerdict, because
     * it uses valueOf.
     */
    BENIGN,
    TRUSTED,
    HIGHLY_TRUSTED,
    SUSPICIOUS,
    MALICIOUS,
    UNKNOWN,
    UNINSPECTED
}
