/*
 * Row shape of an inspected file. It holds hashes, size, score, status and verdict as common-core
 * enums, malware families and classes as lists, and the inspection count.
 */
package com.vmware.nsx.sa.webservice.model;

import com.vmware.nsx.sa.common.core.InspectionStatusEnum;
import com.vmware.nsx.sa.common.core.VerdictEnum;

import java.util.List;

import lombok.Data;

/** Inspected file as read from the inspection tables. */
@Data
public class InspectedFileDo {
    private String sha256;
    private String sha1;
    private String md5;
    private Long fileSize;
    private Integer threatScore;
    private Long lastInspected;
    private String errorCode;
    private String errorMessage;
    private String fileType;
    private List<String> malwareFamily;
    private List<String> malwareClass;
    private InspectionStatusEnum inspectionStatus;
    private VerdictEnum verdict;
    /**
     * Starts as an empty settings object, so it is non-null unless explicitly set to null.
     */
    private AllowListedSettingDo allowListedSettingDo = new AllowListedSettingDo();
    private Boolean isBlocked;
    private Integer inspectionsCount;
}
