/*
 * Periodically finds recommendations that are still ANALYSIS_IN_PROGRESS or WAITING and marks as
 * FAILED those whose Spark job has failed or whose driver pod has been waiting too long. Two
 * scheduled entry points each pass a detector function and an update callback to a shared pager.
 * The pager reads pending ids in pages of fifty, collects the detector's recommendation-to-status
 * results, and only then applies the callback to each entry. Failure detection asks the Spark
 * operator client inside Kubernetes and the scheduler task store outside it. Stuck-pod detection
 * reads pods in the current namespace, and for each stuck pod it also deletes the Spark job.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.framework.model.RecommendationListRequestParameters;
import com.vmware.nsx.pace.framework.model.RecommendationStatus;
import com.vmware.nsx.pace.spark.job.scheduler.entity.SparkJobSchedulerTask;
import com.vmware.nsx.pace.spark.job.scheduler.entity.TaskStatus;
import com.vmware.nsx.pace.spark.job.scheduler.service.SparkJobSchedulerTaskService;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;

import io.fabric8.kubernetes.api.model.Pod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.annotation.PropertySources;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service with scheduling enabled; the two property sources are optional
 * override files whose locations come from placeholders, so a missing file is ignored rather than
 * failing startup.
 */
@Service
@EnableScheduling
@PropertySources({
      @PropertySource(value = "${recommendationOverrides}", ignoreResourceNotFound = true),
      @PropertySource(value = "${applianceOverrides}", ignoreResourceNotFound = true) })
public class RecommendationJobMonitor {

    // Field-injected collaborators; the test constructor assigns the same five fields directly, so
    // both construction paths give the monitor the same dependencies.
    @Autowired
    private RecommendationService                recommendationService;
    @Autowired
    private SparkJobSchedulerTaskService         sparkSchedulerTaskService;
    @Autowired
    private SparkJobManagerClientFactory         clientFactory;

    @Autowired
    private RecommendationSparkJobProducer       producer;

    // Lists pods per namespace for the stuck-driver check.
    @Autowired
    private KubernetesPodQueryClient             k8sClient;

    // Bound to the same property that sets the fixed delay of the failed-job check.
    @Value("${service.recommendationJobMonitoringInterval}")
    private String                               monitoringInterval;

    private static final Logger                  log                    = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    // prefix of the spark driver pod name derived from a recommendation id
    private static final String                  REC_SPARK_JOB_PREFIX   = "rec-";

    // Appended after the prefix and the lower-cased recommendation id to form the driver pod name.
    private static final String                  REC_SPARK_JOB_DRIVER_SUFFIX = "-driver";

    // Pattern for pod creation timestamps; the Z is a quoted literal, so it carries no zone and
    // the parser must be set to GMT separately.
    private static final String                  DATE_FORMATE           = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final String                  TIME_ZONE              = "GMT";

    // Namespace whose pods are scanned, read once from the POD_NAMESPACE environment variable when
    // the class loads.
    private static final String                  NAMESPACE              = System.getenv("POD_NAMESPACE");

    // Number of pending recommendations requested per page, and also the step by which the cursor
    // advances.
    private static final int                     PAGE_SIZE              = 50;

    // Sort key for paging, so successive cursor pages follow one consistent ascending order.
    private static final String                  DISPLAY_NAME           = "displayName";

    // Minutes a driver pod may stay waiting after creation before its recommendation is marked
    // FAILED.
    private static final int                     DRIVER_POD_TIMEOUT     = 5;

    // Only used for unit test
    @VisibleForTesting
    public RecommendationJobMonitor(final RecommendationService service,
          final SparkJobSchedulerTaskService schedulerService, final RecommendationSparkJobProducer producer,
          final SparkJobManagerClientFactory clientFactory, KubernetesPodQueryClient k8sClient) {
        this.recommendationService = service;
        this.sparkSchedulerTaskService = schedulerService;
        this.producer = producer;
        this.clientFactory = clientFactory;
        this.k8sClient = k8sClient;
    }

    // No-argument constructor for Spring, which then fills the @Autowired fields.
    public RecommendationJobMonitor() {

    }

