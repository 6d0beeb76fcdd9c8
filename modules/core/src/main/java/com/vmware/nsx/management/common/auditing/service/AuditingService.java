package com.vmware.nsx.management.common.auditing.service;

import com.vmware.nsx.management.common.auditing.model.AuditLog;

import java.util.List;

public interface AuditingService {

    void addLog(AuditLog log);

    /**
     * split the log to multiple entries
     *
     * @param log         - the log to wrap
     * @param wrapLength  - wrap at which length
     * @param wrapOn      - wrap on which letter
     * @return the log wrapped to multiple entries
     */
    List<String> splitLog(String log, int wrapLength, char wrapOn);
}
