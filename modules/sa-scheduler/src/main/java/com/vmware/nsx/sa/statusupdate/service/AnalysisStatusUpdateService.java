/*
 * Runs the stuck-event cleanup on a cron schedule and logs how many events were changed. The
 * default pattern fires at second 0, minute 0 of every fourth hour, and the property
 * sa.cronPattern.statusUpdate can override it.
 */
package com.vmware.nsx.sa.statusupdate.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreErrorCode;
import com.vmware.nsx.sa.statusupdate.dao.AnalysisStatusUpdateDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class AnalysisStatusUpdateService {

    @Autowired
    private AnalysisStatusUpdateDao analysisStatusUpdateDao;

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Scheduled(cron = "${sa.cronPattern.statusUpdate:0 0 */4 * * *}")
    public void sync() {
        logger.info("Analysis status update operation started");
        // Any exception from the DAO, including one left after its retries, is logged here and not
        // passed on to the scheduler.
        try {
            int events = analysisStatusUpdateDao.updateInProgressEvents();
            // A count of zero means no row matched both the status and the cutoff.
            if(events > 0){
                logger.info("Successfully updated analysis status from IN_PROGRESS to ERROR for {} events .", events);
            }else{
                logger.info("No events found with analysis status as IN_PROGRESS in last 5 hours.");
            }
        } catch (Exception ex) {
            logger.error(SaCommonCoreErrorCode.DAO_SERVICE_EXCEPTION.getId(), ex, "Exception occurred while updating " +
                    "the analysis status", ex.getMessage());
        }
    }
}
