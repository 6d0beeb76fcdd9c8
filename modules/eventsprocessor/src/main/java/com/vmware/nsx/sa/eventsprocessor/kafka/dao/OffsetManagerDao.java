package com.vmware.nsx.sa.eventsprocessor.kafka.dao;

import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;

import java.util.List;

/**
 * OffsetManagerDao public interface
 *
 */
public interface OffsetManagerDao {
    /**
     * Saves the given offsets to DB in batch mode
     * @param offsets offsets to save
     */
    void saveOffsets(List<KafkaOffset> offsets);


    /**
     * Read the stored offset from DB for a given topic and a partition
     * @param topic topic of the offset
     * @param partition partition of the offset
     * @return stored offset for a given topic and a partition
     */
    long readOffset(String topic, int partition);

    /**
     * Upserts a single offset for its topic and partition. The implementation retries the write.
     */
    void saveOffset(KafkaOffset eventOffset);
}
