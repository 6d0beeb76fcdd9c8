package com.vmware.nsx.sa.eventsprocessor.dao.sql;

/**
 * Queries on inspection_events.
 */
public class InspectionEventsDaoSql {

    /**
     * Placeholders 1 to 11 in the order InspectionEventsDao binds them.
     */
    public static String buildUpdateQuery() {
        return "UPDATE public.inspection_events SET error_message = ?, error_code = ?, analysis_status = ?,"
                + " verdict = ?, score = ?, malware_family = ?, malware_class = ?, is_follow_up_event = ?,"
                + " inspection_time = ?, analyst_uuid = ? WHERE submission_uuid = ?";
    }
}
