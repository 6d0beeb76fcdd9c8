package com.vmware.nsx.sa.eventsprocessor.kafka;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDao;
import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;

import java.util.Collection;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRebalanceListener;
import org.apache.kafka.common.TopicPartition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KafkaConsumerRebalanceListener implements ConsumerRebalanceListener {

    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Must be set through setConsumer before the first rebalance, since both callbacks call it.
     */
    private Consumer<String, String> consumer;
    private OffsetManagerDao offsetManagerDao;

    @Autowired
    public KafkaConsumerRebalanceListener(OffsetManagerDao offsetManagerDao) {
        this.offsetManagerDao = offsetManagerDao;
    }

    /**
     * Saves the last offset read, one before the position, for each revoked partition, as the
     * batches store it, so whichever consumer gets it next resumes after it.
     */
    @Override
    public void onPartitionsRevoked(Collection<TopicPartition> partitions) {
        for (TopicPartition partition : partitions) {
            KafkaOffset kafkaOffset = new KafkaOffset();
            kafkaOffset.setTopic(partition.topic());
            kafkaOffset.setPartition(partition.partition());
            kafkaOffset.setCommittedOffset(consumer.position(partition) - 1);
            offsetManagerDao.saveOffset(kafkaOffset);
        }
    }

    /**
     * Seeks past the stored offset, overriding the group's committed position. Example: a saved 42
     * makes the next poll start at offset 43.
     */
    @Override
    public void onPartitionsAssigned(Collection<TopicPartition> partitions) {
        for (TopicPartition partition : partitions) {
            long offset = offsetManagerDao.readOffset(partition.topic(), partition.partition());
            consumer.seek(partition, offset);
            logger.info("Reading from offset {} for partition {} ", offset, partition);
        }
    }

    public void setConsumer(Consumer<String, String> consumer) {
        this.consumer = consumer;
    }
}
