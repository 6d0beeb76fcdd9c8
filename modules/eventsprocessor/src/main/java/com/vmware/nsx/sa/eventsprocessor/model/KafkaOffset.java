package com.vmware.nsx.sa.eventsprocessor.model;

import lombok.Data;

/**
 * One row of kafka_offset: the offset stored for a topic and partition.
 */
@Data
public class KafkaOffset {
    private String topic;
    private int partition;
    private long committedOffset;
}
