/*
 * Column-name strings for allow-list rows: the SHA-256, SHA-1 and MD5 hashes, file name, last-seen
 * time, verdict, malware family, score, and an av_name column named by the AV category constant.
 */
package com.vmware.nsx.sa.webservice.constants.table;

public class AllowListTableConstants {
    public static final String ALLOW_LIST_SHA256 = "sha256";
    public static final String ALLOW_LIST_SHA1 = "sha1";
    public static final String ALLOW_LIST_MD5 = "md5";
    public static final String ALLOW_LIST_FILE_NAME = "file_name";
    public static final String ALLOW_LIST_LAST_SEEN = "last_seen";
    public static final String ALLOW_LIST_VERDICT = "verdict";
    public static final String ALLOW_LIST_MALWARE_FAMILY = "malware_family";
    public static final String ALLOW_LIST_AV_CATEGORY = "av_name";
    public static final String ALLOW_LIST_SCORE = "score";
}
