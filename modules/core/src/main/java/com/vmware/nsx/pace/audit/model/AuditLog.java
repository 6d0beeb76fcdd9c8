package com.vmware.nsx.pace.audit.model;

import com.vmware.nsx.logging.LogMessageId;

import lombok.Data;

/**
 * One audit record: who (org, user) did what (method, message), under which log message id.
 */
@Data
public class AuditLog {
   private LogMessageId messageId;
   private String message;
   private String orgId;
   private String username;
   private String method;
}
