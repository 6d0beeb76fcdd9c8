/*
 * Periodically checks the database connection, handing the test and its status reporting to
 * SaDatabaseUtils tagged as the SA_EVENTS_PROCESSOR service.
 */
package com.vmware.nsx.sa.eventsprocessor.heartbeat;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaDatabaseUtils;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

@Service
public class DatabaseConnectionHeartbeat {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private SaDatabaseUtils saDatabaseUtils;

    public DatabaseConnectionHeartbeat(SaDatabaseUtils saDatabaseUtils) {
        this.saDatabaseUtils = saDatabaseUtils;
    }

    /**
     * Appending "000" turns the seconds property into milliseconds, so the default 300 gives
     * 300000 ms between checks; the first check runs 5000 ms after startup.
     */
    @Scheduled(initialDelay = 5000, fixedDelayString = "${heartbeat.databaseconnection.seconds:300}000")
    public void testAndSendDatabaseConnectionStatus() {
        logger.debug("Testing database connection from sa-events-processor");
        saDatabaseUtils.testAndSendDatabaseConnectionStatus(MpsAlarms.MpsService.SA_EVENTS_PROCESSOR);
    }
}
