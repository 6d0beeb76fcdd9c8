/*
 * Holds the named-parameter SQL for the kafka_offset table, including a PostgreSQL upsert built
 * from an insert and an ON CONFLICT clause, and the parameter names the DAO binds.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.dao;

/**
 * Class to define queries
 *
 */
public class OffsetManagerDaoSql {
    public static final String TOPIC = "topic";
    public static final String PARTITION = "partition";
    /**
     * This parameter name must match the KafkaOffset property committedOffset, because batch saves
     * bind parameters by bean property name.
     */
    public static final String OFFSET = "committedOffset";
    public static final String INSERT_INTO_KAFKA_OFFSET = "INSERT INTO public.kafka_offset(topic, partition, committed_offset) " +
            "VALUES (:topic, :partition, :committedOffset)";
    public static final String ON_CONFLICT = " ON CONFLICT (topic, partition)";
    public static final String UPDATE_OFFSET = " DO UPDATE SET committed_offset = :committedOffset";
    public static final String GET_OFFSET_BY_TOPIC_AND_PARTITION = "select committed_offset from kafka_offset " +
            "where topic=:topic and partition=:partition";

    /**
     * Joins to INSERT ... ON CONFLICT (topic, partition) DO UPDATE SET committed_offset =
     * :committedOffset, which needs a unique constraint on (topic, partition).
     */
    public static final String UPSERT_INTO_KAFKA_OFFSET =
            INSERT_INTO_KAFKA_OFFSET + ON_CONFLICT + UPDATE_OFFSET;

}
