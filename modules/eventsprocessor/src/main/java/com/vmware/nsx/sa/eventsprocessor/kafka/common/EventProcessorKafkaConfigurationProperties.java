/*
 * Binds the Kafka client settings under the kafka prefix in eventsprocessor.properties into a
 * single nested settings object. The outer class has no setter for that object, so Spring Boot
 * fills the pre-built instance through its getter. Keys therefore take the form
 * kafka.events-processor-producer-consumer.group-id.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.common;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
@PropertySource(value = {"classpath:eventsprocessor.properties"})
@ConfigurationProperties(prefix = "kafka")
@ToString
@Getter
public class EventProcessorKafkaConfigurationProperties {

    // Final and created eagerly, so binding always has an instance to fill and the getter never
    // returns null, even when no kafka keys are set.
    private final EventsProcessorProducerConsumer eventsProcessorProducerConsumer =
            new EventsProcessorProducerConsumer();

    @ToString
    @Getter
    @Setter
    public static class EventsProcessorProducerConsumer {

        // based on what processor is being developed, producer and consumer classes can be set
        private String bootStrapServers;

        private String keySerializerClass;
        private String valueSerializerClass;

        private String keyDeserializerClass;
        private String valueDeserializerClass;

        private String fileSeenEventsTopicName;

        private String groupId;

        /**
         * Like most timing and size values here, this is a string that goes to the Kafka client
         * unchanged for it to parse, such as "5000" for five seconds; a missing key stays null.
         */
        private String enableAutoCommit;

        private String autoCommitInterval;

        private boolean autoCreateTopics;

        private String heartbeatInterval;

        private String sessionTimeout;

        private String maxPollInterval;

        private String maxPollRecords;

        private String fetchMaxWait;

        /**
         * Being primitive, this field, like sendMsgTimeout and throttlingThreshold, becomes 0
         * rather than null when its key is missing; autoCreateTopics likewise becomes false.
         */
        private long consumerPollIntervalTimeout;

        private String partitionAssignmentStrategy;

        private String autoOffsetReset;

        private String defaultApiTimeout;

        private String securityProtocol;
        private String sslTruststoreType;
        private String sslTruststoreLocation;
        private String sslTruststorePassword;

        private String sslKeystoreType;
        private String sslKeystoreLocation;
        private String sslKeystorePassword;
        private String sslKeyPassword;

        private String sslEndpointIdentificationAlgorithm;
        private String sslEnabledProtocols;

        private long sendMsgTimeout;

        private int throttlingThreshold;

    }
}
