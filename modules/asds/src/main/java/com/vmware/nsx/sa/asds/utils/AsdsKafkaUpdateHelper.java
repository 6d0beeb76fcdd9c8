/*
 * Holds one shared set of Kafka clients for ASDS: an admin client, a producer and two consumers,
 * all built once by the factory while the bean is constructed and then handed out through getters.
 * Listing, existence checks, creation and deletion of topics go through the admin client, and
 * their failures become logged warnings and boolean results instead of exceptions. Publishing an
 * attribute-update message uses the shared producer. When a send fails or times out it calls the
 * topic-creation path before the next attempt, so sending relies on creation and creation relies
 * on listing. The configured partition count and replication factor apply to every topic this
 * helper creates.
 */
package com.vmware.nsx.sa.asds.utils;

import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_MSG_PUBLISH_RETRIES;
import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_OP_TIMEOUT_SEC;
import static com.vmware.nsx.sa.asds.constants.AsdsConstants.DEFAULT_KAFKA_RETRIES;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.constants.AsdsErrorCode;
import com.vmware.nsx.sa.asds.kafka.AsdsKafkaFactory;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang.StringUtils;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import vmware.nsx.antimalware.FileDetails;

@Component
public class AsdsKafkaUpdateHelper {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private AsdsKafkaFactory asdsKafkaFactory;
    private AdminClient adminClient;
    /**
     * Raw-typed producer used by every publish in sendAsdsAttributeUpdateEvent; it is assigned
     * only in init.
     */
    private Producer asdsProducer;
    private Consumer asdsVerdictChangeConsumer;
    private Consumer asdsRequestsConsumer;
    /**
     * Used for every NewTopic built in createNewSyncUpdateTopic; each property defaults to 1 when
     * unset.
     */
    private int numOfPartitions;
    private short replicationFactor;

    /**
     * The settings are stored before init runs so that its log line reports the configured values.
     * The clients are created eagerly here, so an exception from the factory fails construction of
     * the bean.
     */
    @Autowired
    public AsdsKafkaUpdateHelper(AsdsKafkaFactory asdsKafkaFactory,
                                 @Value("${asds.syncUpdatePartitionCount:1}") int numOfPartitions,
                                 @Value("${asds.syncUpdateReplicationCount:1}") short replicationFactor) {
        this.asdsKafkaFactory = asdsKafkaFactory;
        this.numOfPartitions = numOfPartitions;
        this.replicationFactor = replicationFactor;
        init();
    }

    private void init() {
        adminClient = asdsKafkaFactory.newGenericAdmin();
        asdsProducer = asdsKafkaFactory.newGenericProducer();
        asdsVerdictChangeConsumer = asdsKafkaFactory.newAsdsVerdictChangeConsumer();
        asdsRequestsConsumer = asdsKafkaFactory.newAsdsRequestsConsumer();
        logger.info("Received ASDS properties asdsSyncUpdatePartitionCount {} and asdsSyncUpdateReplicationCount {}.",
                numOfPartitions, replicationFactor);
    }

    public AdminClient getAsdsAdminClient() {
        return adminClient;
    }

    public Producer getAsdsProducer() {
        return asdsProducer;
    }

    public Consumer getAsdsVerdictChangeConsumer() {
        return asdsVerdictChangeConsumer;
    }

    public Consumer getAsdsRequestsConsumer() {
        return asdsRequestsConsumer;
    }

    /**
     * Synchronously commits the offsets returned by this consumer's last poll, and blocks until
     * the commit finishes or throws.
     */
    public void commit(Consumer consumer) {
        consumer.commitSync();
    }

    /**
     * Returns false both when the topic is absent and when every listing attempt failed, because
     * listAllTopics then returns an empty set.
     */
    public boolean findIfTopicExists(String topicName) {
        return listAllTopics(false).contains(topicName);
    }

