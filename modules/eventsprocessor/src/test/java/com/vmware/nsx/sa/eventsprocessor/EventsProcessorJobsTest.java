/*
 * Runs the whole events processor in a Spring Boot context and checks its effects end to end:
 * tests publish file-seen messages to an embedded Kafka topic, then query PostgreSQL through
 * JdbcTemplate and read the processor's output topics until the expected rows and messages appear.
 * Set-up order matters: the static block recreates the database when the class is initialized,
 * before the context opens its data source, and druidStandIn starts the local Druid process and
 * registers its port while the context is built. The message tests each make a random hash, so
 * their rows and records stay apart in the shared database and topics. The restart test drives the
 * rebalance listener directly through a MockConsumer and touches only the offset table.
 */
package com.vmware.nsx.sa.eventsprocessor;

import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.await;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.fileSeen;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.newSha256;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.receive;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vmware.nsx.sa.eventsprocessor.kafka.KafkaConsumerRebalanceListener;
import com.vmware.nsx.sa.eventsprocessor.kafka.dao.OffsetManagerDao;
import com.vmware.nsx.sa.eventsprocessor.model.KafkaOffset;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.kafka.clients.consumer.MockConsumer;
import org.apache.kafka.clients.consumer.OffsetResetStrategy;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import vmware.nsx.antimalware.CoreAmTypes.ReconciledFileVerdict;
import vmware.nsx.antimalware.FileDetails.AsdsAttributeInfoMsg;
import vmware.nsx.antimalware.FileDetails.FileMsg;
import vmware.nsx.antimalware.FileDetails.FileSeenInfoMsg.NodeType;
import vmware.nsx.antimalware.MpsAlarms.MpsDependency;
import vmware.nsx.antimalware.MpsAlarms.MpsDependencyStatus;
import vmware.nsx.antimalware.MpsAlarms.MpsRuntimeStatusMsg;
import vmware.nsx.antimalware.MpsAlarms.MpsService;
import vmware.nsx.ndr.CloudConnector.FileEventMsg;
import vmware.nsx.ndr.CloudConnector.FlowEndpointMsg;

/**
 * The events processor as it runs: embedded Kafka, PostgreSQL on 127.0.0.1:5432 (database
 * eventsprocessor_test, made here) and the Druid stand-in (stubs/druid) holding one VM.
 */
@EmbeddedKafka(partitions = 1, topics = "test-file-seen")
@SpringBootTest(classes = EventsProcessorApp.class, webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "kafka.eventsProcessorProducerConsumer.bootStrapServers=${spring.embedded.kafka.brokers}",
        "kafka.eventsProcessorProducerConsumer.fileSeenEventsTopicName=test-file-seen",
        "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/eventsprocessor_test",
        "heartbeat.databaseconnection.seconds=1"})
class EventsProcessorJobsTest {
    // Same ID as the one VM row given to the Druid process; the NDR message must carry it back as
    // the client's VM UUID.
    private static final String VM_ID = "11111111-2222-3333-4444-555555555555";

    private static Process druid;

    static {
        // Runs at class initialization, before Spring builds the context and its data source
        // connects, so the database exists and is empty by then; an error here fails class
        // initialization.
        EventsTestSupport.recreateDatabase("eventsprocessor_test");
    }

    @Autowired
    private EmbeddedKafkaBroker broker;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private OffsetManagerDao offsetManagerDao;

    @DynamicPropertySource
    static void druidStandIn(DynamicPropertyRegistry registry) throws Exception {
        Path rows = Files.createTempFile("druid-rows", ".json");
        Files.writeString(rows, "{\"dataSources\": {\"pace2druid_manager_realization_config\": [{\"__time\": "
                + "\"2024-01-01T00:00:00Z\", \"config_type\": \"VM\", \"site_id\": \"default\", \"mp_uuid\": \"" + VM_ID
                + "\", \"display_name\": \"web-1\", \"ip_addresses\": [\"10.0.0.5\"], \"deleted\": \"false\","
                + " \"deletion_time\": 0, \"epoch\": 1}]}}");
        // Port 0 lets the script choose a free port; the script path is relative, so the test must
        // run from the module directory.
        druid = new ProcessBuilder("python3", "../../stubs/druid/druid_standin.py", "--port", "0", rows.toString()).start();
        // Blocks until the script prints its first line, which is expected to end with ':' and the
        // port; the text after the last colon becomes timeseriesdb.api.port.
        String line = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine();
        registry.add("timeseriesdb.api.port", () -> line.substring(line.lastIndexOf(':') + 1).trim());
    }

