/*
 * Consumes verdict-change messages from Kafka on a fixed schedule and turns each file's verdict
 * change into an add, update or remove of that file's entry in the ASDS cache. Each poll's records
 * are parsed from protobuf and compared with the verdict cached for the hash under the ALL client.
 * isChangeRelevant chooses the operation, and the record is appended to instance-level buffers.
 * postProcessing then publishes each non-empty buffer to the async-updates topic and writes the
 * matching cache mappings. After that the buffers are cleared and the consumer offsets committed,
 * and any exception in a run brings the application down.
 */
package com.vmware.nsx.sa.asds.service;

import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_POLL_TIMEOUT_MS;
import static com.vmware.nsx.sa.asds.model.AsdsOperation.OPERATION_ADD;
import static com.vmware.nsx.sa.asds.model.AsdsOperation.OPERATION_INVALID;
import static com.vmware.nsx.sa.asds.model.AsdsOperation.OPERATION_REMOVE;
import static com.vmware.nsx.sa.asds.model.AsdsOperation.OPERATION_UPDATE;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.constants.AsdsErrorCode;
import com.vmware.nsx.sa.asds.converter.AsdsAttributeConverter;
import com.vmware.nsx.sa.asds.model.AsdsAttributes;
import com.vmware.nsx.sa.asds.model.AsdsClientMapping;
import com.vmware.nsx.sa.asds.model.AsdsOperation;
import com.vmware.nsx.sa.asds.model.ReconciledFileVerdict;
import com.vmware.nsx.sa.asds.utils.AsdsKafkaUpdateHelper;
import com.vmware.nsx.sa.asds.utils.AsdsVerdictCacheHelper;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import vmware.nsx.antimalware.FileDetails.AsdsAttributeInfoMsg;

/**
 * Service listens to verdict change events and propagates the resulting
 * Add/Update/Remove operations to the ASDS cache.
 */

@Service
public class AsdsVerdictChangeHandlerService implements AsdsKafkaMessageHandlerService {
    private final static Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    // Client id under which verdict change records are kept for all clients.
    private static final String ASDS_RECORDS_ALL_CLIENT = "ALL";

    /**
     * Cache mappings for the ALL client, one per buffered add or update attribute, kept in the
     * same order as addList and updateList; created in init and emptied after each flush.
     */
    private List<AsdsClientMapping> addToClientMapping,
                                    updateToClientMapping;
    /**
     * Parallel lists for bulkRemove: index i pairs the i-th removed hash with its client id, which
     * in this class is always ALL.
     */
    private List<String> removeFromClientMappingHash,
                        removeFromClientMappingTnId;
    /**
     * Attributes published to the async-updates topic, one list per operation; they fill while a
     * poll is classified and are flushed by postProcessing.
     */
    private List<AsdsAttributes> addList,
                                 updateList,
                                 removeList;

    /**
     * Topic that postProcessing passes to the update service for every add, update and remove
     * batch.
     */
    @Value("${kafka.adminProducerConsumer.asdsAsyncUpdatesTopicName:ams-asds-async-updates}")
    private String asdsAsyncUpdatesTopicName;

    /**
     * Only named in log lines here; the consumer that reads this topic comes from
     * asdsKafkaUpdateHelper.
     */
    @Value("${kafka.adminProducerConsumer.asdsVerdictChangeTopicName:asds-verdict-change}")
    private String asdsVerdictChangeTopicName;

    private AsdsAttributeUpdateService asdsAttributeUpdateService;
    private AsdsKafkaUpdateHelper asdsKafkaUpdateHelper;
    private AsdsVerdictCacheHelper asdsVerdictCacheHelper;
    private SaCommonCoreUtils saCommonCoreUtils;
    /**
     * Not injected: built in init.
     */
    private AsdsAttributeConverter asdsAttributeConverter;

    /**
     * Counts scheduled runs starting at 1, so only the first run logs at info level and every
     * later run logs at debug.
     */
    private int runCount = 1;

    @Autowired
    public AsdsVerdictChangeHandlerService(AsdsAttributeUpdateService asdsAttributeUpdateService,
                                       AsdsKafkaUpdateHelper asdsKafkaUpdateHelper,
                                       AsdsVerdictCacheHelper asdsVerdictCacheHelper,
                                       SaCommonCoreUtils saCommonCoreUtils) {
        this.asdsAttributeUpdateService = asdsAttributeUpdateService;
        this.asdsKafkaUpdateHelper = asdsKafkaUpdateHelper;
        this.asdsVerdictCacheHelper = asdsVerdictCacheHelper;
        this.saCommonCoreUtils = saCommonCoreUtils;
    }

