/*
 * Builds the Kafka producer setup for two message types: each producer factory starts from a fresh
 * map of connection and SSL settings read from KafkaConfig, then adds a String key serializer and
 * a value serializer from KafkaSerializers. Each KafkaTemplate bean is built from the matching
 * factory method. Because the class is a Spring @Configuration, those calls go through the
 * container and get the registered factory bean rather than a second instance. The component scan
 * covers two package roots, so beans such as KafkaConfig and the simulator controller can come
 * from either.
 */
package com.vmware.nsx.pace.simulator;

import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

import vmware.nsx.napp.intelligence.IntelligenceData;
import vmware.nsx.pace.PaceFlows;

@Configuration
@ComponentScan(basePackages = { "com.vmware.nsx.pace", "com.vmware.nsx.k8splatform" })
@EnableAutoConfiguration
public class AppConfig {

    private static final Logger log = LoggerFactory.getLogger(AppConfig.class);

    // Source of every connection and SSL value copied into the producer maps; it is injected into
    // this configuration bean before the @Bean methods read it.
    @Autowired
    private KafkaConfig kafkaConfig;

    @Bean
    public ProducerFactory<String, IntelligenceData.DataMsg> policyConfigMsgProducerFactory() {
        // Each factory gets its own new map, so setting the serializers here cannot leak into the
        // other factory's settings.
        Map<String, Object> config = getKafkaPropertyMap();
        config.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        config.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, KafkaSerializers.PolicyConfigMsgSerializer.class);
        return new DefaultKafkaProducerFactory<>(config);
    }

    @Bean
    public KafkaTemplate<String, IntelligenceData.DataMsg> policyConfigKafkaTemplate() {
        // Goes through the configuration proxy, so the template wraps the same factory bean the
        // container registered.
        return new KafkaTemplate<>(this.policyConfigMsgProducerFactory());
    }

    @Bean
    public ProducerFactory<String, PaceFlows.FlowRecordPaceMsg>
    flowRecordPaceMsgConfigurationFactory() {

        Map<String, Object> config = getKafkaPropertyMap();
        config.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        // The value serializer is given as a class, so Kafka creates it itself and calls its no-op
        // configure.
        config.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG,
                   KafkaSerializers.FlowRecordPaceMsgSerializer.class);

        return new DefaultKafkaProducerFactory<>(config);
    }

    @Bean
    public KafkaTemplate<String, PaceFlows.FlowRecordPaceMsg> flowRecordKafkaTemplate() {
        // Same pattern as the policy template: one template per message type, each tied to its own
        // typed factory.
        return new KafkaTemplate<>(this.flowRecordPaceMsgConfigurationFactory());
    }

    // Keys are standard Kafka client property names. Values are copied exactly as KafkaConfig
    // returns them, including null, because HashMap accepts null values.
    private Map<String, Object> getKafkaPropertyMap() {
        Map<String, Object> kafkaParams = new HashMap<>();
        kafkaParams.put("bootstrap.servers", kafkaConfig.getBootstrapServer());
        kafkaParams.put("security.protocol", kafkaConfig.getSecurityProtocol());
        kafkaParams.put("ssl.truststore.type", kafkaConfig.getSslTruststoreType());
        kafkaParams.put("ssl.truststore.location", kafkaConfig.getSslTruststoreLocation());
        kafkaParams.put("ssl.truststore.password", kafkaConfig.getSslTruststorePassword());
        kafkaParams.put("ssl.keystore.type", kafkaConfig.getSslKeystoreType());
        kafkaParams.put("ssl.keystore.location", kafkaConfig.getSslKeystoreLocation());
        kafkaParams.put("ssl.keystore.password", kafkaConfig.getSslKeystorePassword());
        kafkaParams.put("ssl.key.password", kafkaConfig.getSslKeyPassword());
        kafkaParams.put("ssl.endpoint.identification.algorithm",
                        kafkaConfig.getSslEndpointIdentificationAlgorithm());
        kafkaParams.put("ssl.enabled.protocols", kafkaConfig.getSslEnabledProtocols());

        return kafkaParams;
    }
}
