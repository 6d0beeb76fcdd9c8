/*
 * Kafka handler contract: listenForMessages starts listening, processMessage runs the polling
 * loop.
 */
package com.vmware.nsx.sa.asds.service;

public interface AsdsKafkaMessageHandlerService {
    public void listenForMessages();
    public void processMessage();
}
