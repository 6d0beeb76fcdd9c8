/*
 * Keeps, for each thread, a map from entity id string to the AuditEntry recorded for it; the map
 * is created on the first set. Setting the same id again overwrites the earlier entry. get returns
 * null until something is set, and entries stay with the thread until clearAuditEvent drops the
 * whole map.
 */
package com.vmware.nsx.management.common.api;

import com.vmware.nsx.management.common.Identifier;
import com.vmware.nsx.management.common.auditing.model.AuditEntry;

import java.util.HashMap;
import java.util.Map;

public class AuditContext {
   private static ThreadLocal<Map<String, AuditEntry>> auditRecord = new ThreadLocal<>();

   public static void setAuditEvent(Identifier entityId, AuditEntry oldVal) {
      if (auditRecord.get() == null) {
         HashMap<String, AuditEntry> entry = new HashMap<String, AuditEntry>();
         entry.put(entityId.toString(), oldVal);
         auditRecord.set(entry);
      } else {
         auditRecord.get().put(entityId.toString(), oldVal);
      }
   }

   public static Map<String, AuditEntry> getAuditEvent() {
      return auditRecord.get();
   }

   public static void clearAuditEvent() {
      auditRecord.set(null);
   }
}
