/*
 * Periodically queues a Spark job that monitors recommendations, but only on the master node and
 * only when monitoring is switched on. Each run first checks the latest earlier job for the same
 * reference id. On Kubernetes, a job not yet in a final state makes the run skip, and a finished
 * job is deleted first; elsewhere, a pending task makes it skip. The job arguments carry the start
 * time of the last policy epoch record, or zero when none exists, and the producer does the
 * queueing.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.nsxconfig.model.PolicyNsxConfigEpoch;
import com.vmware.nsx.pace.recommendation.common.ContinuousMonitoringArgs;
import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;
import com.vmware.nsx.pace.spark.job.scheduler.service.SparkJobSchedulerTaskService;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;
import com.vmware.nsx.pace.sparkjob.model.SparkJobList;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
@PropertySources({
        @PropertySource(value = "${recommendationOverrides}", ignoreResourceNotFound = true),
        @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true)
        })
public class ContinuousMonitoringJobScheduler {

   @Autowired
   private RecommendationService service;

   @Autowired
   private SparkConfigurationProperties sparkProperties;

   @Autowired
   private RecommendationSparkJobProducer producer;

   @Autowired
   private RecommendationMasterService recoMasterService;

   @Autowired
   private ConfigInfoService configInfoService;

   @Autowired
   private SparkJobSchedulerTaskService sparkSchedulerTaskService;

   @Autowired
   SparkJobManagerClientFactory clientFactory;

   @Value("${service.continuousMonitoringInterval}")
   private String monitoringInterval;

   @Value("${service.continuousMonitoring}")
   private String monitoringEnabled;

   private static Logger log = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

   public static final long STARTING_EPOCH = 0L;

   // Boolean.valueOf gives true only for the text "true" in any letter case; every other value,
   // including null, counts as disabled.
   public boolean isMonitoringEnabled() {
      return Boolean.valueOf(monitoringEnabled);
   }

   // Returns true when a new job may be queued. On Kubernetes it inspects the newest job whose
   // name starts with referenceId; otherwise it inspects the task the scheduler task service
   // returns for that prefix. Finding no earlier job or task also yields true.
   private boolean isLatestScheduledSparkJobCompleted(String referenceId) {
      if (K8sUtils.isInsideKubernetes()) {
         SparkjobApi client = clientFactory.getClient();
         SparkJobList jobList = client.listJob();
         // The comparator is reversed (job2 before job1), so min picks the job with the largest
         // last submission attempt time: for times 100 and 200, the job at 200 is chosen.
         Optional<SparkJob> lastScheduledTask = jobList.getResults().stream()
               .filter(j -> j.getName().startsWith(referenceId))
               .min((job1, job2) -> Long.compare(job2.getStatus().getLastSubmissionAttemptTime(),
                     job1.getStatus().getLastSubmissionAttemptTime()));
         // Any state outside these two means the job is still in flight, so this interval is
         // skipped instead of starting an overlapping job.
         List<String> finalStates = Arrays.asList("COMPLETED", "FAILED");
         if (lastScheduledTask.isPresent()) {
            if (!finalStates.contains(lastScheduledTask.get().getStatus().getAppState().getState())) {
               log.info("Last Continuous monitoring task is in {} state. So skip this interval",
                     lastScheduledTask.get().getStatus().getAppState().getState(), lastScheduledTask.toString());
               return false;
            } else {
               log.info("Deleting last continuous monitoring job with status {}",
                     lastScheduledTask.get().getStatus().getAppState().getState());
               // The finished job is removed only here, right before true is returned, so cleanup
               // happens only when a new job is about to be queued.
               client.deleteJob(lastScheduledTask.get().getName());
            }
         }
      } else {
         SparkJobSchedulerTask lastScheduledTask =
               this.sparkSchedulerTaskService.getLastTaskByReferenceIdPrefix(referenceId);
         // Outside Kubernetes only a PENDING status blocks the run; any other status lets it
         // proceed.
         if (lastScheduledTask != null && lastScheduledTask.getStatus().equals(TaskStatus.PENDING)) {
            log.info("Last Continuous monitoring task is still pending. So skip this interval", lastScheduledTask.toString());
            return false;
         }
      }
      return true;
   }

   // Runs first five minutes (300000 ms) after startup, then waits the configured number of
   // milliseconds after each run ends, since a fixed delay counts from completion.
   @Scheduled(initialDelay = 300000, fixedDelayString = "${service.continuousMonitoringInterval}")
   public void kickOffContinuousMonitoringJob() {

      // This gate comes before every other check, so non-master nodes neither inspect, delete nor
      // queue jobs.
      if (!recoMasterService.isMaster()) {
         log.info("Recommendation Continuous Monitoring Scheduler woke up but it is NOT the master; Hence performing no work");
         return;
      }

      log.info("Recommendation Monitoring enabled = {}", this.monitoringEnabled);
      Boolean monitoringEnabled = Boolean.valueOf(this.monitoringEnabled);
      if (!monitoringEnabled) {
         log.info("Recommendation Continuous Monitoring Scheduler woke up but monitoring is disabled; Hence performing no"
               + " work");
         return;
      }

      // 1000 * 60 * 60 is 3,600,000 ms, one hour; a shorter interval only logs a warning and the
      // run goes on. A non-numeric interval makes Long.parseLong throw NumberFormatException.
      if ((Long.parseLong(monitoringInterval) < 1000 * 60 * 60)) {
         log.warn("Recommendation Continuous Monitoring is set to an aggressive schedule of less than 1 hour;"
               + "It is recommended that the interval is at least an hour ; Please set this to 3600000 or greater; "
               + "PLEASE VERIFY THAT THIS IS NOT ACCIDENTAL");
      }

      final String mainClass = "com.vmware.nsx.pace.recommendation.service.spark.ContinuousMonitoringJob";
      // Takes the simple class name after the last dot and lower-cases it: ContinuousMonitoringJob
      // becomes continuousmonitoringjob, the prefix used to find earlier jobs.
      String referenceId = mainClass.substring(mainClass.lastIndexOf('.') + 1, mainClass.length()).toLowerCase();

      if (!isLatestScheduledSparkJobCompleted(referenceId)) {
         return;
      }

      log.info("Recommendation Continuous Monitoring Scheduler periodicity is {} milliseconds, current time is {} millis",
            monitoringInterval, System.currentTimeMillis());

      log.info("Recommendation Continuous Monitoring Scheduler woke up and found that it is the master");

      log.info("Recommendation Continuous Monitoring Scheduler woke up and started to queue spark job to "
            + "find recommendations with new flows");

      // When the recommendation.mockspark system property is set, nothing is queued, although the
      // completion check above has already run and may have deleted a finished job.
      if (System.getProperty("recommendation.mockspark") == null) {
         ContinuousMonitoringArgs args = new ContinuousMonitoringArgs();
         PolicyNsxConfigEpoch policyNsxConfigEpoch = configInfoService.getLastPolicyEpochRecord();
         if (policyNsxConfigEpoch != null) {
            args.setPolicyEpochTime(policyNsxConfigEpoch.getStartTime());
         } else {
            log.warn("Policy Epoch is null; Setting Periodic Monitoring Job policy epoch arg to 0");
            args.setPolicyEpochTime(STARTING_EPOCH);
         }
         try {
            log.info("Continuous Monitoring Scheduler woke up and started queueing spark job to monitor recommendations");
            producer.produceMonitoringJob(mainClass, referenceId, sparkProperties, args);
            log.info("Continuous Monitoring Scheduler woke up and completed queueing spark job to monitor recommendations");
         }
         catch (Exception e) {
            log.warn("Unable to queue continuous monitoring job for recommendations" + e.toString());
            log.error(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_CONTINUOUS_MONITORING_REQUEST.getId(),
                  "Unable to queue start recommendation request ", e);
            // Any queueing failure is logged twice and rethrown as a BaseException carrying the
            // queueing error code.
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_QUEUE_CONTINUOUS_MONITORING_REQUEST, e);
         }
      }
   }
}
