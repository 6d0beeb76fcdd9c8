/*
 * Contract for getting fresh Kafka producer and consumer clients for event processing.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.common;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.Producer;

public interface EventsProcessorKafkaClientFactory {

   Producer newEventsProducer();

   Consumer newEventsConsumer();

}