    // First runs five minutes (300000 ms) after startup, then waits the configured delay after
    // each run ends. Marks as FAILED each pending recommendation whose latest Spark job or
    // scheduler task failed. An exception from one status update is logged and does not stop the
    // other updates.
    @Scheduled(initialDelay = 300000, fixedDelayString = "${service.recommendationJobMonitoringInterval}")
    public void checkFailedJobStatus() {
        log.info("Checking recommendation spark job which is failed");
        checkRecJobStatus(this::getFailedTaskList, (recId, status) -> {
            try {
                recommendationService.updateRecommendationStatus(recId, status, Optional.empty());
                log.info("Update the status of recommendation: " + recId);
            } catch (Exception e) {
                log.warn("Caught Exception while updating recommendation", e);
            }
        });
    }

    // Runs only inside Kubernetes, on its own clean-up interval. For each recommendation whose
    // driver pod is stuck waiting, it first sets FAILED and then deletes the Spark job. The two
    // steps have separate try blocks, so a failed status update still lets the deletion run, and
    // the reverse.
    @Scheduled(initialDelay = 300000, fixedDelayString = "${service.recommendationStuckJobCleanUpInterval}")
    public void checkDriverPodStuckAtWaitingStatus() {
        if (K8sUtils.isInsideKubernetes()) {
            log.info("Checking recommendation spark job which driver pod is stuck at waiting status");
            checkRecJobStatus(this::getWaitingTaskList, (recId, status) -> {
                try {
                    recommendationService.updateRecommendationStatus(recId, status, Optional.empty());
                    log.info("Update the status of recommendation: " + recId);
                } catch (Exception e) {
                    log.warn("Caught Exception while updating recommendation", e);
                }

                try {
                    SparkjobApi client = clientFactory.getClient();
                    // The job is deleted by the reference id the producer derives from the
                    // recommendation id, the same key the failed-job check uses to match operator
                    // jobs.
                    String sparkJobId = producer.convertRecommendationIdToSparkJobReferenceId(recId);

                    // Remove the stuck job from spark operator.
                    client.deleteJob(sparkJobId);
                    log.info("Delete the spark application : " + sparkJobId);
                } catch (Exception e) {
                    log.warn("Caught Exception while deleting spark application job", e);
                }
            });
        }
    }

    // This method's objective is to call recommendation service to get all pending recommendations
    // get the pending session list, then pass session list to getTaskList method.
    // updateRecStatus will update the status for problem recommendation whose status was pending
    // to FAILED status
    private void checkRecJobStatus(Function<List<String>, Map<String, RecommendationStatus>> getTaskList,
            BiConsumer<String, RecommendationStatus> updateRecStatus) {
        log.info("Checking pending Recommendation jobs");

        long startCursor = 0;
        RecommendationListRequestParameters recommendationListRequestParameters =
              getRecommendationListRequestParameters(startCursor);

        // The count is taken once, up front, and pages are requested until the cursor reaches it;
        // e.g. a count of 120 gives cursors 0, 50 and 100, and the loop stops at 150.
        long totalCount = recommendationService.getRecommendationSize(recommendationListRequestParameters);

        log.info("Total count of pending sessions: {}", totalCount);
        Map<String, RecommendationStatus> jobStatusMap = new HashMap<>();

        while (startCursor < totalCount) {
            List<String> pendingRecommendations =
                  recommendationService.getAllRecommendationIds(recommendationListRequestParameters);

            log.info("Pending Recommendation Ids {} ", String.join(",", pendingRecommendations));

            // Merges each page's result; a recommendation seen on two pages keeps the later page's
            // status.
            jobStatusMap.putAll(getTaskList.apply(pendingRecommendations));

            // The same parameters object is reused, so only its cursor changes between pages.
            startCursor += recommendationListRequestParameters.getPageSize();
            recommendationListRequestParameters.setCursor(Long.toString(startCursor));
        }

        log.info("Total count of sessions to be updated: {}", jobStatusMap.size());

        // Updates run only after all pages are read: the query selects by status, so changing a
        // status to FAILED mid-loop would shrink the result set under the cursor and could skip
        // ids.
        jobStatusMap.forEach(updateRecStatus);
    }

