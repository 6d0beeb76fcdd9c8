/*
 * Plain holder of file inspection counters and a timestamp; Lombok @Data generates getters,
 * setters, equals, hashCode and toString.
 */
package com.vmware.nsx.sa.webservice.model;

import lombok.Data;

@Data
public class FileStatisticsDo {


    private long inspectionsCount;
    private int maliciousCount;
    private int suspiciousCount;
    private int blockedCount;
    private int allowListedCount;
    private long cloudInspectionCount;
    private long localInspectionCount;
    private long timestamp;
}
