/*
 * Writes a query as JSON to the intelligence logger for diagnostics, doing the serialization work
 * only when debug logging is enabled.
 */
package com.vmware.nsx.pace.dao.druid.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.pace.dao.timeseries.query.BaseDruidQuery;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoggingUtil {

   private static Logger logger = LoggerFactory
         .getLogger(LogMessageId.NSX_INTELLIGENCE.toString());

   public static void logSerializedQuery(BaseDruidQuery q, String context) {
      // A null or empty context is replaced with "Unknown" so the log line always names a context.
      if(Strings.isNullOrEmpty(context)) {
         context = "Unknown";
      }
      if (logger.isDebugEnabled()) {
         // Serialization failures are logged and swallowed, so callers never see an exception from
         // this method.
         try {
            ObjectMapper objectMapper = new ObjectMapper();
            String serQuery = objectMapper.writeValueAsString(q);
            logger.info("Serialized Query {}: {}", context, serQuery);
         } catch (Exception e) {
            logger.error("Couldn't serialize query {}", context, e);
         }
      }
   }
}
