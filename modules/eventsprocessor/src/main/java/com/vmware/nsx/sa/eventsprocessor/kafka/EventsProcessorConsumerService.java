/*
 * Runs one background loop that polls Kafka for serialized FileSeenEventMsg records, converts them
 * to FileInspectionEvent objects and persists each poll as one batch through the EventProcessor
 * and DatabaseHandler steps. If anything in the batch path throws, the same records are redone one
 * at a time, so failing events can be singled out and dropped. Offsets are reduced to the highest
 * per topic and partition and stored in the batch object, and the consumer commits once the batch
 * or its fallback finishes. When throttling is on, per transport node event counts for the current
 * hour go into a shared statistics map. Any exit from the loop brings the application down.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;
import com.vmware.nsx.sa.common.core.model.FileInspectionEvent;
import com.vmware.nsx.sa.eventsprocessor.chain.DatabaseHandler;
import com.vmware.nsx.sa.eventsprocessor.chain.EventProcessor;
import com.vmware.nsx.sa.eventsprocessor.chain.EventProcessorBuilder;
import com.vmware.nsx.sa.eventsprocessor.converters.FileInspectionEventConverter;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.kafka.common.EventProcessorKafkaConfigurationProperties;
import com.vmware.nsx.sa.eventsprocessor.kafka.common.EventsProcessorKafkaClientFactory;
import com.vmware.nsx.sa.eventsprocessor.model.EventBatchDo;
import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;
import com.vmware.nsx.sa.eventsprocessor.model.TransportNodeEventStatistics;
import com.vmware.nsx.sa.eventsprocessor.model.TransportNodeStatisticsMap;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.errors.WakeupException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.FileDetails;

/**
 * Spring builds it with a client factory, which init uses to create the consumer and start
 * polling. The other constructor takes a ready consumer, which startBySubscribing then drives on
 * the caller's thread.
 */
@Service
public class EventsProcessorConsumerService {

    /**
     * Spring calls this after construction. It hands the endless polling loop to a new thread
     * named with the fileEventConsumer- prefix, so startup is not blocked. afterPropertiesSet
     * initializes the thread pool executor because it is created by hand rather than as a bean.
     */
    @PostConstruct
    public void init() {
        logger.info("In init of EventsProcessorConsumerService");
        consumer = kafkaClientFactory.newEventsConsumer();
        fileEventExecutor = new ThreadPoolTaskExecutor();
        fileEventExecutor.afterPropertiesSet();
        taskExecutor = new SimpleAsyncTaskExecutor("fileEventConsumer-");
        taskExecutor.execute(this::receiveMessages);
    }

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Only the polling thread uses it, except for wakeup from stop, which the Kafka client allows
     * from any thread.
     */
    private Consumer consumer;
    private ThreadPoolTaskExecutor fileEventExecutor;
    private TaskExecutor taskExecutor;
    private EventsProcessorKafkaClientFactory kafkaClientFactory;
    private EventProcessorBuilder processorBuilder;
    private FileInspectionEventConverter converter;
    private EventProcessorKafkaConfigurationProperties eventProcessorKafkaConfigurationProperties;
    private SaCommonCoreUtils saCommonCoreUtils;
    private DatabaseHandler databaseHandler;

    /**
     * Defaults to true. When false, no per transport node counts are kept and no threshold
     * warnings are logged.
     */
    @Value("${throttling.enabled:true}")
    private boolean throttlingEnabled;

    @Autowired
    public EventsProcessorConsumerService(EventsProcessorKafkaClientFactory kafkaClientFactory, FileInspectionEventConverter converter,
            EventProcessorBuilder builder, EventProcessorKafkaConfigurationProperties eventProcessorKafkaConfigurationProperties,
            SaCommonCoreUtils saCommonCoreUtils, DatabaseHandler databaseHandler) {
        this.kafkaClientFactory = kafkaClientFactory;
        this.converter = converter;
        this.processorBuilder = builder;
        this.eventProcessorKafkaConfigurationProperties = eventProcessorKafkaConfigurationProperties;
        this.saCommonCoreUtils = saCommonCoreUtils;
        this.databaseHandler = databaseHandler;
    }

    /**
     * Takes a consumer that is already built instead of one from the factory, for driving the loop
     * through startBySubscribing.
     */
    public EventsProcessorConsumerService(Consumer<String, String> consumer, FileInspectionEventConverter converter,
            EventProcessorBuilder eventProcessorBuilder,
            EventProcessorKafkaConfigurationProperties eventProcessorKafkaConfigurationProperties,
            SaCommonCoreUtils saCommonCoreUtils,
            DatabaseHandler databaseHandler) {
        this.consumer = consumer;
        this.converter = converter;
        this.processorBuilder = eventProcessorBuilder;
        this.eventProcessorKafkaConfigurationProperties = eventProcessorKafkaConfigurationProperties;
        this.saCommonCoreUtils = saCommonCoreUtils;
        this.databaseHandler = databaseHandler;
    }