    // Builds the query for pending recommendations: in-progress and waiting states, sorted
    // ascending by display name, page size fifty, starting at the given cursor.
    private RecommendationListRequestParameters getRecommendationListRequestParameters(long startCursor) {
        RecommendationListRequestParameters recommendationListRequestParameters =
              new RecommendationListRequestParameters();
        recommendationListRequestParameters.setRecommendationStatus(
              Arrays.asList(RecommendationStatus.ANALYSIS_IN_PROGRESS, RecommendationStatus.WAITING));
        recommendationListRequestParameters.setCursor(Long.toString(startCursor));
        recommendationListRequestParameters.setSortBy(DISPLAY_NAME);
        recommendationListRequestParameters.setSortAscending(true);
        recommendationListRequestParameters.setPageSize(PAGE_SIZE);
        return recommendationListRequestParameters;
    }

    /**
     * It will check if the spark job's driver pod is stuck on the waiting status for more then timeout threshold predefine
     * @param recommendationIds list of recommendation which need to be checked driver pod status
     * @return Recommendation Id and its status mapping,
     */
    private Map<String, RecommendationStatus> getWaitingTaskList(List<String> recommendationIds) {
        // Maps each expected driver pod name back to its recommendation id; ids must stay distinct
        // after lower-casing, since Collectors.toMap throws on a repeated key.
        HashMap<String, String> sparkDriverPodReferenceIdToRecommendationIdMap = new HashMap<>(recommendationIds
              .stream().collect(Collectors.toMap(x -> convertRecommendationIdToSparkDriverReferenceId(x), x -> x)));

        // A pod qualifies only if four things hold: its name matches a pending recommendation, it
        // has at least one container status, its first container is in the waiting state, and it
        // was created more than five minutes ago.
        List<Pod> pods = k8sClient.getPods(NAMESPACE).stream()
              .filter(pod -> sparkDriverPodReferenceIdToRecommendationIdMap.containsKey(pod.getMetadata().getName())
                    && !pod.getStatus().getContainerStatuses().isEmpty()
                    && pod.getStatus().getContainerStatuses().get(0).getState().getWaiting() != null
                    && isPodExceedTimeout(pod.getMetadata().getCreationTimestamp()))
              .collect(Collectors.toList());

        pods.stream().forEach(pod -> log.info("Driver pod: " + pod.getMetadata().getName()
              + "is stuck at waiting status and had exceed the time out " + DRIVER_POD_TIMEOUT + " minutes"));

        // Each stuck pod becomes its recommendation id mapped to FAILED; recommendations whose
        // pods are not waiting or not yet past the timeout are absent, so their status is left
        // alone.
        return pods.stream().collect(Collectors.toMap(
              pod -> sparkDriverPodReferenceIdToRecommendationIdMap.get(pod.getMetadata().getName()),
              pod -> RecommendationStatus.FAILED));
    }

