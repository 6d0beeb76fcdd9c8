/*
 * Carries one sync time string from the service that builds it to its callers.
 */
package com.vmware.nsx.sa.common.context;

public class SyncContext {

   private String syncTime;

   public String getSyncTime() {
      return syncTime;
   }

   public void setSyncTime(String syncTime) {
      this.syncTime = syncTime;
   }
}
