/*
 * The methods work on one list of tasks. fetchCompletedTasks reads the tasks finished in the
 * analysis cloud since the context's sync time. populateThreatDetails fills their malware class
 * and family from the analysis tags in parallel. updateVerdictInDbAndPublishToTopics keeps the
 * tasks whose score changed, publishes NDR file events for them, writes them to
 * intercepted_entities and sends ASDS verdict updates. The ObjectMapper and RestClient are shared
 * by all steps, including the worker threads of populateThreatDetails. A failed NDR send aborts
 * the last step before the database write, while ASDS failures are only logged by the publisher.
 */
package com.vmware.nsx.sa.analystsync.service;

import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.LASTLINE_ANALYSIS_TAGS_URL;
import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.LASTLINE_COMPLETED_TASKS_URL;
import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.MALWARE_FAMILY_REQUEST_POOL_SIZE;
import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.MALWARE_FAMILY_REQUEST_TIME_OUT;
import static com.vmware.nsx.sa.analystsync.utils.AnalystSyncConstants.VERDICT_SOURCE_LL;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.analystsync.dao.AnalystInterceptedEntitiesDao;
import com.vmware.nsx.sa.analystsync.dao.NdrEventDao;
import com.vmware.nsx.sa.analystsync.models.AnalystTask;
import com.vmware.nsx.sa.analystsync.models.NdrEvent;
import com.vmware.nsx.sa.analystsync.models.TaskFilterResult;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncErrorCodes;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncTasksNotFoundException;
import com.vmware.nsx.sa.analystsync.utils.AnalystSyncUtils;
import com.vmware.nsx.sa.analystsync.utils.NdrFileEventConverter;
import com.vmware.nsx.sa.analystsync.utils.RestClient;
import com.vmware.nsx.sa.common.context.SyncContext;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;
import com.vmware.nsx.sa.common.kafka.producer.KafkaProducerService;
import com.vmware.nsx.sa.common.lib.AsdsVerdictUpdatePublisherService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

import vmware.nsx.ndr.CloudConnector;

/**
 * Reads the analyses completed in the malware analysis cloud since the last sync, stores changed
 * scores in intercepted_entities and tells NDR and ASDS about them.
 */
@Service
public class AnalystSyncService {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * The NDR topic is fixed here, whereas the publisher reads the ASDS topic from configuration.
     */
    private static final String NDR_FILE_EVENT_TOPIC = "file-event";

    private final RestClient restClient;
    private final TaskFilter taskFilter;
    private final AnalystInterceptedEntitiesDao analystInterceptedEntitiesDao;
    private final NdrEventDao ndrEventDao;
    private final NdrFileEventConverter ndrFileEventConverter;
    private final KafkaProducerService kafkaProducerService;
    private final AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService;
    /**
     * Created here rather than injected; readTree on a configured ObjectMapper is thread-safe, so
     * the pool threads in populateThreatDetails share it.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * host[:port] of the malware analysis cloud API.
     */
    @Value("${analyst.api.host}")
    private String analystApiHost;

    public AnalystSyncService(RestClient restClient, TaskFilter taskFilter,
                              AnalystInterceptedEntitiesDao analystInterceptedEntitiesDao,
                              NdrEventDao ndrEventDao, NdrFileEventConverter ndrFileEventConverter,
                              KafkaProducerService kafkaProducerService,
                              AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService) {
        this.restClient = restClient;
        this.taskFilter = taskFilter;
        this.analystInterceptedEntitiesDao = analystInterceptedEntitiesDao;
        this.ndrEventDao = ndrEventDao;
        this.ndrFileEventConverter = ndrFileEventConverter;
        this.kafkaProducerService = kafkaProducerService;
        this.asdsVerdictUpdatePublisherService = asdsVerdictUpdatePublisherService;
    }

