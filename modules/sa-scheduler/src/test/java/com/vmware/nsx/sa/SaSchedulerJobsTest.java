/*
 * Integration test of the scheduler's three sync jobs against a running application context,
 * embedded Kafka, a local PostgreSQL database and two Python servers started from the stubs
 * scripts. The static property source runs before the context starts. It creates the database if
 * needed, makes sure certificates exist, writes the tasks JSON file the analysis server is started
 * with, and registers the servers' ports. Each test seeds rows through JdbcTemplate, calls one
 * job's sync() directly, then checks tables, Kafka topics or the telemetry log. The tests share
 * the database, the tasks file and the static start time, so each one clears its own rows before
 * inserting.
 */
package com.vmware.nsx.sa;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doThrow;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.management.common.exceptions.ErrorCodesRangeAllocation;
import com.vmware.nsx.sa.analystsync.scraper.AnalystSyncDataScraper;
import com.vmware.nsx.sa.common.kafka.exceptions.FailedToPublishMsgException;
import com.vmware.nsx.sa.common.kafka.producer.KafkaProducerService;
import com.vmware.nsx.sa.statusupdate.service.AnalysisStatusUpdateService;
import com.vmware.nsx.sa.telemetry.service.TelemetryPostDataSyncService;
import com.vmware.nsx.sa.telemetry.utils.TelemetryErrorCode;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.context.MessageSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import vmware.nsx.antimalware.CoreAmTypes.ReconciledFileVerdict;
import vmware.nsx.antimalware.FileDetails.AsdsAttributeInfoMsg;
import vmware.nsx.antimalware.MpsAlarms.MpsDependencyStatus;
import vmware.nsx.antimalware.MpsAlarms.MpsRuntimeStatusMsg;
import vmware.nsx.ndr.CloudConnector.FileDetectionInfoMsg.FileVerdict;
import vmware.nsx.ndr.CloudConnector.FileEventMsg;

/**
 * The three scheduled jobs called on the started program: embedded Kafka, PostgreSQL on
 * 127.0.0.1:5432 (database sa_scheduler_test, created here), the malware analysis cloud and
 * telemetry stand-ins of stubs/ started on free ports.
 */
@EmbeddedKafka(partitions = 1, topics = {"file-event", "asds-verdict-change", "ams-alarm-status"})
@SpringBootTest(classes = SaSchedulerServicesApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE,
        properties = {"spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
                "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/sa_scheduler_test",
                "polling.frequency.seconds=3600", "sa.cronPattern.telemetry=-", "sa.cronPattern.statusUpdate=-"})
class SaSchedulerJobsTest {
    // Two levels up from the module's working directory; every script and certificate path is
    // resolved against it.
    private static final File ROOT = new File("../..").getAbsoluteFile();
    // Every process started by standIn, destroyed once after all tests.
    private static final List<Process> STANDINS = new ArrayList<>();
    // 64-character hash values used as sha256 keys; the inserts derive 40- and 32-character sha1
    // and md5 values from the same letter.
    private static final String A = "a".repeat(64);
    private static final String B = "b".repeat(64);
    // Path handed to the analysis server script; tests rewrite it to choose the score and tags
    // returned per task uuid, which the asserts then expect to see stored.
    private static File tasks;
    // Receives the telemetry script's stderr; the telemetry test reads the last line starting with
    // "telemetries: ".
    private static File telemetryLog;
    // Static so it survives JUnit creating a new test instance per test; 0 means not yet recorded.
    private static long started;

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private EmbeddedKafkaBroker broker;
    @Autowired
    private AnalystSyncDataScraper analystSync;
    @Autowired
    private TelemetryPostDataSyncService telemetrySync;
    @Autowired
    private AnalysisStatusUpdateService statusUpdate;
    @SpyBean
    private KafkaProducerService kafkaProducer;
    @Autowired
    private MessageSource messages;

