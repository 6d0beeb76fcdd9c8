/*
 * Sort keys, sort directions, a result count key, the fallback file name, and numeric limits used
 * across the web service.
 */
package com.vmware.nsx.sa.webservice.constants;

public class SaWebServiceConstants {
    public static final String SORT_VALUE_THREAT_SCORE = "THREAT_SCORE";
    public static final String SORT_VALUE_LAST_INSPECTED_TIME = "LAST_INSPECTED_TIME";
    public static final String SORT_VALUE_INSPECTION_TIME = "INSPECTION_TIME";
    public static final String RESULT_COUNT = "result_count";

    public static final String ASC = "ASC";
    public static final String DESC = "DESC";

    public static final String UNKNOWN_FILE_NAME = "UNKNOWN";

    /**
     * Given in seconds, not milliseconds.
     */
    public static final int LATCH_TIMEOUT_IN_SECONDS = 30;
    
    /**
     * The largest page size allowed, 10000 rows.
     */
    public static final int MAX_PAGE_SIZE = 10000;
}
