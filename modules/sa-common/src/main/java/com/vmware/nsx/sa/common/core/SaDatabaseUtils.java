/*
 * Checks database reachability with a one-row catalog query through the injected JdbcTemplate and
 * reports the result as an MPS runtime status message. The public method runs the query. On any
 * exception it logs the error and publishes DISCONNECTED; otherwise it publishes CONNECTED, so
 * each call sends one status for the given service.
 */
package com.vmware.nsx.sa.common.core;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.lib.AlarmPublisherService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

/**
 * This class provides a general utils used by database modules.
 *
 */
@Service
public class SaDatabaseUtils {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private AlarmPublisherService alarmPublisherService;

    private JdbcTemplate jdbcTemplate;

    /**
     * Spring supplies both collaborators through constructor injection, and the bean holds them
     * for its lifetime.
     */
    @Autowired
    public SaDatabaseUtils(AlarmPublisherService alarmPublisherService,
                                JdbcTemplate jdbcTemplate) {
        this.alarmPublisherService = alarmPublisherService;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Publish Status for MPS service
     * @param mpsService
     * @param dependencyStatus
     */
    private void publishDatabaseConnectionStatus(MpsAlarms.MpsService mpsService,
            MpsAlarms.MpsDependencyStatus dependencyStatus) {
        // Builds one status message stamped with the current epoch milliseconds and node type,
        // holding a single database dependency entry for the given service.
        MpsAlarms.MpsRuntimeStatusMsg.Builder msg = MpsAlarms.MpsRuntimeStatusMsg.newBuilder();
        msg.setCurrentTimestamp(System.currentTimeMillis());
        msg.setNodeType("IntelligenceNode");
        MpsAlarms.MpsDependencyRuntimeStatusMsg.Builder dependencyRuntimeStatusMsg =
                MpsAlarms.MpsDependencyRuntimeStatusMsg.newBuilder();
        dependencyRuntimeStatusMsg.setService(mpsService);
        dependencyRuntimeStatusMsg.setDependency(MpsAlarms.MpsDependency.DEPENDENCY_DATABASE);
        dependencyRuntimeStatusMsg.setStatus(dependencyStatus);
        msg.addDependencyStatus(dependencyRuntimeStatusMsg);

        // The guard skips building the enum strings when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("Publishing Database connection status for {} as {}", mpsService.toString(), dependencyStatus.toString());
        }
        alarmPublisherService.publishStatus(msg.build());
    }

    /**
     * Test and send database connection status for MPS services
     * @param mpsService
     */
    public void testAndSendDatabaseConnectionStatus(MpsAlarms.MpsService mpsService) {
        try {
            // queryForMap needs a single row, which the LIMIT 1 catalog query supplies; the row
            // itself is discarded.
            jdbcTemplate.queryForMap(SaCommonCoreConstants.LIST_TABLES_SQL);
        } catch (Exception e) {
            logger.error(SaCommonCoreErrorCode.DAO_SERVICE_EXCEPTION.getId(),
                "Failed to test database connection. Exception: {}", new Object[]{e});
            publishDatabaseConnectionStatus(mpsService, MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_DISCONNECTED);
            // Returning here keeps the CONNECTED status below from also being sent after a
            // failure.
            return;
        }
        publishDatabaseConnectionStatus(mpsService, MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_CONNECTED);
    }
}
