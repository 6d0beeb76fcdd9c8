package com.vmware.nsx.sa.asds.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaTimeUtils;
import com.vmware.nsx.sa.common.lib.dao.PurgeSql;
import com.vmware.nsx.sa.common.lib.handler.PurgeFailureHandler;
import com.vmware.nsx.sa.common.lib.service.PurgeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Periodic cleanup of expired verdicts from DB
 */
@Service
public class AsdsDeleteExpiredVerdictService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private PurgeService purgeService;
    private List<PurgeSql> purgeSqlList;
    private PurgeFailureHandler purgeFailureHandler;

    //for logging initial run to INFO level and the rest run logging set to DEBUG level
    private int runCount = 1;

    @Autowired
    public AsdsDeleteExpiredVerdictService(PurgeService purgeService, List<PurgeSql> purgeSqlList,
                                           PurgeFailureHandler purgeFailureHandler) {

        logger.info("Initializing ASDS DeleteExpiredVerdict Service");
        this.purgeSqlList = purgeSqlList;
        this.purgeService = purgeService;
        this.purgeFailureHandler = purgeFailureHandler;
    }

    /**
     * Deletes expired entries using the configured purge SQLs.
     * The delay between runs is configurable through below property:
     * 'asds.verdicts.cleanup.frequency=900' [no. of seconds in 15 minute]
     */
    @Scheduled(initialDelay = 900000L,
            fixedDelayString ="${asds.verdicts.cleanup.frequency:900}" + "000")
    public void cleanup() {
        // The time is taken once, so every table is purged against the same cutoff. The delay
        // property is given in seconds and gets "000" appended, so 900 becomes 900000 ms (15
        // minutes). It must therefore be a whole number.
        long currentEpochTime = SaTimeUtils.getCurrentEpochTimeInMilliSeconds();
        if(runCount == 1) {
            logger.info("Cleaning up ASDS DB entries with expired TTL at time {}, {} run.",
                    currentEpochTime, runCount++);
        }
        else {
            logger.debug("Cleaning up ASDS DB entries with expired TTL at time{}, {} run.",
                    currentEpochTime, runCount++);
        }
        // Each PurgeSql builds its delete statements from the same epoch. Purge failures are
        // passed to purgeFailureHandler.
        purgeSqlList.forEach(purgeSql -> purgeService.purge(purgeSql.getDeleteSqls(currentEpochTime),
                    purgeSql.getTableName(), purgeFailureHandler));
    }
}
