/*
 * Sends non-benign file inspection events to the NDR file-event topic when NDR is enabled. Two
 * entry points feed one send path. publishSyncEvent filters the given events, fills in missing
 * analyst details by sha256 and sends them. publishFinalAsyncEvent keeps only the submission uuids
 * of non-benign events, reloads full events from the database and sends those. Both enrich VM
 * details before sending. Each event is converted to a protobuf byte array and sent under its own
 * Kafka retry, and a shared counter tracks how many were published.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.generator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.core.converter.NdrFileEventConverter;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.eventdataenhancer.EventDataEnhancer;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.eventsprocessor.dao.InspectionEventsDao;
import com.vmware.nsx.sa.eventsprocessor.dao.InterceptedEntityDao;
import com.vmware.nsx.sa.eventsprocessor.dgs.DeploymentStatusCache;
import com.vmware.nsx.sa.eventsprocessor.kafka.EventsProcessorProducerService;
import com.vmware.nsx.sa.eventsprocessor.model.AnalystDetails;
import com.vmware.nsx.sa.eventsprocessor.utils.EventProcessUtils;
import com.vmware.nsx.sa.eventsprocessor.utils.NdrConstants;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Service;

import vmware.nsx.ndr.CloudConnector;

@Service
public class NdrEventGenerator {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private NdrFileEventConverter converter;

    EventsProcessorProducerService eventsProcessorProducerService;

    private InspectionEventsDao inspectionEventsDao;
    private InterceptedEntityDao interceptedEntityDao;

    private SaRetryTemplate saRetryTemplate;

    private DeploymentStatusCache deploymentStatusCache;

    private EventDataEnhancer eventDataEnhancer;

    /**
     * The raw string is parsed with Boolean.valueOf, so only "true" in any letter case enables NDR
     * when VDP is off. setNdrEnabled can replace it.
     */
    @Value("${ndr.isEnabled}")
    private String isNdrEnabled;

    /**
     * When true, the deployment status cache decides whether NDR is enabled and the property above
     * is ignored.
     */
    @Value("${spring.vdp.enabled:false}")
    private boolean vdpEnabled;

    public NdrEventGenerator(NdrFileEventConverter converter,
            EventsProcessorProducerService eventsProcessorProducerService, InspectionEventsDao inspectionEventsDao,
            InterceptedEntityDao interceptedEntityDao, SaRetryTemplateFactory saRetryTemplateFactory,
            DeploymentStatusCache deploymentStatusCache,
            EventDataEnhancer eventDataEnhancer) {
        this.converter = converter;
        this.eventsProcessorProducerService = eventsProcessorProducerService;
        this.inspectionEventsDao = inspectionEventsDao;
        this.interceptedEntityDao = interceptedEntityDao;
        // The Kafka retry template wraps each single-message send in sendToNdr.
        this.saRetryTemplate = saRetryTemplateFactory.getKafkaRetryTempale();
        this.deploymentStatusCache = deploymentStatusCache;
        this.eventDataEnhancer = eventDataEnhancer;
    }

    /**
     * Parses all the file events and sends the non benign file events (score of at least 30) directly
     * to NDR.
     *
     * Only post fetching VM details, file events are published to NDR topic
     */
    public void publishSyncEvent(List<FileInspectionEvent> events) {
        if(!isNdrEnabled()) {
            return;
        }

        List<FileInspectionEvent> filteredList = getNonBenignFileInspectionEvents(events);
        if (CollectionUtils.isEmpty(filteredList)) {
            return;
        }
        //check if any event does not contain analystuuid, if so run second query of db
        List<FileInspectionEvent> missingAnalystUuids =
                filteredList.stream().filter(event -> StringUtils.isEmpty(event.getAnalystUuid())).collect(Collectors.toList());
        populateMissingAnalystUuid(missingAnalystUuids);

        // VM details are added after analyst details and before conversion, so the converted
        // message carries both.
        eventDataEnhancer.populateVmDetailsFromNsxConfigDb(filteredList);
        sendToNdr(filteredList);
    }

    private List<FileInspectionEvent> getNonBenignFileInspectionEvents(List<FileInspectionEvent> events) {
        if (CollectionUtils.isEmpty(events)) {
            logger.info("No events to send to NDR ");
            // The shared immutable empty collection is returned through a raw cast. Callers only
            // check it for emptiness and never add to it.
            return (List) CollectionUtils.EMPTY_COLLECTION;
        }

        // An event counts as non-benign when its score is at least NdrConstants.NON_BENIGN_SCORE.
        List<FileInspectionEvent> filteredList = events.stream().filter(event -> event.getScore() >= NdrConstants.NON_BENIGN_SCORE)
                .collect(Collectors.toList());

        if (CollectionUtils.isEmpty(filteredList)) {
            logger.info("No non benign events to send to NDR ");
            return (List) CollectionUtils.EMPTY_COLLECTION;
        }
        return filteredList;
    }

    /**
     * Fetch analystUuid, MalwareClass, MalwareFamily for those fileEvent whose analystUUID is empty
     * @param fileInspectionEvents fileInspectionEvents
     */
    private void populateMissingAnalystUuid(List<FileInspectionEvent> fileInspectionEvents) {
        // One DAO call looks up details for all hashes at once, and the result is keyed by sha256.
        // Events whose hash has no entry are left unchanged. Events that share a hash get the same
        // details.
        Map<String, AnalystDetails> analystDetailsMap =
                interceptedEntityDao.getMissingAnalystAndHashDetails(fileInspectionEvents.stream()
                        .map(fileInspectionEvent -> fileInspectionEvent.getSha256()).collect(Collectors.toList()));
        fileInspectionEvents.stream()
                .filter(event -> analystDetailsMap.get(event.getSha256()) != null)
                .forEach(fileInspectionEvent -> setAnalystDetails(fileInspectionEvent,
                        analystDetailsMap.get(fileInspectionEvent.getSha256())));
    }

    /**
     * Populate AnalystDetails obj info to fileEvent
     * @param event
     * @param analystDetails
     */
    private void setAnalystDetails(FileInspectionEvent event, AnalystDetails analystDetails) {
        if (analystDetails == null) {
            return;
        }
        event.setAnalystUuid(analystDetails.getAnalystUuid());
        event.setMalwareClass(analystDetails.getMalwareClass());
        event.setMalwareFamily(analystDetails.getMalwareFamily());
    }

    /**
     * This publishes final async file events to NDR directly.
     * The event details are loaded from DAO by submission uuid before publishing.
     * @param events
     */
    public void publishFinalAsyncEvent(List<FileInspectionEvent> events) {
        if(!isNdrEnabled()) {
            return;
        }
        if (CollectionUtils.isEmpty(events)) {
            logger.info("No events to send to NDR publishFinalAsyncEvent ");
            return;
        }
        // Only submission uuids are kept here, because the events sent are reloaded from the
        // database by these uuids.
        List<String> submissionUuidList = events.stream().filter(event -> event.getScore() >= NdrConstants.NON_BENIGN_SCORE)
                .map(event -> event.getSubmissionUuid()).collect(Collectors.toList());
        if(CollectionUtils.isEmpty(submissionUuidList)) {
            logger.info("No non benign events to send to NDR publishFinalAsyncEvent");
            return;
        }
        List<FileInspectionEvent> updatedList=populateEventDetails(submissionUuidList);
        // Example: 3 uuids asked for and 2 events returned leaves 1 uuid in the list after
        // removeAll, and it is logged as a warning. If the DAO returns no events at all, there is
        // no warning, and sendToNdr logs that nothing was sent.
        if(CollectionUtils.isNotEmpty(updatedList) && submissionUuidList.size() > updatedList.size()){
            List<String> updatedSubmissionUuidList =updatedList.stream()
                    .map(event->event.getSubmissionUuid()).collect(Collectors.toList());
            submissionUuidList.removeAll(updatedSubmissionUuidList);
            if(CollectionUtils.isNotEmpty(submissionUuidList)) {
                logger.warn("Events details not found for {} ", submissionUuidList.toString());
            }
        }
        eventDataEnhancer.populateVmDetailsFromNsxConfigDb(updatedList);
        sendToNdr(updatedList);
    }

    /**
     * Fetch all the details required to send a fileEvent to NDR from DAO
     * @param submissionUuidList
     */
    private List<FileInspectionEvent> populateEventDetails(List<String> submissionUuidList) {
        List<FileInspectionEvent> fileInspectionEvents = inspectionEventsDao.getFileInspectionEventForFinalAsyncEvents(submissionUuidList);
        return fileInspectionEvents;
    }

    /**
     * Publishes list of non benigh FileInspectionEvent to NDR
     * @param filteredList
     */
    private void sendToNdr(List<FileInspectionEvent> filteredList) {
        if (CollectionUtils.isEmpty(filteredList)) {
            logger.warn("No events to send to NDR topic");
            return;
        }
        logger.info("Trying to send {} events to NDR", filteredList.size());
        // An AtomicInteger is used because the lambdas cannot change a local int. Only sends that
        // complete are counted.
        AtomicInteger eventsSentToNdr = new AtomicInteger(0);

        // Each message gets its own retry execution, so one failing event is retried or handed to
        // handleKafkaException without stopping the stream for the others.
        filteredList.stream().map(this::toNdrFileEvent).forEach(
                msg ->
                        saRetryTemplate.getTemplate().execute(retryContext ->
                                        sendToNdr(msg, eventsSentToNdr, retryContext),
                                retryContext ->
                                EventProcessUtils.handleKafkaException(retryContext) )
        );
        logger.info("Events send to NDR {}", eventsSentToNdr.get());
    }

    /**
     * This is used to check whether NDR is enabled for this collector
     * With VDP enabled the value is taken from the deployment status cache, otherwise from the configured property.
     * @return whether NDR is disabled/enabled
     */
    private boolean isNdrEnabled() {
        // The cache value is read twice: once for the log and once for the return.
        if(vdpEnabled) {
            logger.info("NDR enabled cache value: {}", deploymentStatusCache.isNdrEnabled());
            return deploymentStatusCache.isNdrEnabled();
        }

        if (!Boolean.valueOf(isNdrEnabled)) {
            logger.info("NDR Service is NOT enabled. Skipping to publish these events");
            return false;
        }
        return true;
    }

    /**
     * Converts fileInspectionEvent to ndr fileEventMsg obj
     * @param event
     * @return byte array of the fileEventMsg obj
     */

    private byte[] toNdrFileEvent(FileInspectionEvent event) {
        // A conversion failure is logged under the publish error code and gives a null message.
        // The byte-array overload of sendToNdr then skips it without counting it.
        CloudConnector.FileEventMsg fileEventMsg = null;
        try {
            fileEventMsg = converter.toNdrFileEvent(event);
            logger.debug("Ndr FileEventMsg proto to be sent to NDR : {} ", fileEventMsg.toString());
        } catch (Exception e) {
            logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), e, "Failed to publish message to topic {}", "file-event");
        }
        return fileEventMsg != null ? fileEventMsg.toByteArray() : null;
    }

    /**
     * One retry attempt for one message. It returns 1 both on success and for a null message. Only
     * a real send increments the counter.
     */
    private int sendToNdr(byte[] msg, AtomicInteger atomicInteger, RetryContext retryContext) {
        retryContext.setAttribute("batch_size", 1);
        retryContext.setAttribute("sql_verb", "sent to NDR");
        retryContext.setAttribute("topic_name", "file-event");
        int isSuccessfulEvent = 0;

        // A null message returns success at once, so the retry template does not retry it.
        if(msg == null) {
            logger.debug("Provided msg is null, may be due to an EW event, hence not publishing to NDR");
            return 1;
        }

        try {
            eventsProcessorProducerService.sendMessage(msg, "file-event");
            isSuccessfulEvent = 1;
            // The counter goes up only after sendMessage returns. An attempt that fails and is
            // retried therefore adds at most one count when it finally succeeds.
            atomicInteger.getAndIncrement();
        } catch (Exception e) {
            logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), e, "Failed to publish message to topic {}", "file-event");
            // Rethrowing lets the retry template try again, and after the last attempt it hands
            // over to the recovery callback.
            throw e;
        }
        return isSuccessfulEvent;
    }

    public void setNdrEnabled(String isNdrEnabled) {
        this.isNdrEnabled = isNdrEnabled;
    }
}
