/*
 * Builds Kafka admin, producer and consumer clients from settings read through
 * AsdsKafkaProperties.getAdminProducerConsumer(). Each factory method fills a new Properties
 * object through the populate helpers, which copy a setting only when it is non-empty so that
 * Kafka's own default applies otherwise. It then logs the result with passwords masked and
 * constructs the client. The two consumer methods first require a non-empty topic name and
 * subscribe the new consumer to that single topic, closing it if subscribing fails. No client is
 * kept here; each call returns a new one that the caller owns and must close.
 */
package com.vmware.nsx.sa.asds.kafka;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.asds.constants.AsdsErrorCode;

import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AsdsKafkaFactoryImpl implements AsdsKafkaFactory {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    /**
     * The settings are read again on every factory call rather than copied when this object is
     * built.
     */
    private AsdsKafkaProperties kafkaProperties;

    /**
     * Spring injects the properties bean through this single constructor.
     */
    @Autowired
    public AsdsKafkaFactoryImpl(AsdsKafkaProperties kafkaProperties) {
        this.kafkaProperties = kafkaProperties;
    }


    /**
     * An admin client gets only the bootstrap servers, its own client id, the security protocol
     * and the SSL keys.
     */
    @Override
    public AdminClient newGenericAdmin() {
        // Create admin properties
        Properties props = new Properties();
        populateAdminSpecificProperties(props);
        populateSSLProperties(props);
        logger.debug("ASDS Admin Properties: {}", toLogString(props));

        // bootstrap.servers has no Kafka default, so if that setting was empty and left out, Kafka
        // rejects the configuration here.
        return AdminClient.create(props);
    }

    /**
     * The producer uses getProducerClientId, not the admin client id, and takes its serializers
     * from configuration; a missing key.serializer or value.serializer makes construction fail.
     */
    @Override
    public Producer newGenericProducer() {
        // Create producer properties
        Properties props = new Properties();
        populateProducerSpecificProperties(props);
        populateSSLProperties(props);
        logger.debug("ASDS Producer Properties: {}", toLogString(props));

        // The raw Producer type means the key and value types are fixed only by the configured
        // serializer classes.
        return new KafkaProducer(props);
    }

    @Override
    public Consumer newAsdsVerdictChangeConsumer() {
        // isNotEmpty is false for both null and an empty string, so either one leads to the error
        // log and the RuntimeException below, and no consumer is built without a topic.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsVerdictChangeTopicName())) {
            String topic = kafkaProperties.getAdminProducerConsumer().getAsdsVerdictChangeTopicName();

            // Create consumer properties
            Properties props = new Properties();
            populateAsdsVerdictChangeConsumerProperties(props);
            logger.debug("ASDS {} Consumer Properties: {}", topic, toLogString(props));

            // The String and byte[] type arguments are not checked against the configured
            // deserializers; a mismatch shows up only when records are read.
            KafkaConsumer<String, byte[]> consumer = new KafkaConsumer<>(props);
            // If subscribe throws, the consumer is closed before the exception is rethrown, so its
            // resources are released and the caller still sees the original failure.
            try {
                consumer.subscribe(Arrays.asList(topic));
            } catch (RuntimeException e) {
                consumer.close();
                throw e;
            }

            // Subscribing does not assign partitions by itself; Kafka assigns them during the
            // caller's later poll calls.
            return consumer;
        } else {
            logger.error(AsdsErrorCode.UNABLE_TO_SUBSCRIBE_MSG.getId(),
                    "ASDS unable to subscribe to VerdictChange topic. " +
                            "Kafka topic missing. throwing exception");
            throw new RuntimeException("ASDS unable to subscribe. " +
                    "Kafka topic missing. throwing exception");
        }
    }

    /**
     * Works like the verdict-change method but uses the requests topic and the requests client id,
     * group id and max poll records; all other consumer keys are shared.
     */
    @Override
    public Consumer newAsdsRequestsConsumer() {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsRequestsTopicName())) {
            String topic = kafkaProperties.getAdminProducerConsumer().getAsdsRequestsTopicName();

            // Create consumer properties
            Properties props = new Properties();
            populateAsdsRequestsConsumerProperties(props);
            logger.debug("ASDS {} Consumer Properties: {}", topic, toLogString(props));

            KafkaConsumer<String, byte[]> consumer = new KafkaConsumer<>(props);
            try {
                consumer.subscribe(Arrays.asList(topic));
            } catch (RuntimeException e) {
                consumer.close();
                throw e;
            }

            return consumer;
        } else {
            logger.error(AsdsErrorCode.UNABLE_TO_SUBSCRIBE_MSG.getId(),
                    "ASDS unable to subscribe to Requests topic. " +
                            "Kafka topic missing, throwing exception");
            throw new RuntimeException("ASDS unable to subscribe. " +
                    "Kafka topic missing. throwing exception");
        }
    }

    /**
     * Renders the properties for logging with password values masked.
     */
    private String toLogString(Properties props) {
        // The copy lets masking change only what is logged, leaving the Properties handed to the
        // Kafka client untouched.
        Properties masked = new Properties();
        masked.putAll(props);
        // Only these three keys are masked, and only when present. For example,
        // ssl.keystore.password=secret is logged as ******, an absent key stays absent, and every
        // other key is printed as is.
        for (String key : new String[]{"ssl.truststore.password", "ssl.keystore.password", "ssl.key.password"}) {
            if (masked.containsKey(key)) {
                masked.put(key, "******");
            }
        }
        return masked.toString();
    }

    /**
     * Admin settings use getClientId, which is a separate value from the producer and consumer
     * client ids.
     */
    private void populateAdminSpecificProperties(Properties props) {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getBootstrapServers())) {
            props.put("bootstrap.servers",
                    kafkaProperties.getAdminProducerConsumer().getBootstrapServers());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getClientId())) {
            props.put("client.id",
                    kafkaProperties.getAdminProducerConsumer().getClientId());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSecurityProtocol())) {
            props.put("security.protocol",
                    kafkaProperties.getAdminProducerConsumer().getSecurityProtocol());
        }

        populateSSLProperties(props);
    }

    private void populateProducerSpecificProperties(Properties props) {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getBootstrapServers())) {
            props.put("bootstrap.servers",
                    kafkaProperties.getAdminProducerConsumer().getBootstrapServers());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getProducerClientId())) {
            props.put("client.id",
                    kafkaProperties.getAdminProducerConsumer().getProducerClientId());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getKeySerializerClass())) {
            props.put("key.serializer",
                    kafkaProperties.getAdminProducerConsumer().getKeySerializerClass());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getValueSerializerClass())) {
            props.put("value.serializer",
                    kafkaProperties.getAdminProducerConsumer().getValueSerializerClass());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getAcks())) {
            props.put("acks",
                    kafkaProperties.getAdminProducerConsumer().getAcks());
        }

        // Numeric settings such as batch.size are passed as strings; Kafka parses them when it
        // builds its config, so a non-numeric value fails at client creation.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getBatchSize())) {
            props.put("batch.size",
                    kafkaProperties.getAdminProducerConsumer().getBatchSize());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getConnectionMaxIdleMs())) {
            props.put("connections.max.idle.ms",
                    kafkaProperties.getAdminProducerConsumer().getConnectionMaxIdleMs());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getDeliveryTimeoutMs())) {
            props.put("delivery.timeout.ms",
                    kafkaProperties.getAdminProducerConsumer().getDeliveryTimeoutMs());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getMaxRequestSize())) {
            props.put("max.request.size",
                    kafkaProperties.getAdminProducerConsumer().getMaxRequestSize());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSecurityProtocol())) {
            props.put("security.protocol",
                    kafkaProperties.getAdminProducerConsumer().getSecurityProtocol());
        }

        populateSSLProperties(props);
    }

    /**
     * Sets the keys specific to the verdict-change consumer, then the common consumer keys, then
     * SSL. None of the three groups sets a key another group also sets, so this order does not
     * change the result.
     */
    private void populateAsdsVerdictChangeConsumerProperties(Properties props) {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsVerdictChangeClientId())) {
            props.put("client.id",
                    kafkaProperties.getAdminProducerConsumer().getAsdsVerdictChangeClientId());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsVerdictChangeGroupId())) {
            props.put("group.id",
                    kafkaProperties.getAdminProducerConsumer().getAsdsVerdictChangeGroupId());
        } else {
            // A missing group id is only logged. The consumer is still built, and Kafka's later
            // refusal to subscribe without a group id reaches the caller through the
            // close-and-rethrow in newAsdsVerdictChangeConsumer.
            logger.error(AsdsErrorCode.GROUP_ID_MISSING_MSG.getId(),
                    "ASDS KafkaFactory. To use the group management or offset commit APIs, " +
                            "you must provide a valid group.id in the consumer configuration. " +
                            "Required kafka property group.id is missing.");
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsVerdictChangeMaxPollRecords())) {
            props.put("max.poll.records",
                    kafkaProperties.getAdminProducerConsumer().getAsdsVerdictChangeMaxPollRecords());
        }

        populateCommonConsumerProperties(props);
        populateSSLProperties(props);
    }

    /**
     * Mirrors the verdict-change helper with the requests client id, group id and max poll
     * records.
     */
    private void populateAsdsRequestsConsumerProperties(Properties props) {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsRequestsClientId())) {
            props.put("client.id",
                    kafkaProperties.getAdminProducerConsumer().getAsdsRequestsClientId());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsRequestsGroupId())) {
            props.put("group.id",
                    kafkaProperties.getAdminProducerConsumer().getAsdsRequestsGroupId());
        } else {
            // As for the verdict-change consumer, only a log entry here; the failure surfaces when
            // newAsdsRequestsConsumer subscribes.
            logger.error(AsdsErrorCode.GROUP_ID_MISSING_MSG.getId(),
                    "ASDS KafkaFactory. To use the group management or offset commit APIs, " +
                            "you must provide a valid group.id in the consumer configuration. " +
                            "Required kafka property group.id is missing.");
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getAsdsRequestsMaxPollRecords())) {
            props.put("max.poll.records",
                    kafkaProperties.getAdminProducerConsumer().getAsdsRequestsMaxPollRecords());
        }

        populateCommonConsumerProperties(props);
        populateSSLProperties(props);
    }

    /**
     * Applied to both consumer kinds, so every key set here is identical for the verdict-change
     * and requests consumers.
     */
    private void populateCommonConsumerProperties(Properties props) {
        // A fixed 120000 ms (120 seconds) that no setting overrides; it bounds blocking consumer
        // calls that are made without an explicit timeout.
        props.put("default.api.timeout.ms",
                120000);

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getBootstrapServers())) {
            props.put("bootstrap.servers",
                    kafkaProperties.getAdminProducerConsumer().getBootstrapServers());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSecurityProtocol())) {
            props.put("security.protocol",
                    kafkaProperties.getAdminProducerConsumer().getSecurityProtocol());
        }


        // The deserializers have no Kafka default, so the consumer cannot be built if either of
        // these is empty.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getKeyDeserializerClass())) {
            props.put("key.deserializer",
                    kafkaProperties.getAdminProducerConsumer().getKeyDeserializerClass());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getValueDeserializerClass())) {
            props.put("value.deserializer",
                    kafkaProperties.getAdminProducerConsumer().getValueDeserializerClass());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getMaxPartitionFetchBytes())) {
            props.put("max.partition.fetch.bytes",
                    kafkaProperties.getAdminProducerConsumer().getMaxPartitionFetchBytes());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getAutoOffsetReset())) {
            props.put("auto.offset.reset",
                    kafkaProperties.getAdminProducerConsumer().getAutoOffsetReset());
        }
        // Passed as a string such as true or false; Kafka parses it, and when it is empty Kafka's
        // own default applies.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getEnableAutoCommit())) {
            props.put("enable.auto.commit",
                    kafkaProperties.getAdminProducerConsumer().getEnableAutoCommit());
        }
        // Unlike the other keys, this one is put without an emptiness check, so whatever
        // isAutoCreateTopics returns is always sent.
        props.put("allow.auto.create.topics",
                kafkaProperties.getAdminProducerConsumer().isAutoCreateTopics());

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getFetchMaxBytes())) {
            props.put("fetch.max.bytes",
                    kafkaProperties.getAdminProducerConsumer().getFetchMaxBytes());
        }
        // Because this helper serves both consumers, a non-empty group.instance.id is given to
        // both of them with the same value.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getGroupInstanceId())) {
            props.put("group.instance.id",
                    kafkaProperties.getAdminProducerConsumer().getGroupInstanceId());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getMaxPollIntervalMs())) {
            props.put("max.poll.interval.ms",
                    kafkaProperties.getAdminProducerConsumer().getMaxPollIntervalMs());
        }

        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSessionTimeoutMs())) {
            props.put("session.timeout.ms",
                    kafkaProperties.getAdminProducerConsumer().getSessionTimeoutMs());
        }
    }


    /**
     * Called by every client kind. The three password keys written here are the ones toLogString
     * masks before anything is logged.
     */
    private void populateSSLProperties(Properties props) {
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getSslEndpointIdentificationAlgorithm())) {
            props.put("ssl.endpoint.identification.algorithm",
                    kafkaProperties.getAdminProducerConsumer().getSslEndpointIdentificationAlgorithm());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslTruststoreType())) {
            props.put("ssl.truststore.type",
                    kafkaProperties.getAdminProducerConsumer().getSslTruststoreType());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getSslTruststoreLocation())) {
            props.put("ssl.truststore.location",
                    kafkaProperties.getAdminProducerConsumer().getSslTruststoreLocation());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer()
                .getSslTruststorePassword())) {
            props.put("ssl.truststore.password",
                    kafkaProperties.getAdminProducerConsumer().getSslTruststorePassword());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslKeystoreType())) {
            props.put("ssl.keystore.type",
                    kafkaProperties.getAdminProducerConsumer().getSslKeystoreType());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslKeystoreLocation())) {
            props.put("ssl.keystore.location",
                    kafkaProperties.getAdminProducerConsumer().getSslKeystoreLocation());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslKeystorePassword())) {
            props.put("ssl.keystore.password",
                    kafkaProperties.getAdminProducerConsumer().getSslKeystorePassword());
        }
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslKeyPassword())) {
            props.put("ssl.key.password",
                    kafkaProperties.getAdminProducerConsumer().getSslKeyPassword());
        }
        // Given as one string; Kafka splits a comma-separated list, for example TLSv1.2,TLSv1.3,
        // into separate protocol names.
        if (StringUtils.isNotEmpty(kafkaProperties.getAdminProducerConsumer().getSslEnabledProtocols())) {
            props.put("ssl.enabled.protocols",
                    kafkaProperties.getAdminProducerConsumer().getSslEnabledProtocols());
        }
    }
}
