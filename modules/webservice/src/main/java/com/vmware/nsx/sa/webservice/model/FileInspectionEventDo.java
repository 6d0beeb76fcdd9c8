/*
 * Database-side counterpart of FileInspectionEvent with raw column values: verdict and status as
 * strings, node type as a number, endpoints as VirtualMachineDetailsDo.
 */
package com.vmware.nsx.sa.webservice.model;

import lombok.Data;

/** File inspection event as read from the inspection tables. */
@Data
public class FileInspectionEventDo {
    /**
     * Primitive fields default to false or 0 when a row leaves them unset.
     */
    private boolean allowed;
    private boolean blocked;
    private String verdict;
    private long inspectionTime;
    private String fileName;
    private String inspectionStatus;
    private String md5;
    private String sha1;
    private String sha256;
    private Integer threatScore;
    private String transportNodeId;
    private int nodeType;
    private String errorCode;
    private String errorMessage;
    private VirtualMachineDetailsDo client;
    private VirtualMachineDetailsDo server;
}
