/*
 * Publishes the sha256 hashes of file inspection events through the ASDS verdict update publisher
 * and logs which hashes were not sent. The publisher returns the hashes it sent. Any event whose
 * hash is missing from that list is reported as a failure. Nothing is retried or thrown.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.generator;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.common.kafka.exceptions.KafkaErrorCodes;
import com.vmware.nsx.sa.common.lib.AsdsVerdictUpdatePublisherService;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AsdsEventGenerator {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService;

    public AsdsEventGenerator(AsdsVerdictUpdatePublisherService asdsVerdictUpdatePublisherService) {
        this.asdsVerdictUpdatePublisherService = asdsVerdictUpdatePublisherService;
    }

    /**
     * Publishes the sha256 of the given file events on the ASDS topics and logs those that were not sent
     * @param events event from events table
     */

    public void publishEvent(List<FileInspectionEvent> events) {
        if (CollectionUtils.isEmpty(events)) {
            logger.info("No events to send to ASDS ");
            return;
        }
        logger.info("Sending {} events on ASDS topics", events.size());
        // Only the hash of each event is published; the publisher returns the subset it sent,
        // which may be null or empty.
        List<String> sha256List = asdsVerdictUpdatePublisherService.publishMsg(events.stream()
                .map(event -> event.getSha256()).collect(Collectors.toList()));
        // The size is guarded because the returned list may be null. StringUtils.join returns null
        // for a null list.
        logger.info("Sent {} events on ASDS topics. Details {} ", CollectionUtils.isEmpty(sha256List)
                ?0:sha256List.size(), StringUtils.join(sha256List,","));
        // Example: events with hashes a, b and c, and a returned list of [a, c], gives a size of 2
        // < 3, so the filter below reports [b]. If the events hold duplicate hashes, the returned
        // list can be shorter even when all were sent. In that case the filter finds nothing and
        // no error is logged.
        if(CollectionUtils.isEmpty(sha256List)|| sha256List.size() < events.size()) {
            List<String> notSentSha256List =events.stream()
                    .filter(event -> sha256List == null || !sha256List.contains(event.getSha256()))
                    .map(event -> event.getSha256()).collect(Collectors.toList());
            if(CollectionUtils.isNotEmpty(notSentSha256List)) {
                logger.error(KafkaErrorCodes.FAILED_TO_PUBLISH_MSG.getId(),"Failed to send {} events on ASDS topics. Details {} ",
                        notSentSha256List.size(), StringUtils.join(notSentSha256List,","));
            }

        }
    }

}
