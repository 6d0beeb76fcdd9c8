package com.vmware.nsx.pace.spark.common.service.checkpoint;

import java.io.Serializable;

import org.apache.spark.streaming.api.java.JavaInputDStream;
import org.apache.spark.streaming.kafka010.CanCommitOffsets;
import org.apache.spark.streaming.kafka010.OffsetRange;

/**
 * Checkpoints a Kafka stream: the offsets of a processed batch are committed to Kafka for the
 * stream's consumer group, so a restarted job goes on after the last processed record.
 */
public class CheckpointService implements Serializable {

    private static final long serialVersionUID = 1L;

    public void checkpoint(JavaInputDStream<?> stream, OffsetRange[] processedOffsets) {
        ((CanCommitOffsets) stream.inputDStream()).commitAsync(processedOffsets);
    }
}
