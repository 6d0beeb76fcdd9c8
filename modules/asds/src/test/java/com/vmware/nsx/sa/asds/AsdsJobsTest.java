/*
 * Integration test that starts the ASDS application against an embedded Kafka broker and a local
 * PostgreSQL database and checks its jobs end to end. Each test first empties the two cache
 * tables. It then feeds input either as Kafka records or by calling a cleanup service directly,
 * and checks the records written to output topics or the rows left behind. Records are written by
 * short-lived producers and read by short-lived consumers. The consumers wait for the first record
 * and then collect a little longer, so extra answers are seen too.
 */
package com.vmware.nsx.sa.asds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerApi;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerClientFactory;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateListResult;
import com.vmware.nsx.sa.asds.service.AsdsDeleteExpiredVerdictService;
import com.vmware.nsx.sa.asds.service.AsdsDeleteStaleTopicsService;
import com.vmware.nsx.sa.asds.utils.AsdsKafkaUpdateHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

import vmware.nsx.antimalware.CoreAmTypes.AsdsOperation;
import vmware.nsx.antimalware.CoreAmTypes.ReconciledFileVerdict;
import vmware.nsx.antimalware.FileDetails.AsdsAttributeInfoMsg;
import vmware.nsx.antimalware.FileDetails.AsdsAttributeRequestMsg;
import vmware.nsx.antimalware.FileDetails.AsdsAttributeUpdateMsg;
import vmware.nsx.antimalware.FileDetails.FileMsg;

/**
 * The ASDS jobs as the program runs them: embedded Kafka, PostgreSQL on 127.0.0.1:5432 (database
 * asds_test, created here), the trust manager client mocked.
 */
@EmbeddedKafka(partitions = 1, topics = {"ams-asds-requests", "asds-verdict-change"})
@SpringBootTest(classes = AsdsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "kafka.adminProducerConsumer.bootstrapServers=${spring.embedded.kafka.brokers}",
        "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "kafka.adminProducerConsumer.asdsSyncUpdatesTopicName=test-sync-updates",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/asds_test",
        "asds.topics.cleanup.cron.pattern=-"})
class AsdsJobsTest {
    // Milliseconds in one day (24 × 3600 × 1000 = 86,400,000), added to the current time to give
    // rows and messages a TTL that has not yet expired.
    private static final long DAY = 86400000L;