    /**
     * Buffers and converter stay null until this runs, so polling depends on it having completed.
     * The shutdown hook is registered for the same consumer instance that processMessage polls.
     */
    @PostConstruct
    public void init() {
        logger.info("Initializing ASDS VerdictChangeHandler Service");
        addToClientMapping = new ArrayList<>();
        updateToClientMapping = new ArrayList<>();
        removeFromClientMappingHash = new ArrayList<>();
        removeFromClientMappingTnId = new ArrayList<>();
        addList = new ArrayList<>();
        updateList = new ArrayList<>();
        removeList = new ArrayList<>();
        asdsAttributeConverter = new AsdsAttributeConverter();
        saCommonCoreUtils.addShutdownHook(asdsKafkaUpdateHelper.getAsdsVerdictChangeConsumer());
    }

    /**
     * The delay string appends 000 to the seconds property, turning seconds into milliseconds: the
     * default 2 becomes 2000 ms, and 5 would become 5000 ms. A fixed delay counts from the end of
     * the previous run, so runs do not overlap on the unsynchronized buffers.
     */
    @Override
    @Scheduled(initialDelay = 2000,
            fixedDelayString ="${asds.verdict.change.frequency.seconds:2}000")
    public void listenForMessages() {
        if (runCount == 1) {
            logger.info("ASDS VerdictChangeHandler listening for messages on topic {} periodically. {} run.",
                    asdsVerdictChangeTopicName, runCount);
        } else {
            logger.debug("ASDS VerdictChangeHandler listening for messages on topic {} periodically. {} run.",
                    asdsVerdictChangeTopicName, runCount);
        }
        runCount++;

        // Any exception, including one thrown by postProcessing or the commit, ends the run before
        // the poll's offsets are committed and brings the application down rather than skipping
        // the batch.
        try {
            processMessage();
        } catch (Exception e) {
            logger.error(AsdsErrorCode.KAFKA_MSG_CONSUME_ERROR.getId(),
                    "Caught exception in Kafka Consumer for topic {}. ASDS Closing connection to Kafka " +
                            "broker. Exception {}.",
                    asdsVerdictChangeTopicName, e);
            saCommonCoreUtils.bringDownApp();
        }
    }

    @Override
    public void processMessage() {
        // One poll waits up to DEFAULT_KAFKA_POLL_TIMEOUT_MS; an empty result skips flushing and
        // committing entirely.
        final ConsumerRecords<String, byte[]> records =
                asdsKafkaUpdateHelper.getAsdsVerdictChangeConsumer().poll(Duration.ofMillis(DEFAULT_KAFKA_POLL_TIMEOUT_MS));
        logger.debug("ASDS VerdictChangeHandler received {} records from consumer poll invocation on topic {}",
                records.count(), asdsVerdictChangeTopicName);
        if (records.count() > 0) {
            records.forEach(record -> {
                // A record that fails to parse becomes null and is ignored by processMessage(msg),
                // yet its offset is still committed with the rest of the poll.
                AsdsAttributeInfoMsg msg = deserializeKafkaMessage(record);
                processMessage(msg);
            });
            // The buffered operations are applied once every record of the poll is classified. The
            // buffers are then emptied so the next poll starts fresh.
            postProcessing();
            clearBuffers();

            // Committed only after postProcessing has published and cached every buffered
            // operation, so a failure before this point leaves the poll's records uncommitted.
            asdsKafkaUpdateHelper.commit(asdsKafkaUpdateHelper.getAsdsVerdictChangeConsumer());
            logger.debug("ASDS VerdictChangeHandler processing {} records completed. " +
                            "Invoking consumer poll again for topic {}.",
                    records.count(), asdsVerdictChangeTopicName);
        }
    }

