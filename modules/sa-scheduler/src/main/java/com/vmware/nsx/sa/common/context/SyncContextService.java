/*
 * Builds sync contexts for rescoring and telemetry runs from stored configuration rows. Each
 * builder reads its key through readSyncTime. When no row exists, it picks a default, stores it
 * through the configuration service and returns a context holding it. The two keys store different
 * formats: rescoring keeps the string AnalystSyncUtils returns, while telemetry keeps epoch
 * milliseconds as a decimal string.
 */
package com.vmware.nsx.sa.common.context;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncUtils;
import com.vmware.nsx.sa.common.models.SaConfiguration;
import com.vmware.nsx.sa.common.service.SaConfigurationService;

import java.text.ParseException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncContextService {

   private SaConfigurationService configurationService;

   @Autowired
   public SyncContextService(SaConfigurationService configurationService) {
      this.configurationService = configurationService;
   }

   private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

   public SyncContext createAnalystSyncContext() throws ParseException {
      String syncTime = readSyncTime("rescoring-sync-time");
      if (syncTime == null) {
         syncTime = AnalystSyncUtils.getCurrentUTCTime();
         logger.info("Could not find rescoring sync time, taking default one UTC based : {}", syncTime);
         // Storing the default lets a later call read this value from the table instead of taking
         // a newer current time.
         configurationService.insertSyncTimeConfiguration("rescoring-sync-time", syncTime);
      } else {
         logger.debug(" Last Rescoring Sync Time : {}", syncTime);
      }
      SyncContext context = new SyncContext();
      context.setSyncTime(syncTime);
      return context;
   }

   public SyncContext createTelemetrySyncContext() {
      String syncTime = readSyncTime("telemetry-sync-time");
      if (syncTime == null) {
         Instant currentTime = Instant.now();
         // Example: if now is 1,209,600,000 ms, which is 14 days after the epoch, the default
         // becomes "0".
         long defaultSyncTime = currentTime.minus(14, ChronoUnit.DAYS).toEpochMilli();
         syncTime = String.valueOf(defaultSyncTime);
         logger.info("Could not find telemetry sync time, taking default one 14 days old time : {}", syncTime);
         configurationService.insertSyncTimeConfiguration("telemetry-sync-time", syncTime);
      } else {
         logger.debug(" Last Sync telemetry time : {}", syncTime);
      }
      SyncContext context = new SyncContext();
      context.setSyncTime(syncTime);
      return context;
   }

   public String readSyncTime(String key) {
      Optional<SaConfiguration> analystConfiguration = configurationService.getConfigurationByKey(key);
      // Returns null when no row exists for the key, and both builders treat null as the case that
      // needs a default.
      return analystConfiguration.isPresent() ? analystConfiguration.get().getValue() : null;
   }
}
