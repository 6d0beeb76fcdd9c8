package com.vmware.nsx.sa.common.core;

/**
 * Enum which references inspection status.
 */
public enum InspectionStatusEnum {
    /**
     * An inspection has one of only these three statuses.
     */
    IN_PROGRESS,
    COMPLETED,
    ERROR
}
