/*
 * Lists the analyst sync error IDs, each reported with HTTP 500 under the SECURITY module.
 */
package com.vmware.nsx.sa.analystsync.utils;

import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.management.common.exceptions.ErrorId;

import org.springframework.http.HttpStatus;

/**
 * Error codes related to Anti malware
 *
 */
@ErrorCodesRangeAllocation(ranges = {
      @ErrorCodesRangeAllocation.Range(start = 102251, end = 102300, comment = "NSX Anti Malware") })

public enum AnalystSyncErrorCodes implements ErrorId  {

   // IDs must stay within 102251 to 102300, the range claimed in the annotation above.
   ANALYST_SYNC_EXCEPTION(102251),
   FAILED_TO_PUBLISH_TO_NDR(102252),
   ANALYST_SYNC_SSL_EXCEPTION(102253);

   private final int id;
   private final HttpStatus httpCode;

   private static final String FIELD_SEPARATOR = ":";

   // Every constant gets INTERNAL_SERVER_ERROR, because the constructor takes no status argument.
   AnalystSyncErrorCodes (int id) {
      this.id = id;
      this.httpCode = HttpStatus.INTERNAL_SERVER_ERROR;
   }

   @Override
   public int getId() {
      return id;
   }

   @Override
   public HttpStatus getHttpCode() {
      return httpCode;
   }

   @Override
   public String getModuleName() {
      return "SECURITY";
   }

   @Override
   public String toString(){
      StringBuilder builder = new StringBuilder();
      builder.append(getModuleName())
            .append(FIELD_SEPARATOR)
            .append(getId());
      return builder.toString();
   }
}
