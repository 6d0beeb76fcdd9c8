/*
 * Binds Kafka connection, security, producer and consumer settings from asdsservice.properties,
 * under the kafka prefix, into one Spring component. All settings sit in a single nested
 * AdminProducerConsumer holder, and other beans read them through the generated getters.
 */
package com.vmware.nsx.sa.asds.kafka;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Getter
@ToString
@Component
@PropertySource("classpath:asdsservice.properties")
@ConfigurationProperties(prefix="kafka")
public class AsdsKafkaProperties {

    /**
     * With no setter on this final field, Spring binds into the instance already created here,
     * reached through its getter. Keys take the form
     * kafka.admin-producer-consumer.bootstrap-servers through relaxed binding.
     */
    private final AdminProducerConsumer adminProducerConsumer = new AdminProducerConsumer();

    @Getter
    @Setter
    @ToString
    public static class AdminProducerConsumer {
        /**
         * Sizes, timeouts and flags are kept as plain strings, so binding does not check that they
         * are numbers or booleans.
         */
        private String bootstrapServers;
        private String clientId;
        private String securityProtocol;
        private String sslEndpointIdentificationAlgorithm;
        private String sslEnabledProtocols;
        private String sslKeyPassword;
        private String sslKeystoreType;
        private String sslKeystoreLocation;
        private String sslKeystorePassword;
        private String sslTruststoreType;
        private String sslTruststoreLocation;
        private String sslTruststorePassword;
        private String producerClientId;
        private String keySerializerClass;
        private String valueSerializerClass;
        private String acks;
        private String batchSize;
        private String connectionMaxIdleMs;
        private String deliveryTimeoutMs;
        private String maxRequestSize;
        private String keyDeserializerClass;
        private String valueDeserializerClass;
        private String maxPartitionFetchBytes;
        private String autoOffsetReset;
        private String enableAutoCommit;
        /**
         * This is the only primitive field, so it reads false when its key is absent.
         */
        private boolean autoCreateTopics;
        private String fetchMaxBytes;
        private String groupInstanceId;
        private String maxPollIntervalMs;
        private String sessionTimeoutMs;
        /**
         * The verdict-change and requests consumers each carry their own client id, group id, poll
         * limit and topic name.
         */
        private String asdsVerdictChangeClientId;
        private String asdsVerdictChangeGroupId;
        private String asdsVerdictChangeMaxPollRecords;
        private String asdsVerdictChangeTopicName;
        private String asdsRequestsClientId;
        private String asdsRequestsGroupId;
        private String asdsRequestsMaxPollRecords;
        private String asdsRequestsTopicName;
        private String asdsSyncUpdatesTopicName;
        private String asdsAsyncUpdatesTopicName;
    }

}
