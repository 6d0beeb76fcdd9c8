/*
 * Column names of the inspection_events table, one constant per column. They cover file hashes,
 * inspection time, client and server addresses, FQDNs and VM ids, and analysis status, verdict,
 * score, and malware family and class. They also cover the allow-listed and blocked flags,
 * transport-node id and type, file metadata, submitter, protocol, host and error details.
 * AnalysisCountsRowMapper reads its SHA256 column through this class.
 */
package com.vmware.nsx.sa.webservice.constants.table;

public class InspectionEventsTableConstants {

    /**
     * The only constant here that names the table itself; every other constant names one of its
     * columns.
     */
    public static final String TABLE_NAME = "inspection_events";
    public static final String SHA256 = "sha256";
    public static final String SHA1 = "sha1";
    public static final String MD5 = "md5";
    public static final String INSPECTION_TIME = "inspection_time";
    public static final String SOURCE = "source";
    public static final String TARGET = "target";
    public static final String CLIENT_IP = "client_ip";
    public static final String CLIENT_FQDN = "client_fqdn";
    public static final String CLIENT_VM_ID = "client_vm_id";
    public static final String SERVER_IP = "server_ip";
    public static final String SERVER_FQDN = "server_fqdn";
    public static final String SERVER_VM_ID = "server_vm_id";
    public static final String FILE_NAME = "file_name";
    public static final String ANALYSIS_STATUS = "analysis_status";
    public static final String VERDICT = "verdict";
    public static final String SCORE = "score";
    public static final String MALWARE_FAMILY = "malware_family";
    public static final String MALWARE_CLASS = "malware_class";
    public static final String IS_ALLOW_LISTED = "is_allow_listed";
    public static final String IS_BLOCKED = "is_blocked";
    public static final String TN_ID = "tn_id";
    public static final String NODE_TYPE = "node_type";
    public static final String FILE_TYPE = "file_type";
    public static final String FILE_SIZE = "file_size";
    public static final String SUBMITTED_BY = "submitted_by";
    /**
     * The constant's name says task UUID, but the column it names is analyst_uuid, the same string
     * as InterceptedEntitiesTableConstants.ANALYST_UUID.
     */
    public static final String ANALYST_TASK_UUID = "analyst_uuid";
    public static final String PROTOCOL = "protocol";
    public static final String HOST = "host";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
}
