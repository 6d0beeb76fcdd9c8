/*
 * End-to-end tests that start the whole application on a random port and drive its REST endpoints
 * with TestRestTemplate, checking JSON responses, database effects and Kafka messages. The static
 * properties hook runs before the Spring context is built. It creates the test database, runs the
 * broker script and makes certificates. It then launches three helper HTTP servers through standIn
 * and feeds their ports into the configuration. rows() reloads the same data before each test,
 * every request goes through call(), which adds the role header, and the helper processes are
 * destroyed once after all tests.
 */
package com.vmware.nsx.sa.webservice;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.vmware.nsx.sa.common.core.SaCommonCoreConstants;
import com.vmware.nsx.sa.webservice.app.Application;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import vmware.nsx.antimalware.FileDetails;

/**
 * The web service's jobs through HTTP on the started application, against PostgreSQL (database
 * sa_webservice_test on 127.0.0.1:5432, user postgres/postgres), the Kafka broker of stubs/kafka
 * on 127.0.0.1:9092 (started here when nothing listens there) and the policy manager, monitor and
 * trust manager stand-ins of stubs/.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebServiceJobsTest {

    /**
     * Prefix prepended to every path passed to call().
     */
    private static final String BASE = "/api/v1/malware-prevention";
    /**
     * Two directories up from the working directory; the stubs/ scripts are resolved from here,
     * which is the repository root when tests run in modules/webservice.
     */
    private static final File ROOT = new File("../..").getAbsoluteFile();
    private static final List<Process> STANDINS = new ArrayList<>();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbc;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) throws Exception {
        // Connects to the default postgres database because the test database may not exist yet;
        // PostgreSQL's CREATE DATABASE has no IF NOT EXISTS form, hence the pg_database lookup
        // first.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres",
                "postgres")) {
            if (!c.createStatement().executeQuery("select 1 from pg_database where datname = 'sa_webservice_test'")
                    .next()) {
                c.createStatement().execute("create database sa_webservice_test");
            }
        }
        registry.add("spring.datasource.url", () -> "jdbc:postgresql://127.0.0.1:5432/sa_webservice_test");
        // Blocks until the broker script exits; if the script never returned, the context would
        // never start.
        new ProcessBuilder("bash", new File(ROOT, "stubs/kafka/start.sh").getPath()).inheritIO().start().waitFor();

        File certs = new File(ROOT, "stubs/platform/certs");
        // Only the presence of truststore.p12 is checked; when it exists the certificate script is
        // skipped entirely.
        if (!new File(certs, "truststore.p12").exists()) {
            new ProcessBuilder("sh", new File(ROOT, "stubs/platform/make-certs.sh").getPath()).inheritIO().start()
                    .waitFor();
        }
        // The egress and in-cluster REST clients get the same keystore and truststore.
        for (String kind : new String[] {"egress", "incluster"}) {
            registry.add("restclient.ssl." + kind + ".keystore-path", () -> new File(certs, "keystore.p12").getPath());
            registry.add("restclient.ssl." + kind + ".truststore-path",
                    () -> new File(certs, "truststore.p12").getPath());
        }
        // Each helper server gets its own free port; the three calls run in turn, each blocking
        // until its server accepts connections.
        int nsxManager = standIn("stubs/nsx-manager/nsx_manager_standin.py");
        int monitor = standIn("stubs/platform/monitor_standin.py");
        int trustManager = standIn("stubs/platform/trustmanager_standin.py",
                new File(ROOT, "stubs/platform/certificates-example.json").getPath());
        // Ports sit in effectively final locals, so each supplier returns a fixed value.
        registry.add("restclient.nsxmanager.port", () -> nsxManager);
        registry.add("restclient.monitor.port", () -> monitor);
        registry.add("restclient.trustmanager.port", () -> trustManager);
    }

    /**
     * Finds a free port by binding port 0, then runs python3 script --port N plus any extra args.
     * It then tries TCP connects up to 100 times, 100 ms apart (about 10 seconds), and returns the
     * port on the first success. Any failure surfaces as IllegalStateException, which aborts the
     * property hook and so the context.
     */
    private static int standIn(String script, String... args) {
        try {
            int port;
            // The probe socket is closed before the script starts, leaving the port free for it to
            // bind.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            List<String> command = new ArrayList<>(List.of("python3", new File(ROOT, script).getPath(),
                    "--port", String.valueOf(port)));
            command.addAll(List.of(args));
            // Registered before the wait, so the process is already listed for @AfterAll even if
            // it never starts listening.
            STANDINS.add(new ProcessBuilder(command).inheritIO().start());
            for (int i = 0; i < 100; i++) {
                // A successful connect means the server is listening; the socket is closed at
                // once.
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    return port;
                } catch (Exception notYet) {
                    Thread.sleep(100);
                }
            }
            // Reached only after all 100 attempts failed.
            throw new IllegalStateException(script + " did not start");
        } catch (Exception e) {
            // Wraps the checked IOException and InterruptedException, and also rewraps the timeout
            // exception thrown just above.
            throw new IllegalStateException(e);
        }
    }

    @AfterAll
    static void stopStandIns() {
        // Processes are destroyed without waiting for them to exit.
        STANDINS.forEach(Process::destroy);
    }

    /**
     * Empties all seven tables and reloads one data set before every test, so changes made by one
     * test do not leak into the next. aaa1 has two events (times 1000 and 3000, score 95,
     * MALICIOUS, the first blocked). bbb2 has one event at 2000 (score 45, SUSPICIOUS, node_type
     * 2), and ccc3 one at 1500 (score 5, BENIGN).
     */
    @BeforeEach
    void rows() {
        jdbc.execute("TRUNCATE inspection_events, non_benign_table, summary_table, allow_list_table, "
                + "intercepted_entities, malware_class, malware_family");
        jdbc.execute("INSERT INTO inspection_events(sha256, sha1, md5, file_name, file_type, file_size, inspection_time, "
                + "client_ip, client_vm_id, server_ip, application_protocol, is_blocked, is_allow_listed, verdict, score, "
                + "malware_class, malware_family, node_type, tn_id, analysis_status, analyst_uuid) VALUES "
                + "('aaa1','s1','m1','evil.exe','PeExeFile',1000,1000,'10.0.0.1','vm-1','10.0.0.9',"
                + "'APPLICATION_PROTOCOL_HTTP',true,false,'MALICIOUS',95,'trojan','zeus',1,'tn-1','COMPLETED','task-1'),"
                + "('aaa1','s1','m1','evil2.exe','PeExeFile',1000,3000,'10.0.0.2','vm-2','10.0.0.9',"
                + "'APPLICATION_PROTOCOL_HTTP',false,false,'MALICIOUS',95,'trojan','zeus',1,'tn-1','COMPLETED',null),"
                + "('bbb2','s2','m2','sus.doc','Document',500,2000,'10.0.0.3','vm-3','10.0.0.8',"
                + "'APPLICATION_PROTOCOL_SMB',false,false,'SUSPICIOUS',45,'dropper','emotet',2,'gw-1','COMPLETED',null),"
                + "('ccc3','s3','m3','ok.txt','Text',10,1500,'10.0.0.4','vm-4','10.0.0.8',"
                + "'APPLICATION_PROTOCOL_FTP',false,false,'BENIGN',5,null,null,1,'tn-2','COMPLETED',null)");
        // Copies the rows scoring 30 or more (both aaa1 rows and bbb2, not ccc3); SELECT * needs
        // non_benign_table to have the same columns in the same order as inspection_events.
        jdbc.execute("INSERT INTO non_benign_table SELECT * FROM inspection_events WHERE score >= 30");
        jdbc.execute("INSERT INTO summary_table VALUES (0, 3, 1, 1, 0, 0)");
        // Gives aaa1 a cached reputation entry; no other file has one.
        jdbc.execute("INSERT INTO intercepted_entities(sha256, verdict_source, sha1, md5, file_name, file_type, verdict, "
                + "malware_category, publisher_signature_status, score, ttl, last_updated) VALUES "
                + "('aaa1',0,'s1','m1','evil.exe','PeExeFile','MALICIOUS','NOT_MALWARE','UNKNOWN',95,99999,1000)");
        // Lookup values for auto-complete; zeroaccess has no event but still matches the ZE prefix
        // in autoCompleteAndSearch.
        jdbc.execute("INSERT INTO malware_class VALUES ('trojan'),('dropper')");
        jdbc.execute("INSERT INTO malware_family VALUES ('zeus'),('emotet'),('zeroaccess')");
    }

    /**
     * Sends a JSON request with the role Base64-encoded from UTF-8 in X-Nsx-Roles, so auditor goes
     * out as YXVkaXRvcg==; a null role omits the header. The response is returned whatever its
     * status, since TestRestTemplate does not throw on error statuses.
     */
    private ResponseEntity<JsonNode> call(HttpMethod method, String path, String role, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (role != null) {
            headers.set("X-Nsx-Roles", Base64.getEncoder().encodeToString(role.getBytes(StandardCharsets.UTF_8)));
        }
        // Content type is set even for bodiless GET and DELETE calls.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(BASE + path, method, new HttpEntity<>(body, headers), JsonNode.class);
    }

    /**
     * GET as auditor that fails the test unless the status is 200, then returns the body.
     */
    private JsonNode get(String path) {
        ResponseEntity<JsonNode> response = call(HttpMethod.GET, path, "auditor", null);
        assertThat(response.getStatusCodeValue()).isEqualTo(200);
        return response.getBody();
    }

    /**
     * Collects inspection_time of each result in response order, so containsExactly also checks
     * the sort.
     */
    private static List<Long> times(JsonNode result) {
        List<Long> times = new ArrayList<>();
        result.get("results").forEach(e -> times.add(e.get("inspection_time").asLong()));
        return times;
    }

    @Test
    void eventsListFilterAndStatistics() {
        // Ascending sort over all four events: 1000 (aaa1), 1500 (ccc3), 2000 (bbb2), 3000 (aaa1).
        assertThat(times(get("/events?start_time=0&end_time=5000&sort_ascending=true")))
                .containsExactly(1000L, 1500L, 2000L, 3000L);
        // Only the two aaa1 events are MALICIOUS; without sort_ascending they come newest first,
        // 3000 then 1000.
        JsonNode malicious = get("/events?start_time=0&end_time=5000&verdict=MALICIOUS");
        assertThat(malicious.get("result_count").asLong()).isEqualTo(2);
        assertThat(times(malicious)).containsExactly(3000L, 1000L);

        // Without sampling the result is a single total: 4 events, 2 malicious, 1 blocked (the
        // first aaa1 row).
        JsonNode total = get("/events/statistics?start_time=0&end_time=5000").get("results").get(0);
        assertThat(total.get("number_of_inspections").asLong()).isEqualTo(4);
        assertThat(total.get("number_of_malicious_inspections").asInt()).isEqualTo(2);
        assertThat(total.get("number_of_blocked_inspections").asInt()).isEqualTo(1);
        // With sampled_statistics=true the first window counts bbb2 as its one suspicious event.
        JsonNode sampled = get("/events/statistics?start_time=0&end_time=3600000&sampled_statistics=true");
        assertThat(sampled.get("results").get(0).get("number_of_suspicious_inspections").asInt()).isEqualTo(1);
        // Both zeus events count toward zeus; the check matches serialized JSON text, so field
        // order matters.
        assertThat(get("/events/statistics-by-threat-family?start_time=0&end_time=5000").toString())
                .contains("{\"threat_family\":\"zeus\",\"number_of_inspections\":2}");
    }

    @Test
    void inspectedFilesListDetailsAndScoreHistogram() {
        // Counts distinct files, not events: aaa1, bbb2 and ccc3 give 3. Sorted by threat score,
        // aaa1 (95) comes first with its two events as inspections_count.
        JsonNode files = get("/inspected-files?start_time=0&end_time=5000&sort_by=THREAT_SCORE");
        assertThat(files.get("result_count").asLong()).isEqualTo(3);
        assertThat(files.get("results").get(0).get("sha256").asText()).isEqualTo("aaa1");
        assertThat(files.get("results").get(0).get("inspections_count").asInt()).isEqualTo(2);

        // aaa1's details gather both file names and count two workloads, vm-1 and vm-2; the stored
        // APPLICATION_PROTOCOL_HTTP is reported as HTTP.
        JsonNode details = get("/inspected-files/details?start_time=0&end_time=5000&sha256=aaa1").get("results").get(0);
        assertThat(details.get("file_name").toString()).contains("evil.exe", "evil2.exe");
        assertThat(details.get("workloads_affected_count").asInt()).isEqualTo(2);
        assertThat(details.get("protocol").asText()).isEqualTo("HTTP");

        // Ten buckets: score 5 lands in bucket 0, 45 in bucket 4 and both 95 events in bucket 9.
        JsonNode histogram = get("/events/statistics-by-threat-score?start_time=0&end_time=5000").get("results");
        assertThat(histogram).hasSize(10);
        assertThat(histogram.get(0).get("number_of_inspections").asLong()).isEqualTo(1);
        assertThat(histogram.get(4).get("number_of_inspections").asLong()).isEqualTo(1);
        assertThat(histogram.get(9).get("number_of_inspections").asLong()).isEqualTo(2);
    }

    @Test
    void scoreThirtyIsCountedOnlyInTheBenignBucketOfTheHistogram() {
        // The score-30 event goes only into non_benign_table and summary_table, not
        // inspection_events. It must appear once, in bucket 2, while bucket 9 keeps exactly its
        // two aaa1 events.
        jdbc.execute("INSERT INTO non_benign_table(sha256, inspection_time, score, tn_id) VALUES ('ddd4', 4000, 30, 'tn-1')");
        jdbc.execute("INSERT INTO summary_table VALUES (4000, 1, 0, 0, 0, 1)");
        JsonNode histogram = get("/events/statistics-by-threat-score?start_time=0&end_time=5000").get("results");
        assertThat(histogram.get(2).get("number_of_inspections").asLong()).isEqualTo(1);
        assertThat(histogram.get(9).get("number_of_inspections").asLong()).isEqualTo(2);
    }

    @Test
    void allowListAddListRemovePublishesVerdictUpdates() throws Exception {
        // Partition 0 of asds-verdict-change, where allow-list changes arrive as protobuf
        // AsdsAttributeInfoMsg records.
        TopicPartition topic = new TopicPartition("asds-verdict-change", 0);
        // assign() is used instead of subscribe(), so no consumer group id is needed and no
        // offsets are committed.
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(
                Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:9092"),
                new ByteArrayDeserializer(), new ByteArrayDeserializer())) {
            consumer.assign(List.of(topic));
            consumer.seekToEnd(List.of(topic));
            // seekToEnd is lazy; position() resolves it now, before the POST, so the later poll
            // neither misses this test's update nor reads older ones.
            consumer.position(topic);

            // Adding aaa1 as security_engineer must publish an update marking it allow-listed,
            // with the allow-listed TTL constant.
            assertThat(call(HttpMethod.POST, "/allow-list", "security_engineer",
                    Map.of("file_hashes", List.of(Map.of("sha256", "aaa1", "sha1", "s1", "md5", "m1"))))
                    .getStatusCodeValue()).isEqualTo(200);
            FileDetails.AsdsAttributeInfoMsg added = FileDetails.AsdsAttributeInfoMsg.parseFrom(next(consumer));
            assertThat(added.getFile().getSha256Hash()).isEqualTo("aaa1");
            assertThat(added.getIsAllowListed()).isTrue();
            assertThat(added.getTtl()).isEqualTo(SaCommonCoreConstants.DEFAULT_TTL_FOR_ALLOW_LISTED_FILE);

            // The entry carries aaa1's cached MALICIOUS verdict from intercepted_entities and two
            // hits, matching its two events.
            JsonNode list = get("/allow-list");
            assertThat(list.get("result_count").asLong()).isEqualTo(1);
            assertThat(list.get("results").get(0).get("verdict").asText()).isEqualTo("MALICIOUS");
            assertThat(list.get("results").get(0).get("number_of_hits").asInt()).isEqualTo(2);

            // DELETE without sha256 is refused with this exact error text and leaves the list
            // unchanged.
            ResponseEntity<JsonNode> noHash = call(HttpMethod.DELETE, "/allow-list", "security_engineer", null);
            assertThat(noHash.getStatusCode().isError()).isTrue();
            assertThat(noHash.getBody().get("error_message").asText()).isEqualTo("Invalid arguments: : No Arguments specified");
            assertThat(get("/allow-list").get("result_count").asLong()).isEqualTo(1);

            // Deleting by sha256 returns 204, publishes an update with is_allow_listed false, and
            // leaves the list empty.
            assertThat(call(HttpMethod.DELETE, "/allow-list?sha256=aaa1", "security_engineer", null)
                    .getStatusCodeValue()).isEqualTo(204);
            FileDetails.AsdsAttributeInfoMsg removed = FileDetails.AsdsAttributeInfoMsg.parseFrom(next(consumer));
            assertThat(removed.getFile().getSha256Hash()).isEqualTo("aaa1");
            assertThat(removed.getIsAllowListed()).isFalse();
            assertThat(get("/allow-list").get("result_count").asLong()).isZero();
        }
    }

    /**
     * Polls up to 20 times, 500 ms each (about 10 seconds), and returns the value of the first
     * record seen; other records from that same poll are skipped, since the position has already
     * moved past them.
     */
    private static byte[] next(KafkaConsumer<byte[], byte[]> consumer) {
        for (int i = 0; i < 20; i++) {
            Iterator<ConsumerRecord<byte[], byte[]>> records = consumer.poll(Duration.ofMillis(500)).iterator();
            if (records.hasNext()) {
                return records.next().value();
            }
        }
        throw new AssertionError("no verdict update published");
    }

    @Test
    void autoCompleteAndSearch() {
        // ZE matches the lower-case zeus and zeroaccess because case_sensitive defaults to false;
        // they come back as zeroaccess, then zeus.
        ResponseEntity<JsonNode> families = call(HttpMethod.POST, "/auto-complete/search?sort_by=MALWARE_FAMILY",
                "auditor", Map.of("field_name", "MALWARE_FAMILY", "value", "ZE"));
        assertThat(families.getBody().get("results").toString()).isEqualTo("[\"zeroaccess\",\"zeus\"]");
        // The search is answered by the nsx-manager helper server, whose first result has id p1.
        JsonNode search = get("/search/query?query=resource_type:SecurityPolicy");
        assertThat(search.get("results").get(0).get("id").asText()).isEqualTo("p1");
    }

    @Test
    void databaseErrorsOfParallelQueriesAreAnsweredAtOnce() {
        // Renaming the tables makes both queries fail in the database. Each endpoint must answer
        // with a Database operation failed message, and both together within 20 seconds.
        jdbc.execute("ALTER TABLE malware_family RENAME TO malware_family_away");
        jdbc.execute("ALTER TABLE inspection_events RENAME TO inspection_events_away");
        try {
            long start = System.currentTimeMillis();
            assertThat(call(HttpMethod.POST, "/auto-complete/search?sort_by=MALWARE_FAMILY", "auditor",
                    Map.of("field_name", "MALWARE_FAMILY", "value", "ze")).getBody().get("error_message").asText())
                    .startsWith("Database operation failed: ");
            assertThat(call(HttpMethod.GET, "/inspected-files?start_time=0&end_time=5000&sort_by=THREAT_SCORE",
                    "auditor", null).getBody().get("error_message").asText())
                    .startsWith("Database operation failed: ");
            assertThat(System.currentTimeMillis() - start).isLessThan(20000);
        } finally {
            // Restores the names even when an assertion fails, so rows() and later tests find the
            // tables.
            jdbc.execute("ALTER TABLE malware_family_away RENAME TO malware_family");
            jdbc.execute("ALTER TABLE inspection_events_away RENAME TO inspection_events");
        }
    }

    @Test
    void svmSpecUsageDetailsAndRbacPermissions() {
        // A spec registered as enterprise_admin shows in the listing and usage-details reports
        // feature_in_use; after a 204 delete the listing is empty.
        ResponseEntity<JsonNode> registered = call(HttpMethod.POST, "/svm-spec", "enterprise_admin",
                Map.of("deployment_spec_name", "spec-1", "ovf_url", "http://127.0.0.1/svm.ovf", "svm_version", "4.0"));
        assertThat(registered.getStatusCodeValue()).isEqualTo(200);
        assertThat(get("/svm-spec").get("deployment_specs").get("results").get(0).get("deployment_spec_name")
                .asText()).isEqualTo("spec-1");
        assertThat(get("/usage-details").get("feature_in_use").asBoolean()).isTrue();
        assertThat(call(HttpMethod.DELETE, "/svm-spec?deployment_spec_name=spec-1", "enterprise_admin", null)
                .getStatusCodeValue()).isEqualTo(204);
        assertThat(get("/svm-spec").get("deployment_specs").get("results")).isEmpty();

        // The permissions listing must name the allow-list, svm-spec and events paths.
        ResponseEntity<JsonNode> rbac = call(HttpMethod.GET, "/rbac-permissions", "enterprise_admin", null);
        assertThat(rbac.getBody().get("results").toString()).contains("/allow-list", "/svm-spec", "/events");
    }

    @Test
    void requestsWithoutAnAllowedRoleAreRefused() {
        // A missing role header gets 403, and auditor is refused on rbac-permissions, which
        // enterprise_admin may read.
        assertThat(call(HttpMethod.GET, "/events?start_time=0&end_time=5000", null, null).getStatusCodeValue())
                .isEqualTo(403);
        assertThat(call(HttpMethod.GET, "/rbac-permissions", "auditor", null).getStatusCodeValue()).isEqualTo(403);
    }

    @Test
    void badParametersAndUnknownPathsAreRejected() {
        // An unknown verdict and a start_time after end_time are rejected with messages naming the
        // bad parameter; an unknown path gets 404.
        ResponseEntity<JsonNode> verdict = call(HttpMethod.GET, "/events?start_time=0&end_time=5000&verdict=NOPE",
                "auditor", null);
        assertThat(verdict.getStatusCode().isError()).isTrue();
        assertThat(verdict.getBody().get("error_message").asText()).contains("Invalid verdict parameter");
        assertThat(call(HttpMethod.GET, "/inspected-files?start_time=5000&end_time=0&sort_by=THREAT_SCORE",
                "auditor", null).getBody().get("error_message").asText()).contains("Invalid start_time");
        assertThat(call(HttpMethod.GET, "/no-such-api", "auditor", null).getStatusCodeValue()).isEqualTo(404);
    }
}
