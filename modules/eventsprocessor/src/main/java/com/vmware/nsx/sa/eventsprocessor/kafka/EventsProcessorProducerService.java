/*
 * Publishes raw byte payloads to a given Kafka topic through a producer that the factory creates
 * after construction. Each send blocks until the broker acknowledges it or the configured timeout
 * passes. Failures of any kind reach callers as EventsProcessorException.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorException;
import com.vmware.nsx.sa.eventsprocessor.kafka.common.EventProcessorKafkaConfigurationProperties;
import com.vmware.nsx.sa.eventsprocessor.kafka.common.EventsProcessorKafkaClientFactory;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EventsProcessorProducerService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    private Producer producer;
    private EventsProcessorKafkaClientFactory kafkaClientFactory;
    private EventProcessorKafkaConfigurationProperties eventProcessorKafkaConfigurationProperties;

    /**
     * Replaces the producer, including one made by init.
     */
    public void setProducer(Producer producer) {
        this.producer = producer;
    }

    @Autowired
    EventsProcessorProducerService(EventsProcessorKafkaClientFactory kafkaClientFactory,
            EventProcessorKafkaConfigurationProperties eventProcessorKafkaConfigurationProperties) {
        this.kafkaClientFactory = kafkaClientFactory;
        this.eventProcessorKafkaConfigurationProperties = eventProcessorKafkaConfigurationProperties;
    }

    @PostConstruct
    public void init() {
        producer = kafkaClientFactory.newEventsProducer();
    }

    @SuppressWarnings("unchecked")
    public void sendMessage(byte[] bytes, String topic) {
        try {
            // get turns the asynchronous send into a wait of at most the configured milliseconds,
            // and a timeout, interruption or send error all land in the catch below. The record
            // has no key, so the producer's partitioner picks the partition.
            producer.send(new ProducerRecord(topic, bytes)).get(eventProcessorKafkaConfigurationProperties
                    .getEventsProcessorProducerConsumer().getSendMsgTimeout(), TimeUnit.MILLISECONDS);
            logger.debug("Published to topic {}", topic);
        } catch (Exception e) {
            logger.error(EventsProcessorErrorCode.FAILED_TO_PUBLISH_FILE_EVENT.getId(), e, "FFailed to publish message to topic {}", topic);
            // Rethrown with the topic and the cause's message, so callers see a single exception
            // type.
            throw new EventsProcessorException(EventsProcessorErrorCode.FAILED_TO_PUBLISH_FILE_EVENT, topic, e.getLocalizedMessage());
        }
    }
}
