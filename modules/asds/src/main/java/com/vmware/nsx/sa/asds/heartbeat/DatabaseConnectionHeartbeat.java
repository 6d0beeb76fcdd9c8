/*
 * Periodically checks this service's database connection, handing both the test and the status
 * report to SaDatabaseUtils under the SA_ASDS service identity.
 */
package com.vmware.nsx.sa.asds.heartbeat;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaDatabaseUtils;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

/**
 * Sends databaseConnection heart beat
 */
@Service
public class DatabaseConnectionHeartbeat {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private SaDatabaseUtils saDatabaseUtils;

    public DatabaseConnectionHeartbeat(final SaDatabaseUtils saDatabaseUtils) {
        this.saDatabaseUtils = saDatabaseUtils;
    }

    /**
     * The literal 000 is appended to the seconds property to make milliseconds. The default 300
     * gives 300000 ms, that is 300 seconds from the end of one run to the start of the next, and
     * the first run comes 5000 ms after startup.
     */
    @Scheduled(fixedDelayString = "${heartbeat.databaseconnection.seconds:300}000", initialDelay = 5000)
    public void testAndSendDatabaseConnectionStatus() {
        logger.debug("Testing database connection from sa-asds");
        saDatabaseUtils.testAndSendDatabaseConnectionStatus(MpsAlarms.MpsService.SA_ASDS);
    }
}
