/*
 * Shared names for the inspected-files queries. These cover result column keys, bind parameter
 * names for the time window, paging and list filters, and a thread count for the list API. Both a
 * query and the code reading its results have to use the same constants, so renaming a value here
 * changes both sides at once.
 */
package com.vmware.nsx.sa.webservice.constants;

public class InspectedFilesQueryConstants {
    public static final String WORKLOADS_AFFECTED_COUNT = "workloads_affected";
    public static final String INSPECTIONS_COUNT = "inspections_count";
    public static final String LAST_SOURCE = "last_source";
    public static final String LAST_TARGET = "last_target";
    public static final String FIRST_INSPECTED = "first_inspected";
    public static final String LAST_INSPECTED = "last_inspected";
    /**
     * The value is the string SYSTEM, not a column key like the constants above it.
     */
    public static final String SUBMITTED_BY = "SYSTEM";

    /**
     * The number of worker threads given to the list API.
     */
    public static final int NUMBER_OF_THREADS_FOR_LIST_API = 2;

    /**
     * Names of the time-window and paging parameters. The two time ranges, general and
     * malware-specific, each have their own start and end names.
     */
    public static final String START_TIME_PARAM = "startTime";
    public static final String END_TIME_PARAM = "endTime";
    public static final String MALWARE_START_TIME_PARAM = "malwareStartTime";
    public static final String MALWARE_END_TIME_PARAM = "malwareEndTime";
    public static final String OFFSET_PARAM = "offset";
    public static final String PAGE_SIZE_PARAM = "pageSize";
    
    public static final String HIT_COUNT = "hit_count";
    public static final String LAST_DETECTED_TIME = "last_detected_time";

    /**
     * Parameter names for list-valued filters, one for each hash type, verdict, malware class,
     * malware family and file type.
     */
    public static final String SHA256_LIST = "sha256List";
    public static final String SHA1_LIST = "sha1List";
    public static final String MD5_LIST = "md5List";
    public static final String VERDICT_LIST = "verdictList";
    public static final String MALWARE_CLASS_LIST = "malwareClassList";
    public static final String MALWARE_FAMILY_LIST = "malwareFamilyList";
    public static final String FILE_TYPE_LIST = "fileTypeList";

    public static final String IS_ALLOW_LISTED  = "isAllowListed";
    public static final String IS_BLOCKED = "isBlocked";
}