    static {
        // Runs once when the class is initialized, before the Spring context that points at
        // asds_test is built; it connects to the postgres database because asds_test may not exist
        // yet.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "postgres")) {
            // PostgreSQL's CREATE DATABASE has no IF NOT EXISTS form, so the catalog is checked
            // first and later runs reuse the existing database.
            if (!c.createStatement().executeQuery("SELECT 1 FROM pg_database WHERE datname='asds_test'").next()) {
                c.createStatement().execute("CREATE DATABASE asds_test");
            }
        } catch (Exception e) {
            // Rethrowing makes class initialization fail, so no test runs against a missing
            // database.
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    private EmbeddedKafkaBroker broker;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private AsdsDeleteExpiredVerdictService deleteExpiredVerdictService;
    @Autowired
    private AsdsDeleteStaleTopicsService deleteStaleTopicsService;
    @Autowired
    private AsdsKafkaUpdateHelper kafkaUpdateHelper;
    // Replaces the trust manager client factory in the context with a Mockito mock; only the
    // stale-topics test stubs it.
    @MockBean
    private TrustManagerClientFactory trustManagerClientFactory;

    // The database outlives each test and each run, so both tables are cleared. Kafka topics are
    // not, which is why the verdict-change test filters by hash.
    @BeforeEach
    void emptyTables() {
        jdbc.update("DELETE FROM client_cache_mapping");
        jdbc.update("DELETE FROM intercepted_entities");
    }

    @Test
    void bootstrapRequestIsAnsweredWithTheCachedVerdicts() throws Exception {
        // Values follow the table's column order. The sixth is the expiry time in epoch ms, set a
        // day ahead. The last is the flag that, as the expiry test shows, keeps expired rows.
        jdbc.update("INSERT INTO client_cache_mapping VALUES ('boot1', 'ALL', 80, 'VERDICT_MALICIOUS', 5, ?, 'PeExeFile', false)",
                System.currentTimeMillis() + DAY);
        // A request carrying only a node id and no files; the answer is expected on the topic
        // named by the sync-updates property plus '-' and that id.
        send("ams-asds-requests", AsdsAttributeRequestMsg.newBuilder().setTnId("tnBoot").build().toByteArray());

        AsdsAttributeUpdateMsg update = AsdsAttributeUpdateMsg.parseFrom(receive("test-sync-updates-tnBoot").get(0));
        assertEquals(AsdsOperation.OPERATION_ADD, update.getOperation());
        // anyMatch keeps the check independent of whatever else the bootstrap answer lists.
        assertTrue(update.getInfoList().stream().anyMatch(info -> info.getFile().getSha256Hash().equals("boot1")
                && info.getVerdict() == ReconciledFileVerdict.VERDICT_MALICIOUS && info.getScore() == 80));
    }

    @Test
    void cacheMissIsAnsweredFromTheReputationsAndSkipsMalformedAndUnknown() throws Exception {
        // The hash is only in intercepted_entities, not in client_cache_mapping, so the request
        // below cannot be answered from the cache.
        jdbc.update("INSERT INTO intercepted_entities (sha256, verdict_source, file_type, verdict, score, ttl, last_updated) "
                + "VALUES ('miss1', 0, 'PeExeFile', 'SUSPICIOUS', 50, ?, 7)", System.currentTimeMillis() + DAY);
        // A value that is not a valid request is sent first; an answer to the next record shows
        // processing went on past it.
        send("ams-asds-requests", "not a request".getBytes());
        // Of the two hashes, unknown1 is in no table, so the answer must list only miss1.
        send("ams-asds-requests", AsdsAttributeRequestMsg.newBuilder().setTnId("tnMiss")
                .addFile(FileMsg.newBuilder().setSha256Hash("unknown1"))
                .addFile(FileMsg.newBuilder().setSha256Hash("miss1")).build().toByteArray());

        List<byte[]> answers = receive("test-sync-updates-tnMiss");
        // receive collects for three more seconds after the first record, so a count of 1 also
        // shows that no second answer was sent.
        assertEquals(1, answers.size());
        AsdsAttributeUpdateMsg update = AsdsAttributeUpdateMsg.parseFrom(answers.get(0));
        assertEquals(AsdsOperation.OPERATION_UPDATE, update.getOperation());
        assertEquals(1, update.getInfoCount());
        assertEquals("miss1", update.getInfo(0).getFile().getSha256Hash());
        assertEquals(ReconciledFileVerdict.VERDICT_SUSPICIOUS, update.getInfo(0).getVerdict());
    }

    @Test
    void verdictChangesArePassedOnAndTheSameHashTwiceInOnePollIsApplied() throws Exception {
        long ttl = System.currentTimeMillis() + DAY;
        // sent together, so that one poll holds both
        try (Producer<byte[], byte[]> producer = producer()) {
            // Malicious, then benign for the same hash: an ADD followed by a REMOVE is expected,
            // in that order.
            producer.send(new ProducerRecord<>("asds-verdict-change", change("chg1", ReconciledFileVerdict.VERDICT_MALICIOUS, ttl)));
            producer.send(new ProducerRecord<>("asds-verdict-change", change("chg1", ReconciledFileVerdict.VERDICT_BENIGN, ttl)));
        }

        List<AsdsAttributeUpdateMsg> updates = new ArrayList<>();
        // The async topic is shared and not emptied between tests, so only updates for chg1 are
        // kept.
        for (byte[] value : receive("ams-asds-async-updates")) {
            AsdsAttributeUpdateMsg update = AsdsAttributeUpdateMsg.parseFrom(value);
            if (update.getInfo(0).getFile().getSha256Hash().equals("chg1")) {
                updates.add(update);
            }
        }
        assertEquals(List.of(AsdsOperation.OPERATION_ADD, AsdsOperation.OPERATION_REMOVE),
                updates.stream().map(AsdsAttributeUpdateMsg::getOperation).collect(java.util.stream.Collectors.toList()));
        // No row left for chg1 shows the later benign change was applied after the malicious one
        // and not dropped within the poll.
        assertEquals(0, (int) jdbc.queryForObject("SELECT count(*) FROM client_cache_mapping WHERE sha256='chg1'", Integer.class));
    }

    @Test
    void expiredVerdictsArePurgedButNotAllowListedOnes() {
        long future = System.currentTimeMillis() + DAY;
        // exp1 expired (1000 ms after the epoch) and is unflagged, so it must go. exp2 expired but
        // is flagged true, so it stays. exp3 expires a day ahead, so it stays.
        jdbc.update("INSERT INTO client_cache_mapping VALUES ('exp1', 'tn', 90, 'VERDICT_MALICIOUS', 1, 1000, 'PeExeFile', false), "
                + "('exp2', 'tn', 90, 'VERDICT_MALICIOUS', 1, 1000, 'PeExeFile', true), "
                + "('exp3', 'tn', 90, 'VERDICT_MALICIOUS', 1, ?, 'PeExeFile', false)", future);

        // Called directly instead of waiting for a schedule.
        deleteExpiredVerdictService.cleanup();

        // ORDER BY fixes the list order for the comparison; LIKE restricts it to the rows inserted
        // here.
        assertEquals(List.of("exp2", "exp3"), jdbc.queryForList(
                "SELECT sha256 FROM client_cache_mapping WHERE sha256 LIKE 'exp%' ORDER BY sha256", String.class));
    }

    @Test
    void syncTopicsOfNodesUnknownToTheTrustManagerAreDeleted() throws Exception {
        TrustManagerApi api = mock(TrustManagerApi.class);
        when(trustManagerClientFactory.getClient()).thenReturn(api);
        // Three certificates: one used by a TN, one by an SVM and one by a Kafka platform
        // component. Expected below: TN1 and SVM7 keep their topics. TN9, known only through the
        // Kafka certificate, loses its topic, and so does TN2, which has no certificate.
        when(api.getCertificates()).thenReturn(new ObjectMapper().readValue("{\"results\": ["
                + "{\"alias\": \"tn-TN1-cert\", \"used_by\": \"NSX_UA_TN\"},"
                + "{\"alias\": \"svm-SVM7\", \"used_by\": \"NSX_UA_SVM\"},"
                + "{\"alias\": \"kafka-TN9\", \"used_by\": \"NAPP_PLATFORM_KAFKA\"}]}", CertificateListResult.class));
        for (String tnId : List.of("TN1", "SVM7", "TN9", "TN2")) {
            // Each creation must succeed, so a missing topic afterwards can only come from the
            // cleanup.
            assertTrue(kafkaUpdateHelper.createNewSyncUpdateTopic("test-sync-updates-" + tnId));
        }

        deleteStaleTopicsService.cleanup();

        Set<String> topics = kafkaUpdateHelper.listAllTopics(false);
        assertTrue(topics.containsAll(List.of("test-sync-updates-TN1", "test-sync-updates-SVM7")));
        assertFalse(topics.contains("test-sync-updates-TN9"));
        assertFalse(topics.contains("test-sync-updates-TN2"));
        // Deleting a topic that is already gone reports false.
        assertFalse(kafkaUpdateHelper.deleteStaleSyncUpdateTopic("test-sync-updates-TN2"));
    }

    // Builds a serialized verdict-change record; score and update timestamp are fixed, and only
    // hash, verdict and TTL vary.
    private static byte[] change(String sha256, ReconciledFileVerdict verdict, long ttl) {
        return AsdsAttributeInfoMsg.newBuilder().setFile(FileMsg.newBuilder().setSha256Hash(sha256))
                .setVerdict(verdict).setScore(90).setTtl(ttl).setUpdateTimestamp(1).build().toByteArray();
    }

    private Producer<byte[], byte[]> producer() {
        Map<String, Object> props = KafkaTestUtils.producerProps(broker);
        // Holds records for up to 200 ms before sending, so two sends in a row go out in one
        // batch; closing the producer flushes anything still held.
        props.put("linger.ms", 200);
        return new DefaultKafkaProducerFactory<>(props, new ByteArraySerializer(), new ByteArraySerializer()).createProducer();
    }

    private void send(String topic, byte[] value) {
        // One producer per record; leaving the try block closes it and flushes the record before
        // the test goes on.
        try (Producer<byte[], byte[]> producer = producer()) {
            producer.send(new ProducerRecord<>(topic, value));
        }
    }

    /** The values on the topic, waiting up to 30 s for the first. */
    private List<byte[]> receive(String topic) {
        // A group id per topic with auto-commit off; no offsets are committed, so with earliest
        // reset each call reads the topic from its start.
        Map<String, Object> props = KafkaTestUtils.consumerProps("test-" + topic, "false", broker);
        props.put("auto.offset.reset", "earliest");
        // Refreshes topic metadata every 500 ms, so a topic the application creates after
        // subscribing, such as a per-node sync topic, is picked up quickly.
        props.put("metadata.max.age.ms", 500);
        List<byte[]> values = new ArrayList<>();
        try (Consumer<byte[], byte[]> consumer = new DefaultKafkaConsumerFactory<>(props, new ByteArrayDeserializer(),
                new ByteArrayDeserializer()).createConsumer()) {
            consumer.subscribe(List.of(topic));
            long end = System.currentTimeMillis() + 30000;
            // Polls until the first records arrive or 30 s pass; if nothing has come by then, the
            // final poll below is the last chance, else the list stays empty.
            while (System.currentTimeMillis() < end && values.isEmpty()) {
                consumer.poll(Duration.ofMillis(500)).forEach(record -> values.add(record.value()));
            }
            // One more 3 s poll picks up records that arrive shortly after the first, such as the
            // second verdict change.
            consumer.poll(Duration.ofSeconds(3)).forEach(record -> values.add(record.value()));
        }
        return values;
    }
}