    @AfterAll
    static void stopDruid() {
        druid.destroy();
    }

    @Test
    void fileSeenEventIsStoredAndPassedOn() throws Exception {
        String sha256 = newSha256();
        send(broker, "test-file-seen", fileSeen(sha256, 80, NodeType.NODE_TYPE_GATEWAY, "10.0.0.5").toByteArray());

        // The assertions after this read once without waiting, so they expect their rows to exist
        // by the time this row does; the wait lasts 30 s at most.
        await(() -> count("non_benign_table", sha256) == 1);
        assertEquals(1, count("inspection_events", sha256));
        assertEquals("/setup.exe", jdbc.queryForObject("SELECT h.http_path FROM http_header h JOIN inspection_events e"
                + " ON e.id = h.event_id WHERE e.sha256 = ?", String.class, sha256));
        assertEquals(Map.of("verdict", "MALICIOUS", "score", 80, "malware_class", "trojan"), jdbc.queryForMap(
                "SELECT verdict, score, malware_class FROM intercepted_entities WHERE sha256 = ? AND verdict_source = 0", sha256));
        assertEquals(1, jdbc.queryForList("SELECT 1 FROM malware_family WHERE malware_family_name = 'Emotet'").size());
        // The sum covers all of summary_table, which the other tests' messages also feed, so only
        // a lower bound of 1 is checked.
        assertTrue(jdbc.queryForObject("SELECT sum(local_inspection_count) FROM summary_table", Long.class) >= 1);

        // receive stops polling once a record with this hash arrives; the stream then picks that
        // record out of the batch, which can also hold other tests' records.
        FileEventMsg ndr = FileEventMsg.parseFrom(receive(broker, "file-event", v -> ndrSha(v).equals(sha256)).stream()
                .filter(v -> ndrSha(v).equals(sha256)).findFirst().orElseThrow());
        // The VM UUID travels as two longs; getLeft and getRight become the most and least
        // significant bits of the java.util.UUID.
        FlowEndpointMsg client = ndr.getFileTransferEvent().getFlowInfo().getClient();
        // VM looked up by the client IP in Druid
        assertEquals(VM_ID, new UUID(client.getVmUuid().getLeft(), client.getVmUuid().getRight()).toString());
        assertEquals(FlowEndpointMsg.IpMaskType.IP_MASK_TYPE_PRIVATE, client.getIpMask());
        assertTrue(ndr.getFileTransferEvent().getBlock());

        assertTrue(receive(broker, "filehash-from-clients", v -> sha256.equals(fileSha(v))).stream()
                .anyMatch(v -> sha256.equals(fileSha(v))));
        assertTrue(receive(broker, "asds-verdict-change", v -> sha256.equals(asdsSha(v))).stream()
                .anyMatch(v -> sha256.equals(asdsSha(v)) && asdsVerdict(v) == ReconciledFileVerdict.VERDICT_MALICIOUS));
    }

    @Test
    void malformedMessageIsSkippedAndTheNextOneProcessed() throws Exception {
        String sha256 = newSha256();
        // The three leading bytes go first as a record the processor must skip; send returns the
        // offset of the valid second message only.
        long last = send(broker, "test-file-seen", new byte[] {(byte) 0xff, 1, 2},
                fileSeen(sha256, 10, NodeType.NODE_TYPE_HOST, "10.9.9.9").toByteArray());

        // The stored offset is expected to be the next one to read: if the valid message landed at
        // 7, the wait ends at 8, which also shows that the bad record before it did not stop
        // consumption.
        await(() -> offsetManagerDao.readOffset("test-file-seen", 0) == last + 1);
        assertEquals(1, count("inspection_events", sha256));
        // Score 10 from a host node: stored as an inspection event but expected to stay out of
        // non_benign_table.
        assertEquals(0, count("non_benign_table", sha256));
    }

