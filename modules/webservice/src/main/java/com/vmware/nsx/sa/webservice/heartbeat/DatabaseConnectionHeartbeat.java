package com.vmware.nsx.sa.webservice.heartbeat;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaDatabaseUtils;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

/**
 * Spring service whose scheduled method reports whether this web service can reach the database.
 */
@Service
public class DatabaseConnectionHeartbeat {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private SaDatabaseUtils saDatabaseUtils;

    public DatabaseConnectionHeartbeat(SaDatabaseUtils saDatabaseUtils) {
        this.saDatabaseUtils = saDatabaseUtils;
    }

    /**
     * Tests the database connection after every given interval and sends its status.
     *
     * @apiNote It will be triggered after a delay of 5 seconds after the service starts, then
     *     every "<heartbeat.databaseconnection.seconds>000" ms, default is every 5 mins
     */
    @Scheduled(
            fixedDelayString = "${heartbeat.databaseconnection.seconds:300}000",
            initialDelay = 5000)
    public void testAndSendDatabaseConnectionStatus() {
        logger.debug("Testing database connection from sa-web-services");
        // The delay string appends "000" to the seconds property, so the default 300 becomes
        // 300000 ms. The property must therefore be a plain integer number of seconds. With a
        // fixed delay, the next run starts only after the previous one returns.
        saDatabaseUtils.testAndSendDatabaseConnectionStatus(MpsAlarms.MpsService.SA_WEB_SERVICE);
    }
}
