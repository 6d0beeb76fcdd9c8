/*
 * Builds the one read query for inspection events tied to an analyst uuid, and keeps the two table
 * names it joins as constants.
 */
package com.vmware.nsx.sa.analystsync.dao.sql;

import com.vmware.nsx.sa.common.core.InspectionStatusEnum;

public class NdrEventsDaoSql {

    public static final String  INSPECTION_EVENT_TABLE_NAME = "inspection_events";
    public static final String  HTTP_HEADER = "http_header";

    /**
     * The inner subquery takes at most 50 COMPLETED events for the uuid, newest first, before the
     * join. So an event with no http_header row drops out, and an event with two header rows
     * appears twice. The column aliases (file_upload, path, user_agent, referer) match the bean
     * properties that the row mapper fills. The status literal is fixed from
     * InspectionStatusEnum.COMPLETED when the class loads.
     */
    public static final String GET_EVENT_BY_UUID =
            "SELECT sha256, sha1, md5, file_name, file_type, file_size, inspection_time," +
            " client_ip, client_port, client_fqdn, client_vm_id, server_ip, server_port, " +
            "server_fqdn, server_vm_id, application_protocol, verdict, score, analyst_uuid, " +
            "start_time, end_time, is_file_upload as file_upload, http_method, http_domain, http_path as path, " +
            "http_user_agent as user_agent, http_referer as referer, content_disposition_file_name " +
            "FROM " +
            "( SELECT sha256, id, sha1, md5, file_name, file_type, file_size, inspection_time, " +
            "client_ip, client_port, client_fqdn, client_vm_id, server_ip, server_port, server_fqdn, " +
            "server_vm_id, start_time, end_time, is_file_upload, application_protocol, verdict, score, " +
            "analyst_uuid FROM " +  INSPECTION_EVENT_TABLE_NAME +
            " WHERE analyst_uuid = :uuid AND analysis_status = '" + InspectionStatusEnum.COMPLETED.toString() + "' ORDER BY inspection_time desc LIMIT 50 )" +
            " as ie" +
            " INNER JOIN " + HTTP_HEADER +  " as he ON ie.id = he.event_id";
}
