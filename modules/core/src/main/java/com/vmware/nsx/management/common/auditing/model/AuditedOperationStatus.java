package com.vmware.nsx.management.common.auditing.model;

/**
 * Constant names are lowercase; name() and valueOf() use these exact spellings.
 */
public enum AuditedOperationStatus {
    /** Audit operation is pending completion in underlying environment. */
    pending,
    /** Audit operation was successfully done in underlying environment. */
    success,
    /** Audit operation failed in underlying environment. */
    failure;
}
