/*
 * Holds shared settings for analyst sync: request URL templates, a sync-time key, the score
 * threshold and size limits.
 */
package com.vmware.nsx.sa.analystsync.utils;

public class AnalystSyncConstants {

   /**
    * The %s placeholder takes the host part of the URL.
    */
   public static String LASTLINE_COMPLETED_TASKS_URL = "https://%s/api/v1/analyst_api/get_completed";
   public static String LASTLINE_ANALYSIS_TAGS_URL =  "https://%s/api/v1/analyst_api/get_analysis_tags";

   public static final String RESCORING_SYNC_TIME_KEY = "rescoring-sync-time";

   /**
    * Scores below this value are treated as benign; 30 and above are non-benign.
    */
   public static final int BENIGN_SCORE_RANGE = 30;

   public static final int MALWARE_FAMILY_REQUEST_TIME_OUT = 2;
   public static final int MALWARE_FAMILY_REQUEST_POOL_SIZE = 10;

   public static final int VERDICT_SOURCE_LL = 0;

   /**
    * Sets the maximum length of the joined malware family string built in AnalystSyncUtils.
    */
   public static final int MALWARE_FAMILY_LENGTH_LIMIT = 256;

}