    /**
     * Runs the given task, such as a subscribe call, on the current thread and then enters the
     * polling loop, so the call returns only once consumption ends.
     */
    private void receiveMessagesForTest(Runnable beforePollingTask) {
        beforePollingTask.run();
        receiveMessages();
    }

    /**
     * consumeMessage loops forever, so the finally block runs only after a wakeup or an unexpected
     * exception; either way consumption stops and bringDownApp is called. The consumer is
     * registered with the shutdown hook before any poll.
     */
    @SuppressWarnings("unchecked")
    private void receiveMessages() {
        logger.info("Start receiving FileSeenEventMsg ...");
        saCommonCoreUtils.addShutdownHook(consumer);
        try {
            consumeMessage();
        } catch (WakeupException e) {
            logger.info("Wakeup is invoked on Kafka Consumer. Shutting down...");
        } catch (Exception e) {
            logger.error(EventsProcessorErrorCode.FAILED_TO_CONSUME_EVENTS.getId(),
                    "Unexpected error while processing events. Stopping to consume events." + " Exception msg: {}", e.getMessage());
        } finally {
            saCommonCoreUtils.bringDownApp();
        }
    }

    private void consumeMessage() {
        // One processor and one statistics map serve every poll, so per node counts carry over
        // from batch to batch.
        EventProcessor eventProcessor = processorBuilder.getEventProcessor();
        Map<String, TransportNodeEventStatistics> tnEventStatisticsMap = TransportNodeStatisticsMap.getMap();
        while (true) {
            // Blocks up to the configured timeout in milliseconds. An empty result skips
            // processing and committing and polls again.
            ConsumerRecords<String, byte[]> records = consumer.poll(Duration.ofMillis(
                    eventProcessorKafkaConfigurationProperties.getEventsProcessorProducerConsumer()
                            .getConsumerPollIntervalTimeout()));
            if (records.count() == 0) {
                logger.debug("No Event received from consumer poll invocation");
                continue;
            }
            logger.info("Received {} records from consumer poll invocation", records.count());
            List<FileInspectionEvent> events = new ArrayList<>();
            // A mutable holder is needed because locals captured by the lambda must be effectively
            // final; it only numbers events for logging.
            AtomicInteger msgNumber = new AtomicInteger(1);
            EventBatchDo eventBatchDo = new EventBatchDo(converter);
            List<FileInspectionEvent> badEvents = new ArrayList<>();
            // Formats times down to the hour in the JVM default time zone, so two times compare
            // equal only within the same clock hour. A new one is created per poll and used only
            // on this thread.
            SimpleDateFormat timeFormatInHours = new SimpleDateFormat("yyyy-MM-dd HH");
            // Read once, so every event in a poll counts as seen at the same instant.
            long currentTime = System.currentTimeMillis();
            try {
                records.forEach(record -> {
                    FileDetails.FileSeenEventMsg msg = deserialize(record);
                    // Records that fail to parse or convert are left out of events but still
                    // contribute their offsets, because offsets are taken from all records.
                    if (msg == null) {
                        logger.debug("Deserialization of record returned null value");
                        return;
                    }
                    FileInspectionEvent event;
                    try {
                        event = converter.toFileInspectionEvent(msg);
                    } catch (RuntimeException ex) {
                        logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), ex,
                                "Error occurred while converting record at offset {}", record.offset());
                        return;
                    }
                    logger.info("Event number {} received from topic: {} partition: {} and offset: {} is: {}", msgNumber.getAndIncrement(),
                            record.topic(), record.partition(), record.offset(), event);
                    if (throttlingEnabled) {
                        updateEventStatisticsForTn(tnEventStatisticsMap, timeFormatInHours, currentTime, event);
                    }
                    events.add(event);
                });
                // Runs only after every record has been converted. An exception from here or from
                // the statistics update falls through to the per record fallback.
                processEventsInBatch(eventProcessor, records, events, eventBatchDo);
            } catch (RuntimeException e) {
                logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), e, "Exception occurred while processing batch events {} ", e.getMessage());
                // Any runtime failure in the batch path makes every record of this poll be
                // reprocessed one by one.
                badEvents = processEventsSequentially(eventProcessor, records);
                logger.info("Found bad events : {}", badEvents.size());
            }
            // Commits the positions from the last poll whether the batch or the fallback ran and
            // whether any events failed, so this group does not get failed records again.
            consumer.commitSync();
            logger.debug("Total size of events : {}", events.size());
            // removeAll matches with FileInspectionEvent.equals, because the bad events are
            // separate objects from a second conversion in the fallback.
            events.removeAll(badEvents);
            logger.debug("After removing bad events : {}", events.size());
            // Passes the remaining events on only after the commit. When the batch path succeeded,
            // nothing was removed.
            eventProcessor.produceBatchEvents(events);
            logger.info("Processing {} records completed. Invoking consumer poll again.", records.count());
        }
    }

    /**
     * Keeps a count per transport node for the current clock hour. Example with a threshold of
     * 100: a node at count 100, last updated at 10:40, gets an event at 10:55, rises to 101 and a
     * warning is logged. An event at 11:02 instead resets the count to 1, even when only minutes
     * have passed. The warning is the only effect, and the event is still processed.
     */
    private void updateEventStatisticsForTn(Map<String, TransportNodeEventStatistics> tnEventStatisticsMap,
            SimpleDateFormat timeFormatInHours, long currentTime, FileInspectionEvent event) {
        TransportNodeEventStatistics tnEventStatistics;
        if (tnEventStatisticsMap.containsKey(event.getTnId())) {
            logger.debug("TN Event Statistics Map contains TN ID {}", event.getTnId());
            tnEventStatistics = tnEventStatisticsMap.get(event.getTnId());
            if (timeFormatInHours.format(new Date(tnEventStatistics.getLastUpdatedTime())).equals(
                    timeFormatInHours.format(new Date(currentTime)))) {
                tnEventStatistics.setEventCount(tnEventStatistics.getEventCount() + 1);
                logger.debug("Increasing event count by 1 for TN ID {} as event observed in same hour. " +
                                "New event count {}", event.getTnId(),
                        tnEventStatistics.getEventCount());
                tnEventStatistics.setLastUpdatedTime(currentTime);
                if (tnEventStatistics.getEventCount() > eventProcessorKafkaConfigurationProperties
                        .getEventsProcessorProducerConsumer().getThrottlingThreshold()) {
                    logger.warn("Crossed events processor throttling threshold limit for transport " +
                                    "node ID {}. Received {} events from same transport node in last hour",
                            event.getTnId(), tnEventStatistics.getEventCount());
                }
            } else {
                logger.debug("Resetting event count from {} to 1 for TN ID {} as hour changed",
                        tnEventStatistics.getEventCount(), event.getTnId());
                tnEventStatistics.setEventCount(1);
                tnEventStatistics.setLastUpdatedTime(currentTime);
            }
        } else {
            logger.debug("Initialising event count to 1 for TN ID {} as event observed first " +
                    "time for this TN", event.getTnId());
            tnEventStatistics = new TransportNodeEventStatistics();
            tnEventStatistics.setEventCount(1);
            tnEventStatistics.setLastUpdatedTime(currentTime);
        }
        // Needed for a node's first event; for existing entries it stores the same object back.
        tnEventStatisticsMap.put(event.getTnId(), tnEventStatistics);
    }

    private void processEventsInBatch(EventProcessor eventProcessor, ConsumerRecords<String,
            byte[]> records, List<FileInspectionEvent> events, EventBatchDo eventBatchDo) {
        logger.info("processing events in batch");
        // Fills eventBatchDo from the converted events before offsets are added and the database
        // steps read it.
        eventProcessor.consumeBatchEvents(events, eventBatchDo);
        // The offsets go into the batch object before the database steps run, so the last offset
        // per partition travels with the batch those steps handle.
        consumeOffsetManually(records, eventBatchDo);
        // andThen runs the non-idempotent transaction only after every idempotent step returns. An
        // exception from either propagates to consumeMessage and starts the fallback.
        processIdempotentBatch.andThen(processNonIdempotentBatch).accept(eventBatchDo);
    }

    /**
     * Gives each record its own EventBatchDo and offset, so a failure affects only that record.
     * Returns the events whose processing threw after conversion. A record that fails to parse or
     * convert is logged and skipped but not returned, since it has no event.
     */
    private List<FileInspectionEvent> processEventsSequentially(EventProcessor eventProcessor,
            ConsumerRecords<String, byte[]> records) {
        logger.info("Started processing events sequentially");
        List<FileInspectionEvent> badEvents = new ArrayList<>();
        records.forEach(record -> {
            FileDetails.FileSeenEventMsg msg = deserialize(record);
            FileInspectionEvent event = null;
            if (msg == null) {
                logger.debug("Deserialization of record returned null value");
                return;
            }
            try {
                EventBatchDo eventBatchDo = new EventBatchDo(converter);
                event = converter.toFileInspectionEvent(msg);
                eventProcessor.consumeBatchEvents(Arrays.asList(event), eventBatchDo);
                // A single record needs no filtering, because its own offset is the last one read.
                eventBatchDo.consumeOffsetBatch(eventBatchDo.getKafkaOffsets(), Arrays.asList(createKafkaOffset(record)));
                processIdempotentBatch.andThen(processNonIdempotentBatch).accept(eventBatchDo);
            } catch (RuntimeException ex) {
                if (null != event) {
                    badEvents.add(event);
                }
                logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), ex, "Error occurred while processing event {}", event);
            }
        });
        logger.info("completed processing events sequentially");
        return badEvents;
    }

    /**
     * Reduces the poll to its highest offset per topic and partition before storing the offsets in
     * the batch. With no records it returns without touching the batch.
     */
    private void consumeOffsetManually(ConsumerRecords<String, byte[]> records, EventBatchDo eventBatchDo) {
        if (records.isEmpty()) {
            return;
        }
        List<KafkaOffset> kafkaOffsets = new ArrayList<>();
        records.forEach(record -> {
            KafkaOffset kafkaOffset = createKafkaOffset(record);
            kafkaOffsets.add(kafkaOffset);
        });
        eventBatchDo.consumeOffsetBatch(eventBatchDo.getKafkaOffsets(), getFilteredOffsets(kafkaOffsets));
    }

    /**
     * Stores the record's own offset, the last one read rather than the next to read, which
     * matches what onPartitionsRevoked saves as position minus one.
     */
    private KafkaOffset createKafkaOffset(ConsumerRecord<String, byte[]> record) {
        KafkaOffset kafkaOffset = new KafkaOffset();
        kafkaOffset.setTopic(record.topic());
        kafkaOffset.setPartition(record.partition());
        kafkaOffset.setCommittedOffset(record.offset());
        return kafkaOffset;
    }

    /**
     * Example: offsets for t/0 at 5, 6 and 7 and for t/1 at 3 group under keys t_0 and t_1 and
     * reduce to t/0 at 7 and t/1 at 3. A group always has at least one member, so max finds a
     * value. The result follows the grouping map's order, not partition order.
     */
    private List<KafkaOffset> getFilteredOffsets(List<KafkaOffset> kafkaOffsets) {
        logger.debug("Before filtering kafka offsets {}", kafkaOffsets);
        List<KafkaOffset> filteredList = new ArrayList<>();
        Map<String, List<KafkaOffset>> collect = kafkaOffsets.stream().collect(
                Collectors.groupingBy(this::groupingFunction, Collectors.toList()));
        for (Map.Entry<String, List<KafkaOffset>> listEntry : collect.entrySet()) {
            Optional<KafkaOffset> maxOffsetForAPartition = listEntry.getValue().stream()
                    .max(Comparator.comparing(KafkaOffset::getCommittedOffset));
            if (maxOffsetForAPartition.isPresent()) {
                filteredList.add(maxOffsetForAPartition.get());
            }
        }
        logger.debug("After filtering kafka offsets {}", filteredList);
        return filteredList;
    }

    /**
     * Builds the grouping key from topic and partition, such as events_2 for partition 2 of topic
     * events.
     */
    private String groupingFunction(KafkaOffset kafkaOffset) {
        return kafkaOffset.getTopic() + "_" + kafkaOffset.getPartition();
    }

    /**
     * Returns null for a malformed payload, so both callers skip the record without an exception.
     */
    private FileDetails.FileSeenEventMsg deserialize(ConsumerRecord<String, byte[]> record) {
        try {
            return FileDetails.FileSeenEventMsg.parseFrom(record.value());
        } catch (InvalidProtocolBufferException e) {
            logger.error(EventsProcessorErrorCode.MESSAGE_DESERIALIZATION_EXCEPTION.getId(),
                    "Failed to deserialize message." + " Skipping this event from processing. Error msg: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Subscribes with the rebalance listener, then runs the loop on the calling thread until stop
     * or an error ends it.
     */
    public void startBySubscribing(String topic, KafkaConsumerRebalanceListener rebalanceListener) {
        receiveMessagesForTest(() -> consumer.subscribe(Collections.singleton(topic), rebalanceListener));
    }

    /**
     * Makes a blocked or the next poll throw WakeupException, which receiveMessages logs before
     * bringing the app down.
     */
    public void stop() {
        consumer.wakeup();
    }

    /**
     * The five steps run in this order on the same batch object. A throw stops the remaining steps
     * and propagates to the caller.
     */
    private java.util.function.Consumer<EventBatchDo> processIdempotentBatch = eventBatchDo -> {
        databaseHandler.handleInsertInspectionEvents(eventBatchDo);
        databaseHandler.handleUpdateInspectionEvents(eventBatchDo);
        databaseHandler.buildMissingContext(eventBatchDo);
        databaseHandler.handleInterceptedEntities(eventBatchDo);
        databaseHandler.handleInsertMalwareDetails(eventBatchDo);
    };
    /**
     * Runs last through andThen, only after every idempotent step has succeeded.
     */
    private java.util.function.Consumer<EventBatchDo> processNonIdempotentBatch = eventBatchDo -> databaseHandler
            .handleNonIdempotentTransaction(eventBatchDo);
}