    /**
     * Classifies one message and appends it to the matching buffers; nothing reaches the topic or
     * cache here unless an earlier record with the same hash forces a flush. A null message, from
     * a failed parse, is skipped.
     */
    public void processMessage(AsdsAttributeInfoMsg msg) {
        if (msg == null) {
            return;
        }

        AsdsAttributes asdsAttribute = asdsAttributeConverter.fromAsdsAttributeInfoMsg(msg);
        // The previous verdict is read from the ALL-client entry. If this poll already holds the
        // hash, the buffered operations are applied first, so the record is compared against the
        // verdict they left (two ADDs of one hash would insert its row twice).
        String fileHash = asdsAttribute.getFileHash();
        // Example: two records for one hash arrive in one poll, both MALICIOUS, and the cached
        // verdict is neither MALICIOUS nor UNINPSECTED. The first is buffered as ADD; the second
        // finds the hash in addToClientMapping, flushes, and is compared against the cache after
        // that ADD was applied. If the cache then holds MALICIOUS, it is buffered as UPDATE.
        if (removeFromClientMappingHash.contains(fileHash)
                || addToClientMapping.stream().anyMatch(mapping -> Objects.equals(fileHash, mapping.getSha256()))
                || updateToClientMapping.stream().anyMatch(mapping -> Objects.equals(fileHash, mapping.getSha256()))) {
            postProcessing();
            clearBuffers();
        }
        // Lookup key is the hash plus the ALL client id, the same key under which the buffered
        // mappings below are written.
        AsdsClientMapping clientMapping = asdsVerdictCacheHelper.get(asdsAttribute.getFileHash(), ASDS_RECORDS_ALL_CLIENT);
        AsdsOperation operation = isChangeRelevant(asdsAttribute.getFileHash(),
                                                   asdsAttribute.getVerdict(),
                                                   clientMapping.getVerdict());

        // OPERATION_INVALID matches no branch, so such a record leaves nothing behind but the
        // debug log.
        if (operation == OPERATION_ADD) {
             addList.add(asdsAttribute);
             // The cache row copies the attribute's fields under the ALL client, so once flushed,
             // a later lookup for this hash compares against this verdict.
             addToClientMapping.add(new AsdsClientMapping(asdsAttribute.getFileHash(),
                     ASDS_RECORDS_ALL_CLIENT,
                     asdsAttribute.getScore(),
                     asdsAttribute.getVerdict(),
                     asdsAttribute.getUpdateTimestamp(),
                     asdsAttribute.getTtl(),
                     asdsAttribute.getFileType(),
                     asdsAttribute.isAllowListed()));
            logger.info("ASDS Verdict changed. Initiating ADD operation with attributes {}.",
                    asdsAttribute.toString());

        } else if (operation == OPERATION_UPDATE) {
            updateList.add(asdsAttribute);
            updateToClientMapping.add(new AsdsClientMapping(asdsAttribute.getFileHash(),
                    ASDS_RECORDS_ALL_CLIENT,
                    asdsAttribute.getScore(),
                    asdsAttribute.getVerdict(),
                    asdsAttribute.getUpdateTimestamp(),
                    asdsAttribute.getTtl(),
                    asdsAttribute.getFileType(),
                    asdsAttribute.isAllowListed()));
            logger.info("ASDS Verdict changed. Initiating UPDATE operation with attributes {}. Previous " +
                    "Verdict was {}.", asdsAttribute.toString(), clientMapping.getVerdict());

        } else if (operation == OPERATION_REMOVE) {
            removeList.add(asdsAttribute);
            // Hash and client id are appended together to keep the two parallel lists aligned for
            // bulkRemove.
            removeFromClientMappingHash.add(asdsAttribute.getFileHash());
            removeFromClientMappingTnId.add(ASDS_RECORDS_ALL_CLIENT);
            logger.info("ASDS Verdict changed. Initiating REMOVE operation with attributes {}. Previous " +
                    "Verdict was {}.", asdsAttribute.toString(), clientMapping.getVerdict());
        }
    }

    /**
     * Flushes in a fixed order: adds, then updates, then removes. For each, the attributes are
     * published to the async-updates topic before the matching cache mappings are written. Empty
     * buffers are skipped, and nothing is cleared here, so each caller follows this with
     * clearBuffers.
     */
    public void postProcessing() {
        if (addList.size() > 0) {
            asdsAttributeUpdateService.addRecordsInAsdsCache(asdsAsyncUpdatesTopicName, addList);
            asdsVerdictCacheHelper.bulkAdd(addToClientMapping);
        }

        if (updateList.size() > 0) {
            asdsAttributeUpdateService.updateRecordsInAsdsCache(asdsAsyncUpdatesTopicName, updateList);
            asdsVerdictCacheHelper.bulkUpdate(updateToClientMapping);
        }

        if (removeList.size() > 0) {
            asdsAttributeUpdateService.removeRecordsFromAsdsCache(asdsAsyncUpdatesTopicName, removeList);
            asdsVerdictCacheHelper.bulkRemove(removeFromClientMappingHash, removeFromClientMappingTnId);
        }
    }

