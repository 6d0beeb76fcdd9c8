/*
 * Holds the column names of the inspection_events table as string constants, along with fixed
 * lengths for hash, identifier and text values, so that code working with those rows shares one
 * set of names and sizes instead of repeating literals.
 */
package com.vmware.nsx.sa.common.core.utils;

/**
 * Manage inspection_events column names
 */
public interface InspectionEventsTableConstants {

    /**
     * Fields in an interface are implicitly public, static and final, so any class implementing
     * this interface can use these names unqualified.
     */
    public static final String ID = "id";
    public static final String SHA256 = "sha256";
    public static final String SHA1 = "sha1";
    public static final String MD5 = "md5";
    public static final String FILE_NAME = "file_name";
    public static final String FILE_TYPE = "file_type";
    public static final String FILE_SIZE = "file_size";
    public static final String INSPECTION_TIME = "inspection_time";
    public static final String SOURCE = "source";
    public static final String TARGET = "target";
    public static final String APPLICATION_PROTOCOL = "application_protocol";
    public static final String HOST = "host";
    public static final String SUBMITTED_BY = "submitted_by";
    public static final String IS_FOUND_BY_ASDS = "is_found_by_asds";
    public static final String IS_BLOCKED = "is_blocked";
    public static final String VERDICT = "verdict";
    public static final String SCORE = "score";
    public static final String ANALYST_UUID = "analyst_uuid";
    public static final String SUBMISSION_UUID = "submission_uuid";
    public static final String TN_ID = "tn_id";
    public static final String MALWARE_CLASS = "malware_class";
    public static final String MALWARE_FAMILY = "malware_family";
    public static final String IS_ALLOW_LISTED = "is_allow_listed";
    public static final String VM_ID = "vm_id";
    public static final String NODE_TYPE = "node_type";
    public static final String GATEWAY_ID = "gateway_id";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ANALYSIS_STATUS = "analysis_status";
    /**
     * The value spells the column with an underscore between follow and up, unlike the constant
     * name, so code should use this constant rather than build the name itself.
     */
    public static final String IS_FOLLOWUP_EVENT = "is_follow_up_event";

    /**
     * Unlike the entries above, this value is uppercase and matches none of the listed column
     * names.
     */
    public static final String SYSTEM = "SYSTEM";

    /**
     * These match hex-encoded digests at 4 bits per character: 256 bits gives 64, 160 bits gives
     * 40 and 128 bits gives 32.
     */
    public static final int SHA256_LENGTH = 64;
    public static final int SHA1_LENGTH = 40;
    public static final int MD5_LENGTH = 32;
    public static final int TN_ID_LENGTH = 48;

    public static final int SOURCE_DESTINATION_LENGTH = 32;
    public static final int FILE_NAME_LENGTH = 256;
    public static final int FILE_TYPE_LENGTH = 128;
    public static final int ERROR_CODE_LENGTH = 32;
    public static final int ERROR_MESSAGE_LENGTH = 1024;
    public static final int MALWARE_CLASS_FAMILY_LENGTH = 1024;

    /**
     * None of these three lengths has a matching column name constant in this interface.
     */
    public static final int PATH_LENGTH = 256;
    public static final int REFERER_LENGTH = 1024;
    public static final int USER_AGENT_LENGTH = 1024;
}
