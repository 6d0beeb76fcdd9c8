package com.vmware.nsx.pace.audit.service;

import com.vmware.nsx.pace.audit.model.AuditLog;

/**
 * Public interface methods to use the audit logger service
 */
public interface AuditLogService {
   /**
    * Enforce a log emit
    * @param auditLog - actual log being sent
    */
   void emitLog(AuditLog auditLog);
}
