/*
 * Runs the periodic analyst sync. It builds a sync context, fetches completed tasks for it, splits
 * them with TaskFilter and adds threat details to the non-benign ones. It then writes verdicts for
 * every fetched task and stores the context's sync time under "rescoring-sync-time". Each step
 * needs the one before, so the sync time is saved only after the verdict update returns. A full
 * pass reports the analyst API dependency as connected, and any failure other than a not-found
 * result reports it as disconnected.
 */
package com.vmware.nsx.sa.analystsync.scraper;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.models.AnalystTask;
import com.vmware.nsx.sa.analystsync.models.TaskFilterResult;
import com.vmware.nsx.sa.analystsync.service.AnalystSyncService;
import com.vmware.nsx.sa.analystsync.service.TaskFilter;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncTasksNotFoundException;
import com.vmware.nsx.sa.common.context.SyncContext;
import com.vmware.nsx.sa.common.context.SyncContextService;
import com.vmware.nsx.sa.common.lib.AlarmPublisherService;
import com.vmware.nsx.sa.common.service.SaConfigurationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.MpsAlarms;

@Service
public class AnalystSyncDataScraper {

    private SyncContextService analystSyncContextFactory;
    private AnalystSyncService analystSyncService;
    private TaskFilter taskFilter;
    private SaConfigurationService analystConfigurationService;
    private AlarmPublisherService alarmPublisherService;
    private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public AnalystSyncDataScraper(SyncContextService analystSyncContextFactory,
                                  AnalystSyncService analystSyncService, TaskFilter taskFilter,
                                  SaConfigurationService analystConfigurationService,
                                  AlarmPublisherService alarmPublisherService) {
        this.analystSyncContextFactory = analystSyncContextFactory;
        this.analystSyncService = analystSyncService;
        this.taskFilter = taskFilter;
        this.analystConfigurationService = analystConfigurationService;
        this.alarmPublisherService = alarmPublisherService;
    }

    /**
     * Sync operation to fetch completed tasks in LastLine,
     * repeated every polling.frequency.seconds (300 by default)
     */
    @Scheduled(fixedDelayString = "${polling.frequency.seconds:300}000", initialDelay = 5_000)
    public void sync() {
        logger.info("Analyst sync operation started");
        try {
            SyncContext analystSyncContext = analystSyncContextFactory.createAnalystSyncContext();
            // Any exception from here on skips the remaining steps, so the sync time is not saved
            // for a failed pass.
            List<AnalystTask> tasks = analystSyncService.fetchCompletedTasks(analystSyncContext);
            TaskFilterResult filterResult = taskFilter.filter(tasks);
            analystSyncService.populateThreatDetails(filterResult.getNonBenignTaskList());
            // Receives the full fetched list rather than only the filtered groups, so benign tasks
            // are updated too.
            analystSyncService.updateVerdictInDbAndPublishToTopics(tasks);
            analystConfigurationService.updateSyncTimeConfiguration("rescoring-sync-time",
                    analystSyncContext.getSyncTime());
            logger.debug("Sync operation completed");
        } catch (Exception ex) {
            // A not-found result is only logged as a warning and returns without publishing any
            // status.
            if (ex instanceof AnalystSyncTasksNotFoundException) {
                logger.warn("No tasks found in LastLine Cloud");
            } else {
                logger.error(AnalystSyncErrorCodes.ANALYST_SYNC_EXCEPTION.getId(), ex,
                        "Exception occurred in AnalystSync Service, exception details : {}", ex.getMessage());
                publishAnalystApiConnectionStatus(MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_DISCONNECTED);
            }
            return;
        }
        // Reached only when every step above succeeded.
        publishAnalystApiConnectionStatus(MpsAlarms.MpsDependencyStatus.DEPENDENCY_STATUS_CONNECTED);
    }

    /**
     * Wraps the status in a runtime message for the sa-scheduler service's analyst API dependency,
     * stamped with the current time and fixed node type and id strings, and hands it to the alarm
     * publisher.
     */
    private void publishAnalystApiConnectionStatus(MpsAlarms.MpsDependencyStatus dependencyStatus) {
        MpsAlarms.MpsRuntimeStatusMsg.Builder msg = MpsAlarms.MpsRuntimeStatusMsg.newBuilder();
        msg.setCurrentTimestamp(System.currentTimeMillis());
        msg.setNodeType("IntelligenceNode");
        msg.setNodeUuid("IntelligenceNodeUuid");
        MpsAlarms.MpsDependencyRuntimeStatusMsg.Builder dependencyRuntimeStatusMsg =
                MpsAlarms.MpsDependencyRuntimeStatusMsg.newBuilder();
        dependencyRuntimeStatusMsg.setService(MpsAlarms.MpsService.SA_SCHEDULER_SERVICE);
        dependencyRuntimeStatusMsg.setDependency(MpsAlarms.MpsDependency.DEPENDENCY_ANALYST_API_SERVICE);
        dependencyRuntimeStatusMsg.setStatus(dependencyStatus);
        msg.addDependencyStatus(dependencyRuntimeStatusMsg);
        logger.debug("Publishing Analyst Api connection status for sa-scheduler-service as {}",
                dependencyStatus.toString());
        alarmPublisherService.publishStatus(msg.build());
    }
}
