/*
 * Sends reputation requests to the filehash-from-clients Kafka topic for file events that are both
 * non-benign and of file type PeExeFile. Each matching event is converted to a reputation message
 * and sent as bytes one at a time. A publish failure is logged, not thrown.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.generator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.eventsprocessor.converters.ReputationFileEventConverter;
import com.vmware.nsx.sa.eventsprocessor.kafka.EventsProcessorProducerService;
import com.vmware.nsx.sa.eventsprocessor.utils.NdrConstants;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ReputationServiceEventGenerator {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private static String REPUTATION_KAFKA_TOPIC = "filehash-from-clients";
    /**
     * Exact, case-sensitive match against the event file type. Calling equals on the constant
     * keeps a null file type from throwing.
     */
    private static String FETCH_REPUTATION_FOR_FILE_TYPES = "PeExeFile";

    private ReputationFileEventConverter converter;

    EventsProcessorProducerService eventsProcessorProducerService;

    public ReputationServiceEventGenerator(ReputationFileEventConverter reputationFileEventConverter, EventsProcessorProducerService eventsProcessorProducerService) {
        this.converter = reputationFileEventConverter;
        this.eventsProcessorProducerService = eventsProcessorProducerService;
    }

    /**
     * Sends a reputation request for every non benign executable file event
     * @param events event from events table
     */

    public void publishEvent(List<FileInspectionEvent> events) {
        if(CollectionUtils.isEmpty(events)) {
            logger.info("No reputations to be fetched... ");
            return;
        }

        // Example: events scoring at least NON_BENIGN_SCORE with file types PeExeFile and PdfFile
        // yield only the PeExeFile event.
        List<FileInspectionEvent> filteredList = events.stream()
                .filter(e -> e.getScore() >= NdrConstants.NON_BENIGN_SCORE)
                .filter(e1 -> FETCH_REPUTATION_FOR_FILE_TYPES.equals(e1.getFileType())).collect(Collectors.toList());

        if(CollectionUtils.isEmpty(filteredList)) {
            logger.info("No reputations to be fetched as all events are benign or non executable");
            return;
        }

        logger.info("Fetching reputations for {} events ", filteredList.size());
        try {
            // forEach stops at the first FailedToPublishMsgException. Later events in the list are
            // not sent, and the success log below is skipped. Other exception types propagate to
            // the caller.
            filteredList.forEach(msg -> eventsProcessorProducerService.sendMessage(converter.toReputationFileEvent(msg).toByteArray(), REPUTATION_KAFKA_TOPIC));
            logger.info("Request sent to fetch reputations for {} events ", filteredList.size());
        } catch (FailedToPublishMsgException e) {
            logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(), e, "Failed to publish message to topic {}", REPUTATION_KAFKA_TOPIC);
        }

    }
}
