/*
 * Column names for inspection counts split into local and cloud, and for threat-score histogram
 * buckets covering scores 0–10, 11–20 and 21–30.
 */
package com.vmware.nsx.sa.webservice.constants.table;

public class SummaryTableConstants {

    public static final String LOCAL_INSPECTION_COUNT = "local_inspection_count";
    public static final String CLOUD_INSPECTION_COUNT = "cloud_inspection_count";
    public static final String SCORE_0_10_COUNT = "score_0_10_count";
    public static final String SCORE_11_20_COUNT = "score_11_20_count";
    public static final String SCORE_21_30_COUNT = "score_21_30_count";
}
