/*
 * Builds Kafka producers and consumers from the nested settings bound under the kafka prefix. Each
 * creation method fills a fresh Properties with client settings, then calls populateSSLProperties
 * to add the security entries before it builds the client. The consumer path also logs its
 * settings with passwords masked, gives the new consumer to the shared rebalance listener, and
 * subscribes it to the one configured topic. Callers therefore receive a consumer that is already
 * subscribed.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.common;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.eventsprocessor.kafka.KafkaConsumerRebalanceListener;

import java.util.Arrays;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventsProcessorKafkaClientFactoryImpl implements EventsProcessorKafkaClientFactory {

    /**
     * The settings are read on every call, so each client gets the values bound at that moment.
     */
    private EventProcessorKafkaConfigurationProperties kafkaProperties;

    /**
     * One listener instance serves every consumer this factory makes: each newEventsConsumer call
     * hands it the new consumer and registers it with that consumer's subscription.
     */
    private KafkaConsumerRebalanceListener rebalanceListener;

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    @Autowired
    public EventsProcessorKafkaClientFactoryImpl(EventProcessorKafkaConfigurationProperties
                                                         kafkaProperties,
                                                 KafkaConsumerRebalanceListener
                                                         rebalanceListener) {
        this.kafkaProperties = kafkaProperties;
        this.rebalanceListener = rebalanceListener;
    }

    @Override
    public Producer newEventsProducer() {
        final Properties props = new Properties();
        props.put("bootstrap.servers", kafkaProperties.getEventsProcessorProducerConsumer()
                .getBootStrapServers());
        props.put("key.serializer", kafkaProperties.getEventsProcessorProducerConsumer()
                .getKeySerializerClass());
        props.put("value.serializer", kafkaProperties.getEventsProcessorProducerConsumer()
                .getValueSerializerClass());

        populateSSLProperties(props);

        // The serializer values are class names that the Kafka client loads here, so a wrong name
        // fails at construction.
        return new KafkaProducer(props);
    }

    @Override
    public Consumer newEventsConsumer() {
        final Properties props = new Properties();
        props.put("bootstrap.servers", kafkaProperties.getEventsProcessorProducerConsumer()
                .getBootStrapServers());
        props.put("key.deserializer", kafkaProperties.getEventsProcessorProducerConsumer()
                .getKeyDeserializerClass());
        props.put("value.deserializer", kafkaProperties.getEventsProcessorProducerConsumer()
                .getValueDeserializerClass());
        props.put("group.id", kafkaProperties.getEventsProcessorProducerConsumer()
                .getGroupId());
        props.put("enable.auto.commit", kafkaProperties.getEventsProcessorProducerConsumer()
                .getEnableAutoCommit());
        props.put("auto.commit.interval.ms", kafkaProperties.getEventsProcessorProducerConsumer()
                .getAutoCommitInterval());
        // This is a Boolean rather than a string, so a missing key means false and the consumer
        // does not trigger topic auto-creation.
        props.put("allow.auto.create.topics", kafkaProperties.getEventsProcessorProducerConsumer()
                .isAutoCreateTopics());

        props.put("heartbeat.interval.ms", kafkaProperties.getEventsProcessorProducerConsumer()
                .getHeartbeatInterval());
        props.put("session.timeout.ms",
                kafkaProperties.getEventsProcessorProducerConsumer().getSessionTimeout());
        props.put("max.poll.interval.ms", kafkaProperties.getEventsProcessorProducerConsumer()
                .getMaxPollInterval());
        props.put("max.poll.records", kafkaProperties.getEventsProcessorProducerConsumer()
                .getMaxPollRecords());
        props.put("fetch.max.wait.ms", kafkaProperties.getEventsProcessorProducerConsumer()
                .getFetchMaxWait());

        props.put("partition.assignment.strategy", kafkaProperties.getEventsProcessorProducerConsumer()
                .getPartitionAssignmentStrategy());
        props.put("auto.offset.reset", kafkaProperties.getEventsProcessorProducerConsumer()
                .getAutoOffsetReset());
        props.put("default.api.timeout.ms", kafkaProperties.getEventsProcessorProducerConsumer()
                .getDefaultApiTimeout());

        populateSSLProperties(props);

        // Building the consumer checks the configuration, so bad values throw here, before
        // anything is logged or subscribed.
        final KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props);
        // mask password values before logging
        final Properties loggedProps = new Properties();
        loggedProps.putAll(props);
        // Every key ending in .password is masked, so ssl.truststore.password,
        // ssl.keystore.password and ssl.key.password show as ******, while ssl.truststore.location
        // stays readable. Because this works on a copy, props is left unchanged.
        loggedProps.replaceAll((key, value) -> String.valueOf(key).endsWith(".password") ? "******" : value);
        logger.debug("Kafka properties {} ", loggedProps.toString());
        // The listener receives the consumer before subscribe registers it, so it already holds
        // this consumer when assignment callbacks run during later polls.
        rebalanceListener.setConsumer(consumer);
        try {
            consumer.subscribe(Arrays.asList(kafkaProperties.getEventsProcessorProducerConsumer()
                            .getFileSeenEventsTopicName()),
                    rebalanceListener);
        } catch (RuntimeException e) {
            // If subscribe fails, for example on an empty topic name, the caller never receives
            // the consumer. Closing it first releases its resources, and the rethrow keeps the
            // original error.
            consumer.close();
            throw e;
        }
        return consumer;
    }

    /**
     * Adds a security entry only when its value is non-empty, so an unset or blank setting leaves
     * the Kafka default in place. For example, an empty security protocol keeps the default
     * plaintext protocol.
     */
    private void populateSSLProperties(Properties props) {
        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSecurityProtocol
                ())) {
            props.put("security.protocol", kafkaProperties.getEventsProcessorProducerConsumer().getSecurityProtocol());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslTruststoreType())) {
            props.put("ssl.truststore.type", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslTruststoreType());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslTruststoreLocation())) {
            props.put("ssl.truststore.location", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslTruststoreLocation());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslTruststorePassword())) {
            props.put("ssl.truststore.password", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslTruststorePassword());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslKeystoreType())) {
            props.put("ssl.keystore.type", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslKeystoreType());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslKeystoreLocation())) {
            props.put("ssl.keystore.location", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslKeystoreLocation());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslKeystorePassword())) {
            props.put("ssl.keystore.password", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslKeystorePassword());
        }

        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslKeyPassword())) {
            props.put("ssl.key.password", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslKeyPassword());
        }

        // Unlike the other entries, this one is set unconditionally, so a null value makes
        // Properties throw for both client types. An empty string passes through, and Kafka treats
        // it as turning hostname verification off.
        props.put("ssl.endpoint.identification.algorithm", kafkaProperties.getEventsProcessorProducerConsumer()
                .getSslEndpointIdentificationAlgorithm());

        // Takes a comma-separated list such as TLSv1.2,TLSv1.3; when it is absent, the client's
        // default protocols apply.
        if(StringUtils.isNotEmpty(kafkaProperties.getEventsProcessorProducerConsumer().getSslEnabledProtocols())) {
            props.put("ssl.enabled.protocols", kafkaProperties.getEventsProcessorProducerConsumer()
                    .getSslEnabledProtocols());
        }
    }
}
