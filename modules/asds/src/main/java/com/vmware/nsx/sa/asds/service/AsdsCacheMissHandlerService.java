package com.vmware.nsx.sa.asds.service;

import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_POLL_TIMEOUT_MS;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.reputation.file.FileReputationReader;
import com.vmware.nsx.reputation.file.model.FileReputation;
import com.vmware.nsx.sa.asds.constants.AsdsErrorCode;
import com.vmware.nsx.sa.asds.converter.AsdsAttributeConverter;
import com.vmware.nsx.sa.asds.model.AsdsAttributes;
import com.vmware.nsx.sa.asds.model.AsdsClientMapping;
import com.vmware.nsx.sa.asds.model.ReconciledFileVerdict;
import com.vmware.nsx.sa.asds.utils.AsdsKafkaUpdateHelper;
import com.vmware.nsx.sa.asds.utils.AsdsVerdictCacheHelper;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.errors.WakeupException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.FileDetails;

/**
 * Listens to messages on kafka topic ams-asds-requests
 * Handles:
 *  1. Responds to client on the dynamic kafka topic(ams-asds-sync-updates-<tn_id>) with the msg containing the
 *     information about all the corresponding fileHash's AMSVerdict, Score and TTL if the fileHashList is nonEmpty.
 *  2. Creates a dynamic kafka topic(ams-asds-sync-updates-<tn_id>) and responds to client with the msg containing
 *     the information about all the corresponding fileHash's AMSVerdict, Score and TTL (in Bulk) in cache
 *     if the fileHashList is Empty.
 */