    /**
     * Tasks completed between the context's sync time and now; the context then holds "now", which
     * the caller stores once the whole sync succeeded.
     */
    public List<AnalystTask> fetchCompletedTasks(SyncContext syncContext) throws Exception {
        // Taken once before the request and later reused as the next sync time, so consecutive
        // windows meet at the same instant and no gap opens while the request runs.
        String before = AnalystSyncUtils.getCurrentUTCTime();
        String url = UriComponentsBuilder.fromHttpUrl(String.format(LASTLINE_COMPLETED_TASKS_URL, analystApiHost))
                .queryParam("after", syncContext.getSyncTime())
                .queryParam("before", before)
                .build().toUriString();
        JsonNode response = mapper.readTree(restClient.executeApiRequest(url));
        List<AnalystTask> tasks = new ArrayList<>();
        // path returns a missing node when tasks is absent, which iterates as empty, so such a
        // response ends in the not-found exception below.
        for (JsonNode task : response.path("tasks")) {
            tasks.add(new AnalystTask(task.get("task_uuid").asText(), task.get("score").asInt()));
        }
        // Throwing here leaves the context's sync time unchanged, so the next run asks again from
        // the same point.
        if (tasks.isEmpty()) {
            throw new AnalystSyncTasksNotFoundException("No completed tasks found after " + syncContext.getSyncTime());
        }
        logger.info("Found {} completed tasks after {}", tasks.size(), syncContext.getSyncTime());
        syncContext.setSyncTime(before);
        return tasks;
    }

    /**
     * Sets malware class and family from the analysis tags, MALWARE_FAMILY_REQUEST_POOL_SIZE
     * requests at a time; a task whose tags do not come within the time-out keeps none.
     */
    public void populateThreatDetails(List<AnalystTask> tasks) {
        if (tasks.isEmpty()) {
            return;
        }
        // A fresh pool for each call; shutdownNow in the finally block interrupts any request
        // still running when the method returns.
        ExecutorService executorService = Executors.newFixedThreadPool(MALWARE_FAMILY_REQUEST_POOL_SIZE);
        try {
            // LinkedHashMap keeps insertion order, so results are read back in the order of the
            // tasks list.
            Map<AnalystTask, Future<JsonNode>> requests = new LinkedHashMap<>();
            for (AnalystTask task : tasks) {
                String url = UriComponentsBuilder.fromHttpUrl(String.format(LASTLINE_ANALYSIS_TAGS_URL, analystApiHost))
                        .queryParam("uuid", task.getAnalystUuid()).build().toUriString();
                // Every request is submitted before any result is read, so up to
                // MALWARE_FAMILY_REQUEST_POOL_SIZE run at once while the rest wait in the queue.
                requests.put(task, executorService.submit(() -> mapper.readTree(restClient.executeApiRequest(url))));
            }
            for (Map.Entry<AnalystTask, Future<JsonNode>> request : requests.entrySet()) {
                AnalystTask task = request.getKey();
                try {
                    List<String> malwareClass = new ArrayList<>();
                    List<String> malwareFamily = new ArrayList<>();
                    // The time-out counts from this get, not from submission, so a task read later
                    // has also had the earlier waits to finish; tags of any other type are
                    // ignored.
                    for (JsonNode tag : request.getValue().get(MALWARE_FAMILY_REQUEST_TIME_OUT, TimeUnit.SECONDS).path("tags")) {
                        if ("malware_class".equals(tag.path("type").asText())) {
                            malwareClass.add(tag.path("name").asText());
                        } else if ("malware_family".equals(tag.path("type").asText())) {
                            malwareFamily.add(tag.path("name").asText());
                        }
                    }
                    // Set only after all tags were read, so a failed or timed-out request leaves
                    // the task's previous class and family in place.
                    task.setMalwareClass(malwareClass);
                    task.setMalwareFamily(malwareFamily);
                } catch (Exception e) {
                    // Cancelling keeps a request that timed out from holding a pool thread; the
                    // loop then goes on to the next task.
                    request.getValue().cancel(true);
                    logger.error(AnalystSyncErrorCodes.ANALYST_SYNC_EXCEPTION.getId(), e,
                            "Failed to get analysis tags of task {} : {}", task.getAnalystUuid(), e.getMessage());
                }
            }
        } finally {
            executorService.shutdownNow();
        }
    }

