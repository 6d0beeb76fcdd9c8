package com.vmware.nsx.pace.audit.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.logging.NsxStructuredData;
import com.vmware.nsx.pace.audit.model.AuditLog;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.Marker;
import org.springframework.stereotype.Service;

/**
 * Implementation of the the audit log service
 */
@Service
public class AuditLogServiceImpl implements AuditLogService {
   private static final Logger logger = Logger.getLogger();

   @Override public void emitLog(AuditLog auditLog) {

      // Defaults go in first and change the caller's object, so the logger never gets a null
      // message id.
      setDefaults(auditLog);

      // An incomplete log is dropped with a warning rather than thrown, so callers are not told it
      // was skipped.
      if (!isValid(auditLog)) {
         logger.warn("Did not find all required properties to produce an audit log");
         return;
      }

      NsxStructuredData sd = getLogStructuredData(auditLog);

      // The null cast picks the logger overload that takes a Marker, so no marker is attached.
      logger.info((Marker) null, auditLog.getMessageId(), sd, auditLog.getMessage());
   }

   /**
    * Helper method to create the Structured Data based on the fields
    *
    * @param auditLog the actual log which is emitting
    * @return the actual structured data for the audit log
    */
   public NsxStructuredData getLogStructuredData(AuditLog auditLog) {

      NsxStructuredData sd = new NsxStructuredData();
      sd.setOrg(auditLog.getOrgId());
      sd.setUserName(auditLog.getUsername());
      sd.setAudit();
      // A null or empty method is left unset rather than written as blank.
      if (StringUtils.isNotEmpty(auditLog.getMethod())) {
         sd.setMethod(auditLog.getMethod());
      }

      return sd;
   }

   /**
    * Simple validation of the audit log
    *
    * @param auditLog audit log to check
    */
   public boolean isValid(AuditLog auditLog) {

      // Non null and non empty validation of these properties
      if (StringUtils.isEmpty(auditLog.getUsername())
            || StringUtils.isEmpty(auditLog.getOrgId())) {
         return false;
      }

      return true;
   }

   /**
    * Place in any default values required by the log message format
    *
    * @param auditLog message to alter
    */
   public void setDefaults(AuditLog auditLog) {
      if (auditLog.getMessageId() == null) {
         auditLog.setMessageId(LogMessageId.NONE);
      }
   }
}