    /**
     * Empties all seven buffers; must follow every postProcessing call, or the next flush would
     * publish the same operations again.
     */
    private void clearBuffers() {
        addList.clear();
        addToClientMapping.clear();

        removeList.clear();
        removeFromClientMappingTnId.clear();
        removeFromClientMappingHash.clear();

        updateList.clear();
        updateToClientMapping.clear();
    }

    /**
     * Returns null instead of throwing when the payload is not a valid message, so one bad record
     * does not stop the rest of the poll.
     */
    private AsdsAttributeInfoMsg deserializeKafkaMessage(ConsumerRecord<String, byte[]> record) {
        AsdsAttributeInfoMsg msg = null;
        try {
            msg = AsdsAttributeInfoMsg.parseFrom(record.value());
        } catch (InvalidProtocolBufferException e) {
            logger.error(AsdsErrorCode.MESSAGE_DESERIALIZATION_EXCEPTION.getId(),
                    "Failed to deserialize message. Skipping this event from processing. Error msg: {}",
                    e.getMessage());
        }
        return msg;
    }

    /**
     * Treats MALICIOUS and UNINPSECTED as one set. Entering the set from any other previous value,
     * null included, gives ADD; leaving it gives REMOVE; staying inside it gives UPDATE; staying
     * outside gives OPERATION_INVALID. For example, MALICIOUS to UNINPSECTED gives UPDATE, and
     * UNINPSECTED to a verdict outside the set gives REMOVE.
     */
    public AsdsOperation isChangeRelevant(String fileHash,
                                        ReconciledFileVerdict currentVerdict, ReconciledFileVerdict previousVerdict) {
        if (previousVerdict != ReconciledFileVerdict.VERDICT_MALICIOUS &&
             previousVerdict != ReconciledFileVerdict.VERDICT_UNINPSECTED &&
             (currentVerdict == ReconciledFileVerdict.VERDICT_MALICIOUS ||
             currentVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED)) {
            logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. ADD operation.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_ADD;
        }

        if ((previousVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED) &&
                (currentVerdict != ReconciledFileVerdict.VERDICT_UNINPSECTED &&
                 currentVerdict != ReconciledFileVerdict.VERDICT_MALICIOUS)) {
            logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. REMOVE operation.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_REMOVE;
        }

        if ((previousVerdict == ReconciledFileVerdict.VERDICT_MALICIOUS) &&
                (currentVerdict != ReconciledFileVerdict.VERDICT_MALICIOUS &&
                 currentVerdict != ReconciledFileVerdict.VERDICT_UNINPSECTED)) {
            logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. REMOVE operation.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_REMOVE;
        }

        if ((previousVerdict == ReconciledFileVerdict.VERDICT_MALICIOUS) &&
            (currentVerdict == ReconciledFileVerdict.VERDICT_MALICIOUS ||
             currentVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED)) {
            logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. UPDATE operation.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_UPDATE;
        }

        if ((previousVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED) &&
            (currentVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED)) {
            logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. UPDATE operation.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_UPDATE;
        }

        // UNINPSECTED to MALICIOUS is logged as a warning but still returns UPDATE, so the record
        // is buffered as an update like any other move within the set.
        if ((previousVerdict == ReconciledFileVerdict.VERDICT_UNINPSECTED) &&
            (currentVerdict == ReconciledFileVerdict.VERDICT_MALICIOUS)) {
            logger.warn("ASDS Verdict for file_hash {} changed from {} to {}. INVALID state, " +
                    "UNINSPECTED files should first be marked UNKNOWN and then a VALID verdict should be determined.",
                    fileHash, previousVerdict, currentVerdict);
            return OPERATION_UPDATE;
        }
        logger.debug("ASDS Verdict for file_hash {} changed from {} to {}. NoOp.",
                fileHash, previousVerdict, currentVerdict);
        // Reached only when neither the previous nor the current verdict is MALICIOUS or
        // UNINPSECTED.
        return OPERATION_INVALID;
    }
}
