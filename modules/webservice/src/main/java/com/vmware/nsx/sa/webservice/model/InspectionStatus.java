package com.vmware.nsx.sa.webservice.model;

/** Inspection status of a file; mapped by name from InspectionStatusEnum. */
public enum InspectionStatus {
    IN_PROGRESS, COMPLETED, ERROR
}