    /**
     * Tasks whose score differs from the stored one are written to intercepted_entities, sent to
     * NDR (a verdict update, or the file's recent transfer events when it turns non-benign; see
     * TaskFilter.getTransitionDetails) and to ASDS.
     */
    public void updateVerdictInDbAndPublishToTopics(List<AnalystTask> tasks) {
        // The stored rows of the same tasks are loaded so TaskFilter can compare each new score
        // with the stored one.
        List<String> analystUuids = tasks.stream().map(AnalystTask::getAnalystUuid).collect(Collectors.toList());
        List<AnalystTask> dbTasks = new ArrayList<>(analystInterceptedEntitiesDao.getTasksByAnalystUuids(analystUuids));
        List<AnalystTask> rescoredTasks = taskFilter.getTasksForRescoring(tasks, dbTasks);
        // Nothing changed: no database write and no message to NDR or ASDS.
        if (rescoredTasks.isEmpty()) {
            logger.info("No rescored task among {} completed tasks", tasks.size());
            return;
        }
        // Splits the rescored tasks by comparing them with their stored rows: some need a plain
        // verdict update, others need their transfer events sent again.
        TaskFilterResult transitions = taskFilter.getTransitionDetails(rescoredTasks, dbTasks);
        // Every rescored task is attributed to the analysis cloud source before it is converted or
        // written.
        rescoredTasks.forEach(task -> task.setVerdictSource(VERDICT_SOURCE_LL));

        // NDR goes first because publishToNdr throws on any failed send. A failure therefore skips
        // the database update and the ASDS messages below, and the exception reaches the caller.
        publishToNdr(ndrFileEventConverter.fromAnalystTasktoNdrFileEvents(transitions.getFileVerdictUpdateList()));
        for (AnalystTask task : transitions.getFileTransferList()) {
            // Looked up one task at a time; each event gets the task's new score and verdict
            // before conversion.
            Collection<NdrEvent> events = ndrEventDao.getNdrEventsByAnalystUuids(task.getAnalystUuid());
            if (events == null) {
                // the DAO logged the failure
                continue;
            }
            events.forEach(event -> {
                event.setScore(task.getScore());
                event.setVerdict(task.getVerdict());
            });
            publishToNdr(ndrFileEventConverter.toNdrFileEvents(new ArrayList<>(events)));
        }

        // Reached only after every NDR event was published.
        analystInterceptedEntitiesDao.updateVerdicts(rescoredTasks);
        // distinct so that a file rescored by several tasks gets a single ASDS update.
        List<String> sha256s = rescoredTasks.stream().map(AnalystTask::getSha256).distinct().collect(Collectors.toList());
        // Send failures are logged per hash inside the publisher and not rethrown; published
        // counts only the successes.
        List<String> published = asdsVerdictUpdatePublisherService.publishMsg(sha256s);
        logger.info("Updated {} rescored tasks, {} verdict updates sent to ASDS", rescoredTasks.size(), published.size());
    }

    /**
     * Sends the events in order and stops at the first failure; events already sent stay sent, so
     * a repeated sync can publish them again.
     */
    private void publishToNdr(List<CloudConnector.FileEventMsg> fileEvents) {
        for (CloudConnector.FileEventMsg fileEvent : fileEvents) {
            try {
                kafkaProducerService.sendMessage(fileEvent.toByteArray(), NDR_FILE_EVENT_TOPIC);
            } catch (FailedToPublishMsgException e) {
                logger.error(AnalystSyncErrorCodes.FAILED_TO_PUBLISH_TO_NDR.getId(), e,
                        "Failed to publish file event to topic {}", NDR_FILE_EVENT_TOPIC);
                throw new IllegalStateException("Failed to publish file event to topic " + NDR_FILE_EVENT_TOPIC, e);
            }
        }
    }
}