    /**
     * Get failed recommendation job in driver in spark operator or spark job scheduler
     * @param recommendationIds list of recommendation should be checked by spark job or spark scheduler
     * @return Recommendation Id and its status mapping for the failed jobs
     */
    private Map<String, RecommendationStatus> getFailedTaskList(List<String> recommendationIds) {
        // Inside Kubernetes, jobs come from the Spark operator listing and are matched when the
        // job name equals the producer's reference id.
        if (K8sUtils.isInsideKubernetes()) {
            HashMap<String, String> referenceIdToRecommendationIdMap = new HashMap<>(recommendationIds.stream()
                  .collect(Collectors.toMap(x -> producer.convertRecommendationIdToSparkJobReferenceId(x), x -> x)));

            SparkjobApi client = clientFactory.getClient();

            // From the full listing, only jobs belonging to the current page of recommendations
            // are kept.
            List<SparkJob> jobList = client.listJob().getResults().stream()
                  .filter((s -> referenceIdToRecommendationIdMap.keySet().contains(s.getName())))
                  .collect(Collectors.toList());

            if (jobList.size() > 0) {
                StringBuilder taskDetailsStr = new StringBuilder("Task Details from spark operator\n");
                // Building the summary dereferences status fields, so the whole log step is
                // guarded; a job with missing data loses only its summary, not its detection.
                try {
                    jobList.forEach(task -> taskDetailsStr.append("Task refId:").append(task.getName()).append(",")
                          .append("status:")
                          .append(task.getStatus().getAppState() == null ? "" : task.getStatus().getAppState().getState())
                          .append(",").append("received time:")
                          .append(task.getStatus() == null ? "" : task.getStatus().getLastSubmissionAttemptTime()));
                    log.info(taskDetailsStr.toString());
                } catch (Exception e) {
                    log.warn("Task don't have enough data to show " + e.getMessage());
                }
            }

            // Jobs are sorted by last submission time, ascending, and the merge keeps the newer
            // value, so when several jobs map to one recommendation the most recently submitted
            // one decides; e.g. times 100 and 200 keep the job at 200.
            Map<String, SparkJob> statusMap =
                  jobList.stream()
                        .sorted(Comparator
                              .comparingLong(j -> j.getStatus().getLastSubmissionAttemptTime()))
                                    .collect(Collectors.toMap(
                                          j -> referenceIdToRecommendationIdMap.get(j.getName()), task -> task,
                                          (oldTask, newTask) -> newTask));

            // Only a latest job whose application state is FAILED yields FAILED; a job with no
            // application state, or with any other state, leaves its recommendation out of the
            // result.
            return statusMap.entrySet().stream()
                  .filter(entry -> entry.getValue().getStatus().getAppState() != null && entry.getValue().getStatus().getAppState().getState().equals("FAILED"))
                  .collect(Collectors.toMap(Map.Entry::getKey, entry -> RecommendationStatus.FAILED));
       } else {
            // Outside Kubernetes, scheduler tasks carry the reference id the job was queued with.
            HashMap<String, String> referenceIdToRecommendationIdMap = new HashMap<>(recommendationIds.stream()
                  .collect(Collectors.toMap(x -> producer.convertRecommendationIdToSparkJobReferenceId(x), x -> x)));
            // Looks up the scheduler tasks for all reference ids of this page in one query.
            List<SparkJobSchedulerTask> schedulerTaskList = sparkSchedulerTaskService
                  .findByReferenceIdList(new ArrayList<>(referenceIdToRecommendationIdMap.keySet()));

            if (schedulerTaskList.size() > 0) {
                StringBuilder taskDetailsStr = new StringBuilder("Task Details from scheduler\n");
                schedulerTaskList.forEach(task -> taskDetailsStr.append("Task refId:").append(task.getReferenceId())
                      .append(",").append("status:").append(task.getStatus()).append(",").append("received time:")
                      .append(task.getReceivedTime()));
                log.info(taskDetailsStr.toString());
            }

            // Applies the same newest-wins rule as the operator branch, ordered by received time.
            Map<String, SparkJobSchedulerTask> statusMap =
                  schedulerTaskList.stream()
                        .sorted(Comparator
                              .comparingLong(SparkJobSchedulerTask::getReceivedTime))
                                    .collect(Collectors.toMap(
                                          task -> referenceIdToRecommendationIdMap.get(task.getReferenceId()), task -> task,
                                          (oldTask, newTask) -> newTask));

            // Only tasks whose status is TaskStatus.FAILED are reported.
            return statusMap.entrySet().stream()
                  .filter(entry -> entry.getValue().getStatus().equals(TaskStatus.FAILED))
                  .collect(Collectors.toMap(Map.Entry::getKey, entry -> RecommendationStatus.FAILED));
        }

    }

    // Driver pod name for a recommendation; e.g. id AbC gives rec-abc-driver.
    private String convertRecommendationIdToSparkDriverReferenceId(String recId) {
        return REC_SPARK_JOB_PREFIX + recId.toLowerCase() + REC_SPARK_JOB_DRIVER_SUFFIX;
    }

    // Returns true when the pod was created strictly before now minus five minutes, with both
    // sides compared as UTC instants; e.g. a pod created at 10:00:00Z and checked at 10:07 meets a
    // cutoff of 10:02, so the result is true. A timestamp that does not fit the pattern is logged
    // and treated as not timed out.
    private boolean isPodExceedTimeout(String createTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATE);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));

        try {
            Date driverPodCreateDate = dateFormat.parse(createTime);
            LocalDateTime fiveMinBeforeCurrentTime =
                  LocalDateTime.now(ZoneOffset.UTC).minus(Duration.of(DRIVER_POD_TIMEOUT, ChronoUnit.MINUTES));
            // LocalDateTime has no zone, so it is turned back into an instant at UTC before it is
            // compared with the parsed Date.
            Date fiveMinBeforeCurrentDate = Date.from(fiveMinBeforeCurrentTime.toInstant(ZoneOffset.UTC));
            return driverPodCreateDate.before(fiveMinBeforeCurrentDate);
        } catch (ParseException e) {
            log.warn("Can't parse the time " + createTime + "using date format " + DATE_FORMATE);
            return false;
        }
    }
}
