/*
 * Names the non_benign_table and its aggregate columns: malicious, suspicious, blocked,
 * allow-listed and inspection counts, score bounds, malware class and family, and timestamp. It
 * also holds bucket widths in milliseconds, from two minutes to one day.
 */
package com.vmware.nsx.sa.webservice.constants.table;

public class NonBenignTableConstants {

    public static final String TABLE_NAME = "non_benign_table";

    public static final String MALICIOUS_COUNT = "malicious_count";
    public static final String SUSPICIOUS_COUNT = "suspicious_count";
    public static final String BLOCKED_COUNT = "blocked_count";
    public static final String ALLOW_LISTED_COUNT = "allow_listed_count";
    public static final String MALWARE_CLASS = "malware_class";
    public static final String MALWARE_FAMILY = "malware_family";
    public static final String INSPECTION_COUNT = "inspection_count";
    public static final String MIN_SCORE = "min_score";
    public static final String MAX_SCORE = "max_score";
    public static final String TIMESTAMP = "timestamp";

    // It is EPOCH time in milli-second
    public static final long PER_TWO_MINUTE_EPOCH_IN_MS = 1000 * 60 * 2L; // 2 minutes
    public static final long PER_THIRTY_MINUTE_EPOCH_IN_MS = 1000 * 60 * 30L; // 30 minutes
    public static final long PER_ONE_HOUR_EPOCH_TIME_MS = 3600 * 1000L; // 1 hour
    public static final long PER_SIX_HOUR_EPOCH_TIME_MS = 3600 * 6 * 1000L; // 6 hours
    public static final long PER_TWELVE_HOUR_EPOCH_TIME_MS = 3600 * 12 * 1000L; // 12 hours
    /**
     * Each width multiplies int factors before the one long factor, so the int part is computed
     * first: 3600 * 24 gives 86,400, then times 1000L gives 86,400,000 as a long.
     */
    public static final long PER_ONE_DAY_EPOCH_TIME_MS = 3600 * 24 * 1000L; // 1 day
}
