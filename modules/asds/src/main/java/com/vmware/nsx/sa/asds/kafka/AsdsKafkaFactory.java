package com.vmware.nsx.sa.asds.kafka;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.Producer;

/**
 * Each call builds a new client and the implementation keeps no reference to it, so closing it is
 * left to the caller.
 */
public interface AsdsKafkaFactory {

    /**
     * Create a new Admin kafka client.
     *
     * @return a new Admin kafka client
     */
    AdminClient newGenericAdmin();

    /**
     * Create a new Producer kafka client.
     *
     * @return a new Producer kafka client
     */
    Producer newGenericProducer();

    /**
     * Create a new kafka consumer for verdict change.
     *
     * @return a new kafka consumer
     */
    Consumer newAsdsVerdictChangeConsumer();

    /**
     * Create a new kafka consumer for asds requests.
     *
     * @return a new kafka consumer
     */
    Consumer newAsdsRequestsConsumer();

}