@Service
public class AsdsCacheMissHandlerService implements AsdsKafkaMessageHandlerService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Value("${kafka.adminProducerConsumer.asdsSyncUpdatesTopicName:ams-asds-sync-updates}")
    private String asdsSyncUpdatesTopicName;

    @Value("${kafka.adminProducerConsumer.asdsRequestsTopicName:ams-asds-requests}")
    private String asdsRequestsTopicName;

    @Value("${cacheMissResponse.fixedThreadPoolSize:8}")
    private int cacheMissResponseFixedThreadPoolSize;

    private AsdsAttributeUpdateService asdsAttributeUpdateService;
    private AsdsKafkaUpdateHelper asdsKafkaUpdateHelper;
    private AsdsVerdictCacheHelper asdsVerdictCacheHelper;
    private FileReputationReader fileReputationReader;
    private SaCommonCoreUtils saCommonCoreUtils;
    private AsdsAttributeConverter asdsAttributeConverter;
    private TaskExecutor taskExecutor;

    @Autowired
    public AsdsCacheMissHandlerService(AsdsAttributeUpdateService asdsAttributeUpdateService,
                                       AsdsKafkaUpdateHelper asdsKafkaUpdateHelper,
                                       AsdsVerdictCacheHelper asdsVerdictCacheHelper,
                                       FileReputationReader fileReputationReader,
                                       SaCommonCoreUtils saCommonCoreUtils) {
        this.asdsAttributeUpdateService = asdsAttributeUpdateService;
        this.asdsKafkaUpdateHelper = asdsKafkaUpdateHelper;
        this.asdsVerdictCacheHelper = asdsVerdictCacheHelper;
        this.fileReputationReader = fileReputationReader;
        this.saCommonCoreUtils = saCommonCoreUtils;
        this.asdsAttributeConverter = new AsdsAttributeConverter();
    }

    @PostConstruct
    public void init() {
        logger.info("Initializing ASDS CacheMissHandler Service");
        // SimpleAsyncTaskExecutor starts a new thread for each task. The listener never returns,
        // so it runs on its own thread instead of blocking bean initialization.
        taskExecutor = new SimpleAsyncTaskExecutor("AsdsCacheMissHandlerService-");
        taskExecutor.execute(this::listenForMessages);
    }

    /**
     * This method is a infinite loop which continuously listens to messages on kafka topic ams-asds-requests
     * and invokes processMessage(...) to handle them.
     **/
    @Override
    public void listenForMessages() {
        logger.info("ASDS CacheMissHandler listening for messages on topic {} in a forever loop.",
                asdsRequestsTopicName);
        // add shutdown hook to close kafka consumer connection
        saCommonCoreUtils.addShutdownHook(asdsKafkaUpdateHelper.getAsdsRequestsConsumer());
        // processMessage() loops until a WakeupException, so this call does not return in normal
        // operation.
        processMessage();
    }

    /**
     * This method processes the polled messages from the kafka topic on time basis.
     * The polled messages will be handled concurrently based on the cacheMissResponse.fixedThreadPoolSize
     * property.
     **/
    @Override
    public void processMessage() {
        boolean exitProcess = false;
        // The pool is created once for the whole loop and sized by
        // cacheMissResponse.fixedThreadPoolSize (default 8). Records are handed to it so that a
        // slow reply does not hold up the next poll. Offsets are committed once the tasks are
        // submitted, not when they finish.
        ExecutorService executorService = Executors.newFixedThreadPool(cacheMissResponseFixedThreadPoolSize);
        while (!exitProcess) {
            try {
                // The poll waits at most 1000 ms, so the loop and the offset commit below run
                // about once a second even when no records arrive.
                ConsumerRecords<String, byte[]> records = asdsKafkaUpdateHelper.getAsdsRequestsConsumer()
                        .poll(Duration.ofMillis(DEFAULT_KAFKA_POLL_TIMEOUT_MS));
                if (records.count() > 0) {
                    logger.info("ASDS CacheMissHandler received {} records from consumer poll invocation on topic {}",
                            records.count(), asdsRequestsTopicName);
                }
                records.forEach(record -> {
                    // Deserialization runs inside the task. A record that fails to parse becomes
                    // null, and processMessage(null) returns at once without affecting other
                    // records.
                    executorService.submit(() -> {
                        try {
                            processMessage(deserializeKafkaMessage(record));
                        } catch (Exception e) {
                            logger.error(AsdsErrorCode.KAFKA_MSG_CONSUME_ERROR.getId(),
                                    "Asds CacheMissHandler unexpected error while processing a record from topic {}. "
                                            + "Exception: {}",
                                    asdsRequestsTopicName, e);
                        }
                    });
                });
            } catch (WakeupException we) {
                logger.error(AsdsErrorCode.KAFKA_MSG_CONSUME_ERROR.getId(),
                        "Caught WakeupException in Kafka Consumer for topic {}. ASDS Closing connection to Kafka broker." +
                                " Exception {}.",
                        asdsRequestsTopicName, we);
                // A WakeupException is the only exception that stops processing. Any other
                // exception is logged and polling continues.
                exitProcess = true;
            } catch (Exception e) {
                logger.error(AsdsErrorCode.KAFKA_MSG_CONSUME_ERROR.getId(),
                        "Asds CacheMissHandler unexpected error while processing events on topic {}. Ignoring "
                                + "exception. Exception: {}",
                        asdsRequestsTopicName, e);
            } finally {
                // After a wakeup, no new tasks are accepted, offsets are not committed, and the
                // application is brought down.
                if (exitProcess) {
                    executorService.shutdown();
                    saCommonCoreUtils.bringDownApp();
                }
                else {
                    try {
                        // A failed commit is only logged. The next iteration commits again.
                        asdsKafkaUpdateHelper.commit(asdsKafkaUpdateHelper.getAsdsRequestsConsumer());
                    } catch (Exception e) {
                        logger.error(AsdsErrorCode.KAFKA_MSG_CONSUME_ERROR.getId(),
                                "Asds CacheMissHandler unexpected error while committing message offset on topic {}. Ignoring exception. Exception: {}",
                                asdsRequestsTopicName, e);
                    }
                }
            }
        }
    }

    /**
     * Process the event based on following criteria:
     * 1. fileHashList is empty, then create the tnId specific sync update topic and respond to client with the msg
     * containing the information about all the cached fileHash's AMSVerdict, Score and TTL (in Bulk).
     * 2. fileHashList is Nonempty, then respond to client with the msg containing the information about all the corresponding
     *  fileHash's AMSVerdict, and Score.
     */
    public void processMessage(final FileDetails.AsdsAttributeRequestMsg asdsAttributeRequestMsg) {
        // A null here comes from deserializeKafkaMessage when parsing failed.
        if (asdsAttributeRequestMsg == null) {
            return;
        }
        // tnId
        String tn_id = asdsAttributeConverter.getTnIdFromAttributeRequestMsg(asdsAttributeRequestMsg);
        // create tnId specific topic name
        String topic = asdsSyncUpdatesTopicName + "-" + tn_id;

        //Get the List<fileHash> from message
        List<String> sha256List = asdsAttributeConverter.getSha256FromAttributeRequestMsg(asdsAttributeRequestMsg);

        // Send bootstrap snapshot only when no fileHashes are present in the request.
        if (sha256List.isEmpty()) {
            // create kafka topic for the particular tn_id
            int count = processBootstrapMessage(topic);
            // A count of 0 means the topic was created but the snapshot was empty. If the topic
            // could not be created, processBootstrapMessage throws and neither log line runs.
            if (count > 0) {
                logger.info("Sent initial ASDS cache snapshot with size {} to endpoint {} on topic {}.",
                        count, tn_id, topic);
            }
            else {
                logger.info("ASDS cache snapshot size is 0. Created topic {}, but no response was sent to endpoint " +
                        "{}", topic, tn_id);
            }
        } else {
            // sha256List is NOT empty, then send the matching reputation entries
            List<AsdsAttributes> updateList = new ArrayList<>();
            StringBuilder verdictInvalidList = new StringBuilder();
            // Hashes with no reputation row are absent from the result and get no reply.
            List<FileReputation> reputationList = fileReputationReader.getAllReputationBySha256(sha256List);

            for (FileReputation reputation :  reputationList) {
                AsdsAttributes asdsAttributes = fromFileReputation(reputation);
                // Entries with an invalid verdict are not sent.
                if (asdsAttributes.getVerdict() != ReconciledFileVerdict.VERDICT_INVALID) {
                    updateList.add(asdsAttributes);
                } else {
                    // This builds "h1, h2, " with a trailing separator. It is used only for the
                    // debug log below.
                    verdictInvalidList.append(reputation.getSha256());
                    verdictInvalidList.append(", ");
                }
            }
            // if records were found in Reputation table then respond back to the client with those
            if (updateList.size() > 0) {
                // All valid entries for the request go out in a single call on the per-tnId topic.
                asdsAttributeUpdateService.updateRecordsInAsdsCache(topic, updateList);
            }
            if (verdictInvalidList.length() > 0) {
                logger.debug("ASDS Verdict for fileHash(es) {} is VERDICT_INVALID. Not sending any response.",
                        verdictInvalidList.toString());
            }
        }
    }

    /**
     * Deserializes incoming message and returns null if deserialization fails, so that a malformed message
     * does not affect the processing of other messages.
     * @param record the consumed kafka record
     * @return the deserialized request message, or null on failure
     */
    private FileDetails.AsdsAttributeRequestMsg deserializeKafkaMessage(final ConsumerRecord<String, byte[]> record) {
        try {
            return FileDetails.AsdsAttributeRequestMsg.parseFrom(record.value());
        } catch (InvalidProtocolBufferException e) {
            logger.error(AsdsErrorCode.MESSAGE_DESERIALIZATION_EXCEPTION.getId(),
                    "ASDS CacheMissHandler failed to deserialize message. Skipping this event from processing. " +
                            "Error msg: {}",
                    e.getMessage());
            // Returning null instead of rethrowing keeps the executor task from failing.
            return null;
        }
    }

    /**
     * The cache entry's inspection time becomes the update timestamp, and its allow-listed flag is
     * copied as is.
     */
    private AsdsAttributes asdsClientMappingToAsdsAttributes(final AsdsClientMapping asdsClientMapping) {
        AsdsAttributes asdsAttribute = new AsdsAttributes();
        asdsAttribute.setFileHash(asdsClientMapping.getSha256());
        asdsAttribute.setScore(asdsClientMapping.getScore());
        asdsAttribute.setVerdict(asdsClientMapping.getVerdict());
        asdsAttribute.setUpdateTimestamp(asdsClientMapping.getInspectionTime());
        asdsAttribute.setTtl(asdsClientMapping.getTtl());
        asdsAttribute.setFileType(asdsClientMapping.getFileType());
        asdsAttribute.setAllowListed(asdsClientMapping.isAllowListed());
        return asdsAttribute;
    }

    /**
     * Returns the number of snapshot entries sent. The topic is created before the cache is read,
     * so the snapshot is never sent to a topic that was not created. A creation failure is logged
     * and then thrown.
     */
    private int processBootstrapMessage(final String topic) {
        boolean success = asdsKafkaUpdateHelper.createNewSyncUpdateTopic(topic);
        List<AsdsAttributes> addList = new ArrayList<>();
        if (success) {
            // Every entry returned by getAll() goes into the snapshot, with no verdict filtering,
            // unlike the per-hash path.
            List<AsdsClientMapping> allMaliciousAndUninspected = asdsVerdictCacheHelper.getAll();
            for (AsdsClientMapping asdsClientMapping: allMaliciousAndUninspected) {
                addList.add(asdsClientMappingToAsdsAttributes(asdsClientMapping));
            }
            // add to cache
            asdsAttributeUpdateService.addRecordsInAsdsCache(topic, addList);
        } else {
            logger.error(AsdsErrorCode.KAFKA_TOPIC_CREATION_ERROR.getId(),
                    "ASDS CacheMissHandler unable to create Kafka topic {}",
                    topic);
            throw new RuntimeException("Unable to create Kafka topic");
        }
        return addList.size();
    }

    /**
     * Entries built from reputation rows are never allow-listed. An empty sha256 or file type
     * leaves that field at its AsdsAttributes default.
     */
    private AsdsAttributes fromFileReputation(FileReputation fileReputation) {
        AsdsAttributes asdsAttribute = new AsdsAttributes();

        if (StringUtils.isNotEmpty(fileReputation.getSha256())) {
            asdsAttribute.setFileHash(fileReputation.getSha256());
        }

        asdsAttribute.setScore(fileReputation.getScore());
        // This conversion can yield VERDICT_INVALID, which the caller uses to drop the entry.
        asdsAttribute.setVerdict(AsdsAttributeConverter.verdictFileVerdictToAsdsVerdict(fileReputation.getVerdict()));
        asdsAttribute.setUpdateTimestamp(fileReputation.getLastUpdated());
        asdsAttribute.setTtl(fileReputation.getTtl());

        if (StringUtils.isNotEmpty(fileReputation.getFileType())) {
            asdsAttribute.setFileType(fileReputation.getFileType());
        }
        asdsAttribute.setAllowListed(false);
        return asdsAttribute;
    }
}
