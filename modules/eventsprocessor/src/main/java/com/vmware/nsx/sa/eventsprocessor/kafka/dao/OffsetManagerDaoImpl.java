/*
 * Keeps Kafka consumer offsets in the kafka_offset table, one row per topic and partition.
 * saveOffset and saveOffsets run the same upsert statement, either for one row or as a JDBC batch,
 * inside the database retry template. When retries run out, the recovery callback calls
 * bringDownApp. readOffset reads the stored committed offset and turns it into the next offset to
 * consume, or 0 when no row exists. The JDBC template and retry template are set once at
 * construction and shared by every call.
 */
package com.vmware.nsx.sa.eventsprocessor.kafka.dao;

import static com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDaoSql.GET_OFFSET_BY_TOPIC_AND_PARTITION;
import static com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDaoSql.OFFSET;
import static com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDaoSql.PARTITION;
import static com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDaoSql.TOPIC;
import static com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDaoSql.UPSERT_INTO_KAFKA_OFFSET;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.sa.common.core.SaCommonCoreUtils;
import com.vmware.nsx.sa.common.core.SaRetryTemplate;
import com.vmware.nsx.sa.common.core.SaRetryTemplateFactory;
import com.vmware.nsx.sa.eventsprocessor.exceptions.EventsProcessorErrorCode;
import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.retry.RetryContext;
import org.springframework.stereotype.Repository;

/**
 * OffsetManagerDaoImpl in charge to maintain the offset in DB
 *
 */
@Repository
public class OffsetManagerDaoImpl implements OffsetManagerDao {
    private static final Logger logger = Logger
            .getLogger(LogMessageId.SECURITY);
    private NamedParameterJdbcTemplate jdbcTemplate;
    private SaRetryTemplate saRetryTemplate;
    private SaCommonCoreUtils saCommonCoreUtils;

    @Autowired
    public OffsetManagerDaoImpl(NamedParameterJdbcTemplate jdbcTemplate, SaRetryTemplateFactory saRetryTemplateFactory, SaCommonCoreUtils saCommonCoreUtils) {
        this.jdbcTemplate = jdbcTemplate;
        // Only the database retry template is kept, so its policy alone decides how many times an
        // upsert is tried before recovery runs.
        this.saRetryTemplate = saRetryTemplateFactory.getDatabaseRetryTemplate();
        this.saCommonCoreUtils = saCommonCoreUtils;
    }

    /**
     * Maintains the given offset for topic and partition
     * @param kafkaOffset
     */
    @Override
    public void saveOffset(KafkaOffset kafkaOffset) {
        // The first lambda is one attempt, and an exception from it leads to another attempt under
        // the template's policy. After the last failed attempt the second lambda calls
        // bringDownApp instead of returning to the caller.
        saRetryTemplate.getTemplate().execute(
               retryContext -> attemptToInsert(kafkaOffset,retryContext),
               retryContext -> saCommonCoreUtils.bringDownApp());
    }

    /**
     * Upsert all the passed offsets into DB( insert first,if fails update)
     *
     * @param kafkaOffsets offsets maintained for topic and partition
     */
    public void saveOffsets(List<KafkaOffset> kafkaOffsets) {
        logger.info("Batch inserting the kafka offsets");
        // A one-element array serves as a holder the lambda can assign into, because a lambda may
        // only capture effectively final locals.
        int[][] successfulInserts = new int[1][];

        saRetryTemplate.getTemplate().execute(
                retryContext -> {
                    successfulInserts[0] = attemptToBatchInsert(kafkaOffsets, retryContext);
                    return successfulInserts[0];
                },
                retryContext -> saCommonCoreUtils.bringDownApp()
        );
    }

    /***
     * Reads stored offset from DB for topic and partition .
     * @param topic kafka topic
     * @param partition partition offset
     * @return fetched
     */
    public long readOffset(String topic, int partition) {
        logger.info("Reading offset from DB for topic with partition {} :", partition);
        Long offset = null;
        try {
            offset = jdbcTemplate.queryForObject(GET_OFFSET_BY_TOPIC_AND_PARTITION, new MapSqlParameterSource()
                    .addValue(TOPIC, topic)
                    .addValue(PARTITION, partition), Long.class);
            // The stored value is the last committed offset, so the next one to read is one past
            // it. For example, 41 returns 42.
            return offset + 1;
        } catch (EmptyResultDataAccessException exception) {
            // A missing row is not passed to the caller as an error: it is logged and control
            // falls through to the final return.
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), exception.getMessage());
        } catch (DataAccessException exception) {
            logger.error(EventsProcessorErrorCode.DAO_SERVICE_EXCEPTION.getId(), exception.getMessage());
            // Any other data access failure is logged and rethrown, so a database error is not
            // read as a partition with no stored offset.
            throw exception;
        }
        // Reached only in the no-row case. Reading then starts
        // from offset 0.
        return 0;
    }

    private int attemptToInsert(KafkaOffset kafkaOffset, RetryContext retryContext) {
        // These attributes describe the operation on the retry context and are written again on
        // every attempt.
        retryContext.setAttribute("batch_size", 1);
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "kafka_offset");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue(TOPIC, kafkaOffset.getTopic()).
                addValue(PARTITION, kafkaOffset.getPartition()).
                addValue(OFFSET, kafkaOffset.getCommittedOffset());
        // With the ON CONFLICT upsert the count is 1 for each row, whether the row was inserted or
        // updated.
        int  result = jdbcTemplate.update(UPSERT_INTO_KAFKA_OFFSET, params);
        logger.debug("Offset {} overridden for the topic {} with partition {} into DB successfully with result code {}"
                ,kafkaOffset.getCommittedOffset(), kafkaOffset.getTopic(), kafkaOffset.getPartition(), result);
       return  result;
    }

    private int[] attemptToBatchInsert(List<KafkaOffset> kafkaOffsets, RetryContext retryContext) {
        retryContext.setAttribute("batch_size", kafkaOffsets.size());
        retryContext.setAttribute("sql_verb", "insert");
        retryContext.setAttribute("table_name", "kafka_offset");
        // createBatch wraps each KafkaOffset as a bean parameter source, so :topic, :partition and
        // :committedOffset resolve through getTopic, getPartition and getCommittedOffset.
        SqlParameterSource[] batchKafkaOffsets = SqlParameterSourceUtils.createBatch(kafkaOffsets.toArray());
        // One batch call runs the upsert once per offset and returns one update count per list
        // entry, in list order.
        int result[] = jdbcTemplate.batchUpdate(UPSERT_INTO_KAFKA_OFFSET, batchKafkaOffsets);

        return result;
    }
}
