/*
 * Collects MPS file-inspection counts on a cron schedule and uploads them as telemetry values.
 * Each run covers the window from the stored sync time up to now. sync first makes sure the
 * definitions are registered, reading the shared TelemetryContext flag before and after calling
 * the registration service. It then queries the DAO for each metric in updateTelemetryData and
 * sends the whole batch with callTelemetryPutAPI. Only after that does it store the window end as
 * the next start time.
 */
package com.vmware.nsx.sa.telemetry.service;

import com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryClientFactory;
import com.vmware.nsx.k8splatform.telemetry.model.Telemetry;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryList;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.context.SyncContext;
import com.vmware.nsx.sa.common.context.SyncContextService;
import com.vmware.nsx.sa.common.service.SaConfigurationService;
import com.vmware.nsx.sa.telemetry.dao.TelemetryDao;
import com.vmware.nsx.sa.telemetry.dao.TelemetryDaoSql;
import com.vmware.nsx.sa.telemetry.model.TelemetryContext;
import com.vmware.nsx.sa.telemetry.model.TelemetryMetricsEnum;
import com.vmware.nsx.sa.telemetry.utils.TelemetryErrorCode;
import com.vmware.nsx.sa.telemetry.utils.TelemetryServiceException;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class TelemetryPostDataSyncService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private TelemetryDao telemetryDao;
    private TelemetryClientFactory telemetryClientFactory;
    private SyncContextService syncContextFactory;
    private SaConfigurationService configurationService;
    private TelemetryContext telemetryContext;
    private TelemetryAPIRegistrationService telemetryRegistrationService;

    @Autowired
    public TelemetryPostDataSyncService(
            final TelemetryDao telemetryDao,
            final TelemetryClientFactory telemetryClientFactory,
            final SyncContextService syncContextFactory,
            final SaConfigurationService configurationService,
            final TelemetryContext telemetryContext,
            final TelemetryAPIRegistrationService telemetryRegistrationService) {
        this.telemetryDao = telemetryDao;
        this.telemetryClientFactory = telemetryClientFactory;
        this.syncContextFactory = syncContextFactory;
        this.configurationService = configurationService;
        this.telemetryContext = telemetryContext;
        this.telemetryRegistrationService = telemetryRegistrationService;
    }

    @Scheduled(cron = "${sa.cronPattern.telemetry:0 0 */1 * * *}")
    public void sync() {
        logger.info("Telemetry service started");
        try {
            // Registration is retried on each run until it succeeds. registerMetrics never throws,
            // so the second check below decides whether to go on.
            if (!telemetryContext.isMetricsRegistered()) {
                telemetryRegistrationService.registerMetrics();
            }
            // The flag is read again rather than using else, so a registration that succeeded just
            // above lets this same run upload data.
            if (telemetryContext.isMetricsRegistered()) {
                SyncContext syncContext = syncContextFactory.createTelemetrySyncContext();
                String syncTime = syncContext.getSyncTime();
                // The start time is parsed as a long, the same epoch-millisecond form stored
                // below. A non-numeric value throws NumberFormatException, which is caught below,
                // and nothing is sent.
                long startTime = Long.parseLong(syncTime);
                long endTime = Instant.now().toEpochMilli();
                // Example: if the stored time is 1000 and now is 3601000, this run queries counts
                // between 1000 and 3601000 and then stores 3601000.
                updateTelemetryData(startTime, endTime);
                // The end time is saved only after every query and the upload succeed. Otherwise
                // the next run starts again from the old time, so a failed window is picked up
                // later.
                configurationService.updateSyncTimeConfiguration(
                        "telemetry-sync-time", String.valueOf(endTime));
            }
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the scheduler keeps firing on later
            // runs.
            logger.error(TelemetryErrorCode.TELEMETRY_UPDATE_EXCEPTION.getId(), ex,
                    "Exception occurred in TelemetryPostDataSyncService", ex.getMessage());
        }
    }

    // Source code passed to the DAO: 2 = gateway, 1 = host
    private void updateTelemetryData(final long startTime, final long endTime) {
        // Builds twelve entries, one for each enum constant, each holding an int count for the
        // window. The order here does not follow the enum order.
        List<Telemetry> telemetryList = new ArrayList<>();

        // The two peak metrics have their own DAO methods with no node-type argument; they were
        // registered with MAX aggregation, and the others with SUM.
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_MAX_NO_OF_FILES_ANALYSED_ON_GATEWAY,
                telemetryDao.getMaxFilesInspectedOnGateway(startTime, endTime)));
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_MAX_NO_OF_FILES_ANALYSED_ON_HOST,
                telemetryDao.getMaxFilesInspectedOnHost(startTime, endTime)));

        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_MALICIOUS_FILES_DETECTED_GATEWAY,
                telemetryDao.getTotalNumberOfMaliciousFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_GATEWAY)));
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_MALICIOUS_FILES_DETECTED_HOST,
                telemetryDao.getTotalNumberOfMaliciousFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_HOST)));

        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_SUSPICIOUS_FILES_DETECTED_GATEWAY,
                telemetryDao.getTotalNumberOfSuspiciousFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_GATEWAY)));
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_SUSPICIOUS_FILES_DETECTED_HOST,
                telemetryDao.getTotalNumberOfSuspiciousFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_HOST)));

        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_BENIGN_FILES_DETECTED_GATEWAY,
                telemetryDao.getTotalNumberOfBenignFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_GATEWAY)));
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_BENIGN_FILES_DETECTED_HOST,
                telemetryDao.getTotalNumberOfBenignFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_HOST)));


        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_UNKNOWN_FILES_DETECTED_GATEWAY,
                telemetryDao.getTotalNumberOfUnknownFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_GATEWAY)));
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_UNKNOWN_FILES_DETECTED_HOST,
                telemetryDao.getTotalNumberOfUnknownFilesInspected(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_HOST)));

        // The sent-to-cloud count takes no node type. Blocked files are queried for hosts only,
        // matching the enum, which has no gateway blocked-files metric.
        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_FILES_SENT_TO_CLOUD,
                telemetryDao.getTotalNumberOfFilesSentToCloud(startTime, endTime)));

        telemetryList.add(getRequestBody(TelemetryMetricsEnum.MPS_TOTAL_NO_OF_FILES_BLOCKED_HOST,
                telemetryDao.getTotalNumberOfFilesBlocked(startTime, endTime,
                        TelemetryDaoSql.NODE_TYPE_HOST)));

        // All queries run before the upload, so a failure in any query sends nothing for this
        // window.
        callTelemetryPutAPI(telemetryList);
    }

    private void callTelemetryPutAPI(final List<Telemetry> telemetryList)
            throws TelemetryServiceException {
        TelemetryList telemetries = new TelemetryList();
        telemetries.setTelemetries(telemetryList);
        // This debug line logs the whole batch through its toString.
        logger.debug("Calling put API to update telemetries {}", telemetries);
        // The response is ignored; only a thrown exception counts as a failure, and it propagates
        // up to sync.
        telemetryClientFactory.getClient().updateTelemetries(telemetries);
    }

    /**
     * The count is sent as a decimal string, so 42 becomes "42". The name is the constant's
     * toString(), matching the name used when the definitions were registered.
     */
    private Telemetry getRequestBody(final TelemetryMetricsEnum metricName, final int value) {
        Telemetry telemetry = new Telemetry();
        telemetry.setName(metricName.toString());
        telemetry.setValue(Integer.toString(value));
        return telemetry;
    }
}