    @Test
    void databaseHeartbeatIsPublished() {
        // heartbeat.databaseconnection.seconds=1 makes status messages frequent; receive waits up
        // to 30 s for one that reports the events processor's database as connected.
        assertTrue(receive(broker, "ams-alarm-status", EventsProcessorJobsTest::eventsProcessorDatabaseConnected).stream()
                .anyMatch(EventsProcessorJobsTest::eventsProcessorDatabaseConnected));
    }

    @Test
    void restartResumesAfterTheLastRecordRead() {
        // A topic apart from test-file-seen, so offsets the running processor stores for its own
        // topic do not mix with these.
        TopicPartition partition = new TopicPartition("restart-test", 0);
        // MockConsumer needs no broker; seek and position move a local cursor only, so the
        // listener's effect shows directly in position.
        MockConsumer<String, String> consumer = new MockConsumer<>(OffsetResetStrategy.EARLIEST);
        consumer.assign(List.of(partition));
        KafkaConsumerRebalanceListener listener = new KafkaConsumerRebalanceListener(offsetManagerDao);
        listener.setConsumer(consumer);

        // nothing read yet: revoked at position 0, resumed at 0
        consumer.seek(partition, 0);
        listener.onPartitionsRevoked(List.of(partition));
        listener.onPartitionsAssigned(List.of(partition));
        assertEquals(0, consumer.position(partition));

        // a batch stored record 0 as done
        KafkaOffset offset = new KafkaOffset();
        offset.setTopic("restart-test");
        offset.setCommittedOffset(0);
        // Stores 0 as the committed offset of the topic; the next assignment must seek one past
        // it, to 1.
        offsetManagerDao.saveOffsets(List.of(offset));
        listener.onPartitionsAssigned(List.of(partition));
        assertEquals(1, consumer.position(partition));

        // records 0 to 4 read when the partition is revoked
        consumer.seek(partition, 5);
        // Revoking at position 5 must record that position so the next assignment resumes at 5,
        // replacing the 0 saved above.
        listener.onPartitionsRevoked(List.of(partition));
        listener.onPartitionsAssigned(List.of(partition));
        assertEquals(5, consumer.position(partition));
    }

    private int count(String table, String sha256) {
        // The table name is joined into the SQL text, and callers here pass only fixed table
        // names; the hash is a bound parameter.
        return jdbc.queryForObject("SELECT count(*) FROM " + table + " WHERE sha256 = ?", Integer.class, sha256);
    }

    // A record that fails to parse yields an empty string, so filters comparing it with a
    // generated hash reject it.
    private static String ndrSha(byte[] value) {
        try {
            return FileEventMsg.parseFrom(value).getFileTransferEvent().getFile().getSha256Hash();
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }

    private static String fileSha(byte[] value) {
        try {
            return FileMsg.parseFrom(value).getSha256Hash();
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }

    private static String asdsSha(byte[] value) {
        try {
            return AsdsAttributeInfoMsg.parseFrom(value).getFile().getSha256Hash();
        } catch (InvalidProtocolBufferException e) {
            return "";
        }
    }

    // Returns null on a parse failure; the caller reaches it only after asdsSha matched, and null
    // compares unequal to VERDICT_MALICIOUS.
    private static ReconciledFileVerdict asdsVerdict(byte[] value) {
        try {
            return AsdsAttributeInfoMsg.parseFrom(value).getVerdict();
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    // True only when one dependency entry names the events processor service, the database
    // dependency and the connected status together; an undecodable record gives false.
    private static boolean eventsProcessorDatabaseConnected(byte[] value) {
        try {
            return MpsRuntimeStatusMsg.parseFrom(value).getDependencyStatusList().stream()
                    .anyMatch(s -> s.getService() == MpsService.SA_EVENTS_PROCESSOR
                            && s.getDependency() == MpsDependency.DEPENDENCY_DATABASE
                            && s.getStatus() == MpsDependencyStatus.DEPENDENCY_STATUS_CONNECTED);
        } catch (InvalidProtocolBufferException e) {
            return false;
        }
    }
}