    // Must be static for @DynamicPropertySource and runs before the datasource connects, which is
    // why the database is created here.
    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws Exception {
        // Connects to the default postgres database because the target database may not exist yet;
        // PostgreSQL's CREATE DATABASE has no IF NOT EXISTS, hence the pg_database check.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "postgres")) {
            if (!c.createStatement().executeQuery("SELECT 1 FROM pg_database WHERE datname='sa_scheduler_test'").next()) {
                c.createStatement().execute("CREATE DATABASE sa_scheduler_test");
            }
        }
        File certs = new File(ROOT, "stubs/platform/certs");
        // Certificates are generated only when the truststore is missing; waitFor ensures the
        // files exist before their paths are registered.
        if (!new File(certs, "truststore.p12").exists()) {
            new ProcessBuilder("sh", new File(ROOT, "stubs/platform/make-certs.sh").getPath()).inheritIO().start().waitFor();
        }
        // The same keystore and truststore files feed both the ssl and incluster property pairs.
        String keystore = new File(certs, "keystore.p12").getPath();
        String truststore = new File(certs, "truststore.p12").getPath();
        registry.add("restclient.ssl.ssl-keystore-location", () -> keystore);
        registry.add("restclient.ssl.ssl-truststore-location", () -> truststore);
        registry.add("restclient.ssl.incluster.keystore-path", () -> keystore);
        registry.add("restclient.ssl.incluster.truststore-path", () -> truststore);
        // Starts with an empty task list, so the program's own first scheduled sync finds nothing
        // to rescore.
        tasks = File.createTempFile("analyses", ".json");
        Files.writeString(tasks.toPath(), "{\"tasks\": []}");
        telemetryLog = File.createTempFile("telemetry", ".log");
        // A null log leaves both output streams inherited; only the telemetry server's stderr is
        // captured.
        int analysisCloud = standIn("stubs/malware-analysis-cloud/analysis_cloud_standin.py", null, tasks.getPath());
        int telemetry = standIn("stubs/platform/telemetry_standin.py", telemetryLog);
        registry.add("analyst.api.host", () -> "127.0.0.1:" + analysisCloud);
        registry.add("restclient.telemetry.port", () -> telemetry);
    }

    // Finds a free port by binding port 0 and closing the socket, passes it to the script with
    // --port, then polls it with connects up to 100 times 100 ms apart, about 10 s, before giving
    // up.
    private static int standIn(String script, File log, String... args) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        List<String> command = new ArrayList<>(List.of("python3", new File(ROOT, script).getPath(), "--port", "" + port));
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command).inheritIO();
        // redirectError after inheritIO replaces only stderr, so stdout still goes to the test
        // console.
        STANDINS.add((log == null ? builder : builder.redirectError(log)).start());
        // A successful connect returns the port at once; any connect failure counts as not started
        // yet.
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return port;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException(script + " did not start");
    }

    @BeforeEach
    void noteStart() {
        // the context has started before the first test; the program's scheduled sync runs 5 s after that
        if (started == 0) {
            started = now();
        }
    }

    @AfterAll
    static void stopStandIns() {
        STANDINS.forEach(Process::destroy);
    }

    // A new group id per call plus earliest offset makes each call read every record on the topics
    // from the start, including those sent by earlier syncs and tests.
    private Map<String, List<byte[]>> receive(String... topics) {
        Map<String, Object> props = KafkaTestUtils.consumerProps("test-" + System.nanoTime(), "false", broker);
        props.put("auto.offset.reset", "earliest");
        try (Consumer<byte[], byte[]> consumer = new DefaultKafkaConsumerFactory<>(props, new ByteArrayDeserializer(),
                new ByteArrayDeserializer()).createConsumer()) {
            broker.consumeFromEmbeddedTopics(consumer, topics);
            // Groups values by topic; a topic with no records is absent, so get() on it returns
            // null.
            Map<String, List<byte[]>> values = new java.util.HashMap<>();
            for (ConsumerRecord<byte[], byte[]> r : KafkaTestUtils.getRecords(consumer, 10000, 5)) {
                values.computeIfAbsent(r.topic(), t -> new ArrayList<>()).add(r.value());
            }
            return values;
        }
    }

    private long now() {
        return System.currentTimeMillis();
    }

    // Waits until 10 s after the first test began, past the program's first run at 5 s, so that
    // run cannot overwrite the sync time reset below.
    @Test
    void analystSyncStoresRescoredAnalysesAndPublishesThem() throws Exception {
        // the program's own first run (5 s after start) stores "now" as the sync time and finds nothing
        Thread.sleep(Math.max(0, started + 10_000 - now()));
        jdbc.update("DELETE FROM intercepted_entities WHERE sha256 IN (?, ?)", A, B);
        // Header rows are deleted before their events because they reference events through
        // event_id.
        jdbc.update("DELETE FROM http_header WHERE event_id IN (SELECT id FROM inspection_events WHERE sha256 = ?)", A);
        jdbc.update("DELETE FROM inspection_events WHERE sha256 = ?", A);
        // Moves the stored rescoring sync time back to an old value so the following sync looks
        // back past the rows inserted here.
        jdbc.update("UPDATE sa_configurations SET value = '2000-01-01 00:00:00.000' WHERE key = 'rescoring-sync-time'");
        // Entity A starts BENIGN at 10 and B SUSPICIOUS at 50, each with a ttl one day ahead (now
        // + 86,400,000 ms) and its own task uuid.
        jdbc.update("INSERT INTO intercepted_entities (sha256, verdict_source, sha1, md5, verdict, score, ttl, last_updated, "
                + "analyst_uuid) VALUES (?, 0, ?, ?, 'BENIGN', 10, ?, 0, 'task-a'), (?, 0, ?, ?, 'SUSPICIOUS', 50, ?, 0, "
                + "'task-b')", A, "a".repeat(40), "a".repeat(32), now() + 86400000L, B, "b".repeat(40), "b".repeat(32),
                now() + 86400000L);
        // RETURNING id yields the generated event id, which the header row needs.
        long id = jdbc.queryForObject("INSERT INTO inspection_events (sha256, sha1, md5, file_name, inspection_time, "
                + "client_ip, server_ip, server_port, application_protocol, verdict, score, analyst_uuid, node_type, tn_id, "
                + "analysis_status, is_file_upload) VALUES (?, 'x', 'y', 'setup.exe', ?, '10.0.0.5', '93.184.216.34', 80, "
                + "'APPLICATION_PROTOCOL_HTTP', 'BENIGN', 10, 'task-a', 1, 'tn-1', 'COMPLETED', true) RETURNING id", Long.class,
                A, now());
        jdbc.update("INSERT INTO http_header (event_id, http_method, http_domain, http_path) VALUES (?, "
                + "'HTTP_METHOD_GET', 'example.com', '/setup.exe')", id);
        // The server now reports task-a at 85 with class and family tags and task-b at 10 with
        // none; the asserts expect A to become MALICIOUS 85 with trojan and zeus, and B BENIGN 10
        // with empty tags.
        Files.writeString(tasks.toPath(), "{\"tasks\": [{\"task_uuid\": \"task-a\", \"score\": 85, \"tags\": ["
                + "{\"name\": \"trojan\", \"type\": \"malware_class\"}, {\"name\": \"zeus\", \"type\": \"malware_family\"}]},"
                + "{\"task_uuid\": \"task-b\", \"score\": 10, \"tags\": []}]}");

        analystSync.sync();

        assertThat(jdbc.queryForList("SELECT verdict, score, malware_class, malware_family FROM intercepted_entities "
                + "WHERE sha256 IN (?, ?) ORDER BY sha256", A, B).toString())
                .isEqualTo("[{verdict=MALICIOUS, score=85, malware_class=trojan, malware_family=zeus}, "
                        + "{verdict=BENIGN, score=10, malware_class=, malware_family=}]");
        // Compared as text, the stored value must sort after a fixed year prefix, showing the sync
        // time moved forward.
        assertThat(jdbc.queryForObject("SELECT value FROM sa_configurations WHERE key = 'rescoring-sync-time'",
                String.class)).isGreaterThan("2026");
        // file-event should hold a transfer event for A (built from its inspection event and HTTP
        // header) and a verdict update event for B.
        Map<String, List<byte[]>> topics = receive("file-event", "asds-verdict-change", "ams-alarm-status");
        List<FileEventMsg> ndr = new ArrayList<>();
        for (byte[] value : topics.get("file-event")) {
            ndr.add(FileEventMsg.parseFrom(value));
        }
        assertThat(ndr).anySatisfy(e -> {
            assertThat(e.getFileTransferEvent().getFile().getSha256Hash()).isEqualTo(A);
            assertThat(e.getFileTransferEvent().getDetectionInfo().getVerdict()).isEqualTo(FileVerdict.MALICIOUS);
            assertThat(e.getFileTransferEvent().getFlowInfo().getHttpRequest().getDomain().getFqdn()).isEqualTo("example.com");
            assertThat(e.getFileTransferEvent().getFlowInfo().getIsFileUpload()).isTrue();
        });
        assertThat(ndr).anySatisfy(e -> {
            assertThat(e.getFileVerdictUpdateEvent().getFile().getSha256Hash()).isEqualTo(B);
            assertThat(e.getFileVerdictUpdateEvent().getDetectionInfo().getScore()).isEqualTo(10);
        });
        List<AsdsAttributeInfoMsg> asds = new ArrayList<>();
        for (byte[] value : topics.get("asds-verdict-change")) {
            asds.add(AsdsAttributeInfoMsg.parseFrom(value));
        }
        assertThat(asds).anySatisfy(m -> {
            assertThat(m.getFile().getSha256Hash()).isEqualTo(A);
            assertThat(m.getVerdict()).isEqualTo(ReconciledFileVerdict.VERDICT_MALICIOUS);
            assertThat(m.getScore()).isEqualTo(85);
        });
        // Only the last alarm status message is checked, because the topic also holds messages
        // from earlier syncs.
        List<byte[]> alarms = topics.get("ams-alarm-status");
        assertThat(MpsRuntimeStatusMsg.parseFrom(alarms.get(alarms.size() - 1)).getDependencyStatus(0).getStatus())
                .isEqualTo(MpsDependencyStatus.DEPENDENCY_STATUS_CONNECTED);
    }

    // The first file-event send throws and later sends run normally. After the failed sync, C's
    // score stays 50 and the sync time keeps its reset value; the next sync then stores 10, so
    // nothing is kept when publishing fails.
    @Test
    void analystSyncKeepsItsWindowWhenTheNdrEventCannotBeSent() throws Exception {
        Thread.sleep(Math.max(0, started + 10_000 - now()));
        String c = "c".repeat(64);
        jdbc.update("DELETE FROM intercepted_entities WHERE sha256 = ?", c);
        jdbc.update("UPDATE sa_configurations SET value = '2000-01-01 00:00:00.000' WHERE key = 'rescoring-sync-time'");
        jdbc.update("INSERT INTO intercepted_entities (sha256, verdict_source, sha1, md5, verdict, score, ttl, last_updated, "
                + "analyst_uuid) VALUES (?, 0, ?, ?, 'SUSPICIOUS', 50, ?, 0, 'task-c')", c, "c".repeat(40), "c".repeat(32),
                now() + 86400000L);
        Files.writeString(tasks.toPath(), "{\"tasks\": [{\"task_uuid\": \"task-c\", \"score\": 10, \"tags\": []}]}");
        doThrow(new FailedToPublishMsgException(new IllegalStateException("broker down"), "file-event")).doCallRealMethod()
                .when(kafkaProducer).sendMessage(any(), eq("file-event"));
        String scoreOf = "SELECT score FROM intercepted_entities WHERE sha256 = ?";

        analystSync.sync();
        assertThat(jdbc.queryForObject(scoreOf, Integer.class, c)).isEqualTo(50);
        assertThat(jdbc.queryForObject("SELECT value FROM sa_configurations WHERE key = 'rescoring-sync-time'",
                String.class)).isEqualTo("2000-01-01 00:00:00.000");

        analystSync.sync();
        assertThat(jdbc.queryForObject(scoreOf, Integer.class, c)).isEqualTo(10);
    }

    // Deletes the stored telemetry sync time and empties both tables. It then inserts five events
    // one minute old: host tn tel-h gets t1 (80, analysed), t2 (5), t3 (ERROR, -100) and t5
    // (IN_PROGRESS), and gateway tel-g gets t4 (50). non_benign_table copies scores of at least 30
    // (t1, t4), and t1 is marked blocked. Expected: one each of malicious, benign and unknown on
    // host, one suspicious on gateway, one blocked on host, and 4 files on tel-h as the host
    // maximum.
    @Test
    void telemetryPostsTheCountsSinceTheLastSync() throws Exception {
        jdbc.update("DELETE FROM sa_configurations WHERE key = 'telemetry-sync-time'");
        jdbc.update("TRUNCATE non_benign_table, inspection_events");
        long t = now() - 60000;
        jdbc.update("INSERT INTO inspection_events (sha256, inspection_time, score, node_type, tn_id, analysis_status, "
                + "analyst_uuid) VALUES ('t1', ?, 80, 1, 'tel-h', 'COMPLETED', 'u1'), ('t2', ?, 5, 1, 'tel-h', "
                + "'COMPLETED', null), ('t3', ?, -100, 1, 'tel-h', 'ERROR', null), ('t4', ?, 50, 2, 'tel-g', "
                + "'COMPLETED', null), ('t5', ?, 5, 1, 'tel-h', 'IN_PROGRESS', null)", t, t + 1, t + 2, t + 3, t + 4);
        jdbc.update("INSERT INTO non_benign_table SELECT * FROM inspection_events WHERE tn_id IN ('tel-h', 'tel-g') "
                + "AND score >= 30");
        jdbc.update("UPDATE non_benign_table SET is_blocked = true WHERE sha256 = 't1'");

        telemetrySync.sync();

        String posted = null;
        // Keeps the last matching line, so the latest post wins if the log holds several.
        for (String line : Files.readAllLines(telemetryLog.toPath())) {
            if (line.startsWith("telemetries: ")) {
                posted = line.substring("telemetries: ".length());
            }
        }
        JsonNode values = new ObjectMapper().readTree(posted);
        assertThat(values.size()).isEqualTo(12);
        assertThat(values.get("MPS_TOTAL_NO_OF_MALICIOUS_FILES_DETECTED_HOST").get("value").asText()).isEqualTo("1");
        assertThat(values.get("MPS_TOTAL_NO_OF_BENIGN_FILES_DETECTED_HOST").get("value").asText()).isEqualTo("1");
        assertThat(values.get("MPS_TOTAL_NO_OF_UNKNOWN_FILES_DETECTED_HOST").get("value").asText()).isEqualTo("1");
        assertThat(values.get("MPS_TOTAL_NO_OF_SUSPICIOUS_FILES_DETECTED_GATEWAY").get("value").asText()).isEqualTo("1");
        assertThat(values.get("MPS_TOTAL_NO_OF_FILES_BLOCKED_HOST").get("value").asText()).isEqualTo("1");
        assertThat(values.get("MPS_MAX_NO_OF_FILES_ANALYSED_ON_HOST").get("value").asText()).isEqualTo("4");
        // The sync time is stored as epoch milliseconds and must be later than the inserted
        // events.
        assertThat(Long.parseLong(jdbc.queryForObject("SELECT value FROM sa_configurations WHERE key = "
                + "'telemetry-sync-time'", String.class))).isGreaterThan(t);
    }

    // Each code's id must fall in the first range of the enum's annotation, and "api." + id must
    // resolve to a message that ends with "failed: x" when given the argument "x".
    @Test
    void telemetryErrorIdsLieInTheirRangeAndHaveTexts() {
        ErrorCodesRangeAllocation.Range range = TelemetryErrorCode.class.getAnnotation(ErrorCodesRangeAllocation.class).ranges()[0];
        for (TelemetryErrorCode code : TelemetryErrorCode.values()) {
            assertThat(code.getId()).isBetween(range.start(), range.end());
            assertThat(messages.getMessage("api." + code.getId(), new Object[] {"x"}, Locale.ROOT)).endsWith("failed: x");
        }
    }

    // Events in progress for 6 h become ERROR with UNKNOWN verdict and score -100, while one in
    // progress for 1 h stays and a completed one is untouched; the cut-off therefore lies between
    // 1 and 6 hours.
    @Test
    void statusUpdateMarksAnalysesStuckInProgressAsError() {
        jdbc.update("DELETE FROM inspection_events WHERE tn_id = 'stuck'");
        long hour = 3600000L;
        jdbc.update("INSERT INTO inspection_events (sha256, inspection_time, tn_id, analysis_status) VALUES "
                + "('s-old', ?, 'stuck', 'IN_PROGRESS'), ('s-new', ?, 'stuck', 'IN_PROGRESS'), ('s-done', ?, 'stuck', "
                + "'COMPLETED')", now() - 6 * hour, now() - hour, now() - 6 * hour);

        statusUpdate.sync();

        assertThat(jdbc.queryForList("SELECT sha256, analysis_status, error_code, verdict, score FROM inspection_events "
                + "WHERE tn_id = 'stuck' ORDER BY sha256").toString()).isEqualTo(
                "[{sha256=s-done, analysis_status=COMPLETED, error_code=null, verdict=null, score=null}, "
                        + "{sha256=s-new, analysis_status=IN_PROGRESS, error_code=null, verdict=null, score=null}, "
                        + "{sha256=s-old, analysis_status=ERROR, error_code=9001, verdict=UNKNOWN, score=-100}]");
    }
}
