/*
 * One producer is created in the constructor and shared by every sendMessage call; KafkaProducer
 * is thread-safe, so concurrent callers need no locking. sendMessage blocks its caller until the
 * send is acknowledged or the retries are used up, and close releases the producer when the bean
 * is destroyed.
 */
package com.vmware.nsx.sa.common.kafka.producer;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreConstants;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.stereotype.Service;

/**
 * Publishes byte payloads to Kafka topics. The producer is configured by the spring.kafka.*
 * properties; each send waits for the broker's acknowledgement and is retried by the Kafka retry
 * template.
 */
@Service
public class KafkaProducerService {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);

    private final Producer<byte[], byte[]> producer;

    private final SaRetryTemplate retryTemplate;

    public KafkaProducerService(KafkaProperties kafkaProperties, SaRetryTemplateFactory saRetryTemplateFactory) {
        this.producer = new KafkaProducer<>(kafkaProperties.buildProducerProperties(),
                new ByteArraySerializer(), new ByteArraySerializer());
        this.retryTemplate = saRetryTemplateFactory.getKafkaRetryTempale();
    }

    public void sendMessage(byte[] payload, String topic) throws FailedToPublishMsgException {
        try {
            retryTemplate.getTemplate().execute(retryContext -> {
                // Set on every attempt, so the retry context always describes this call as a
                // single-message publish to this topic.
                retryContext.setAttribute(SaCommonCoreConstants.SQL_VERB, "publish");
                retryContext.setAttribute(SaCommonCoreConstants.TOPIC_NAME, topic);
                retryContext.setAttribute(SaCommonCoreConstants.BATCH_SIZE, 1);
                // get() makes the send blocking, so a failed acknowledgement throws inside the
                // callback, where the retry template can try again; no key is set, so Kafka's
                // partitioner chooses the partition.
                return producer.send(new ProducerRecord<>(topic, payload)).get();
            });
            logger.debug("Published message of {} bytes on topic {}", payload.length, topic);
        } catch (Exception e) {
            throw new FailedToPublishMsgException(e, topic);
        }
    }

    @PreDestroy
    public void close() {
        producer.close();
    }
}