    /**
     * Each attempt waits at most DEFAULT_KAFKA_OP_TIMEOUT_SEC seconds for the name set; a success
     * breaks the loop and a failure is logged before the next try. If every attempt fails, the
     * initial empty set is returned, so callers cannot tell an empty cluster from an unreachable
     * one.
     */
    public Set<String> listAllTopics(boolean includeInternal) {
        AdminClient adminClient = getAsdsAdminClient();
        Set<String> topics = new HashSet<>();

        // retry up to 3 times
        for ( int i = 1; i <= DEFAULT_KAFKA_RETRIES; i++) {
            try {
                ListTopicsOptions listTopicsOptions = new ListTopicsOptions().listInternal(includeInternal);
                Future<Set<String>> currentTopics=adminClient.listTopics(listTopicsOptions).names();
                topics = currentTopics.get(DEFAULT_KAFKA_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
                break;
            } catch ( TimeoutException | InterruptedException | ExecutionException ex) {
                logger.warn("ASDS listAllTopics() Unexpected exception {}. retrying {}/{}.", ex, i, DEFAULT_KAFKA_RETRIES);
                // Sets the interrupt flag again, because catching the exception cleared it; the
                // retry loop still goes on.
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        logger.debug("ASDS listAllTopics() found {} topics {}", topics.size(), includeInternal ? " including internal topics." : "");

        return topics;
    }

    /**
     * Returns true when the topic already exists or was just created, and false when creation
     * failed. Because existence is checked first, repeated calls do nothing; a listing failure
     * makes the topic look absent and leads to a create attempt.
     */
    public boolean createNewSyncUpdateTopic(final String topicName) {
        AdminClient adminClient = getAsdsAdminClient();
        boolean success = findIfTopicExists(topicName);

        if (!success) {
            NewTopic newTopic = new NewTopic(topicName, numOfPartitions, replicationFactor);
            try {
                Future<Void> result = adminClient.createTopics(Arrays.asList(newTopic)).all();

                // There is no timeout on this get, so the call waits until the broker answers; any
                // failure it reports arrives as an ExecutionException and yields false.
                result.get();
                success = true;
                logger.info("Created a new ASDS topic {} for a new/managed security hub with a partitionCount {} and a replicationFactor {}",
                        topicName, numOfPartitions, replicationFactor);
            } catch (InterruptedException | ExecutionException ex) {
                logger.warn("ASDS createTopics() Unexpected exception {}. ignoring.", ex);
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                success = false;
            }
        } else {
            logger.debug("ASDS Topic {} exists, ignoring creation request", topicName);
        }

        return success;
    }

    /**
     * Unlike creation, deletion does not check for existence first; a failure from the broker,
     * such as for an unknown topic, comes back as an ExecutionException and yields false.
     */
    public boolean deleteStaleSyncUpdateTopic(final String topicName) {
        boolean success = true;
        AdminClient adminClient = getAsdsAdminClient();

        logger.info("Deleting a stale ASDS topic {} for an un-managed security hub.", topicName);
        try {
            Future<Void> result = adminClient.deleteTopics(Arrays.asList(topicName)).all();

            result.get();
        } catch (InterruptedException | ExecutionException ex) {
            logger.warn("ASDS deleteTopics() Unexpected exception {}. ignoring.", ex);
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            success = false;
        }

        return success;
    }

    /**
     * The event is serialized once and the same record is reused on every attempt. A null or empty
     * topic returns at once. Send failures are never thrown: after the last failed attempt the
     * method just returns, so callers get no signal that the message was not delivered.
     */
    public void sendAsdsAttributeUpdateEvent(String topic, FileDetails.AsdsAttributeUpdateMsg event) {
        if (StringUtils.isEmpty(topic)) {
            logger.warn("ASDS Producer topic cannot be null. Returning without publishing any message to Kafka.");
            return;
        }
        ProducerRecord producerRecord = new ProducerRecord<>(topic, event.toByteArray());

        // retry up to 3 times, recreating the topic after a failed send
        for ( int i = DEFAULT_KAFKA_MSG_PUBLISH_RETRIES; i > 0; i--) {
            try {
                logger.info("Publishing to ASDS topic {}, AsdsAttributeUpdateMsg \t{}", topic, event.toString());
                // Blocks until the broker acknowledges the record or the timeout elapses; success
                // ends the loop.
                getAsdsProducer().send(producerRecord).get(DEFAULT_KAFKA_OP_TIMEOUT_SEC, TimeUnit.SECONDS);
                break;
            } catch (InterruptedException e) {
                String errorMessage = MessageFormat
                        .format("ASDS sendAsdsAttributeUpdateEvent was interrupted. Failed to send message to the Kafka topic {0}. Error Msg: {1}",
                                topic, e);
                logger.error(AsdsErrorCode.SYSTEM_ERROR.getId(), errorMessage);
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException | TimeoutException e) {
                String errorMessage = MessageFormat
                        .format("ASDS sendAsdsAttributeUpdateEvent timed out. Shall try recreating Kafka topic {0}. Error Msg: {1}",
                                topic, e);
                logger.error(AsdsErrorCode.TIMEOUT_EXCEPTION.getId(), errorMessage);
                if (createNewSyncUpdateTopic(topic)) {
                    logger.warn("ASDS topic [" + topic + "] was (re)created after encountering topic not present exception");
                } else {
                    logger.warn("Unable to create ASDS topic [" + topic + "]. Shall retry again " + i + " times.");
                }
            }
        }
    }

    /**
     * Closes whatever client is passed in, including the shared ones from the getters; this helper
     * never recreates a closed client.
     */
    public void closeProducer(Producer producer) {
        producer.close();
    }

    /**
     * The same applies here: a closed shared consumer stays closed for every later caller of its
     * getter.
     */
    public void closeConsumer(Consumer consumer) {
        consumer.close();
    }
}
