/*
 * Runs the whole recommendation service against PostgreSQL, a Kafka broker started by a script and
 * Python stub servers, and drives it through its REST API. Where a state would need the Spark
 * analysis, tests write rows directly with JdbcTemplate. They also call the job monitor and the
 * monitoring scheduler directly instead of waiting for their schedules. Queued job requests are
 * read back from a topic named per run, and STAND_INS records every process that start launches so
 * stop can end them.
 */
package com.vmware.nsx.pace.recommendation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.recommendation.service.ContinuousMonitoringJobScheduler;
import com.vmware.nsx.pace.recommendation.service.RecommendationJobMonitor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The recommendation service started as the README starts it, against PostgreSQL (database
 * recommendation_test), Kafka on 127.0.0.1:9092 (stubs/kafka) and the stand-ins of the Druid
 * broker, the platform cluster-api and the policy manager, which the test starts on free ports.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RecommendationServiceJobsTest {

   /**
    * A random suffix gives each run its own topic; since jobRequests reads from the earliest
    * offset, a fixed name would also return requests queued by earlier runs.
    */
   private static final String TOPIC = "recommendation_test_" + UUID.randomUUID();
   /**
    * The path of the seeded policy sp1. The path of sp10 is this one plus 0, so one path begins
    * the other, which infraFromDiffsPutsNewRuleUnderItsOwnPolicy relies on.
    */
   private static final String POLICY = "/infra/domains/default/security-policies/sp1";
   private static final ObjectMapper MAPPER = new ObjectMapper();
   private static final List<Process> STAND_INS = new ArrayList<>();

   @Autowired
   TestRestTemplate rest;

   @Autowired
   JdbcTemplate jdbc;

   @Autowired
   RecommendationJobMonitor jobMonitor;

   @Autowired
   ContinuousMonitoringJobScheduler monitoringScheduler;

   @DynamicPropertySource
   static void services(DynamicPropertyRegistry registry) throws Exception {
      recreateDatabaseAndMakeCerts("recommendation_test");
      // waitFor blocks only until the script exits; its exit code is not checked.
      new ProcessBuilder("bash", "../../stubs/kafka/start.sh").inheritIO().start().waitFor();
      // Flow times are one hour back, later than the start_time of two hours back that start
      // sends.
      long now = System.currentTimeMillis();
      Path rows = Files.createTempFile("druid-rows", ".json");
      Files.writeString(rows, "{\"dataSources\": {"
            + "\"pace2druid_manager_realization_config\": ["
            + "{\"__time\": \"2024-01-01T00:00:00Z\", \"config_type\": \"VM\", \"site_id\": \"default\", \"mp_uuid\": \"vm-1\", \"display_name\": \"web-1\", \"deleted\": \"false\"},"
            + "{\"__time\": \"2024-01-01T00:00:00Z\", \"config_type\": \"VM\", \"site_id\": \"default\", \"mp_uuid\": \"vm-2\", \"display_name\": \"db-1\", \"deleted\": \"false\"}],"
            + "\"correlated_flow_viz\": ["
            + "{\"__time\": " + (now - 3600000) + ", \"srcVmId\": \"vm-1\", \"dstVmId\": \"vm-2\", \"destIpType\": \"UCAST\", \"lastEndTime\": " + (now - 3600000) + "}]}}");
      Path seed = Files.createTempFile("nsx-seed", ".json");
      // Seeds sp1 with rule r1 (source group web, destination and services ANY) and sp10 with no
      // rules.
      Files.writeString(seed, "{\"objects\": [{\"resource_type\": \"SecurityPolicy\", \"id\": \"sp1\", \"path\": \"" + POLICY + "\","
            + " \"rules\": [{\"resource_type\": \"Rule\", \"id\": \"r1\", \"path\": \"" + POLICY + "/rules/r1\","
            + " \"source_groups\": [\"/infra/domains/default/groups/web\"], \"destination_groups\": [\"ANY\"], \"services\": [\"ANY\"]}]},"
            + " {\"resource_type\": \"SecurityPolicy\", \"id\": \"sp10\", \"path\": \"" + POLICY + "0\", \"rules\": []}]}");
      // Each supplier starts its stub when Spring reads the property and returns the port; of
      // these stubs, only the Druid one prints its port on stdout.
      registry.add("timeseriesdb.api.port", () -> start(true, "../../stubs/druid/druid_standin.py", rows.toString()));
      registry.add("restclient.clusterapi.port", () -> start(false, "../../stubs/platform/clusterapi_standin.py", "--certs", "../../stubs/platform/certs"));
      registry.add("restclient.nsxmanager.port", () -> start(false, "../../stubs/nsx-manager/nsx_manager_standin.py", "--certs", "../../stubs/platform/certs", seed.toString()));
      registry.add("spring.datasource.url", () -> "jdbc:postgresql://127.0.0.1:5432/recommendation_test");
      // Binds to KafkaConfigurationProperties.topic, so the service produces to this run's topic.
      registry.add("kafka.producer.topic", () -> TOPIC);
      registry.add("restclient.ssl.incluster.keystore-path", () -> "../../stubs/platform/certs/keystore.p12");
      registry.add("restclient.ssl.incluster.truststore-path", () -> "../../stubs/platform/certs/truststore.p12");
      registry.add("restclient.ssl.egress.keystore-path", () -> "../../stubs/platform/certs/keystore.p12");
      registry.add("restclient.ssl.egress.truststore-path", () -> "../../stubs/platform/certs/truststore.p12");
   }

   /** Starts a stand-in on a free port and returns the port it printed (stdout or stderr). */
   // a fresh database, and the stand-ins' certificates when missing
   static void recreateDatabaseAndMakeCerts(String database) throws Exception {
      // Connects to the postgres maintenance database because a database cannot be dropped while
      // connected to it. The name is concatenated unquoted, so callers pass plain identifiers such
      // as recommendation_test.
      try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "postgres")) {
         c.createStatement().execute("DROP DATABASE IF EXISTS " + database);
         c.createStatement().execute("CREATE DATABASE " + database);
      }
      // Certificates are generated only when truststore.p12 is absent; the other files in the
      // directory are not checked.
      if (!Files.exists(Path.of("../../stubs/platform/certs/truststore.p12"))) {
         new ProcessBuilder("bash", "../../stubs/platform/make-certs.sh").inheritIO().start().waitFor();
      }
   }

   static int start(boolean stdout, String... args) {
      try {
         // Port 0 lets the stub bind any free port; args[0] is the script, and the remaining args
         // follow --port 0.
         List<String> command = new ArrayList<>(List.of("python3", args[0], "--port", "0"));
         command.addAll(List.of(args).subList(1, args.length));
         Process p = new ProcessBuilder(command).start();
         // The process is recorded before the port is read, so stop still ends it if reading or
         // parsing fails.
         STAND_INS.add(p);
         // Blocks until the chosen stream yields its first line. If the stream closes first,
         // readLine returns null, the next line throws, and the failure surfaces as
         // IllegalStateException.
         String line = new BufferedReader(new InputStreamReader(stdout ? p.getInputStream() : p.getErrorStream())).readLine();
         // Takes the digits after the last colon, so a line ending in :43121 gives 43121.
         return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   @AfterAll
   static void stop() {
      // destroy asks each process to end and does not wait for it.
      STAND_INS.forEach(Process::destroy);
   }

   private ResponseEntity<String> call(HttpMethod method, String path, String body) {
      // HttpComponents is set on every call because the default JDK connection cannot send PATCH,
      // which getPatchListPutDelete uses.
      rest.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      // A null body sends no content; paths are relative to /api/v1/recommendations, so an empty
      // path reaches the collection.
      return rest.exchange("/api/v1/recommendations" + path, method, new HttpEntity<>(body, headers), String.class);
   }

   private JsonNode start(String id) throws Exception {
      return start(id, "");
   }

   private JsonNode start(String id, String moreFields) throws Exception {
      // Two hours back (2 × 3,600,000 ms), so the seeded flow from one hour back falls after it.
      long startTime = System.currentTimeMillis() - 2 * 3600000;
      ResponseEntity<String> response = call(HttpMethod.POST, "/" + id + "/start",
            "{\"recommendation_id\": \"" + id + "\", \"name\": \"" + id + "\", \"start_time\": " + startTime
                  + ", \"context_vms\": [\"vm-1\"]" + moreFields + "}");
      // The body is the failure message, so a refused start shows the service's error.
      assertEquals(200, response.getStatusCodeValue(), response.getBody());
      return MAPPER.readTree(response.getBody());
   }

   private List<JsonNode> jobRequests() throws Exception {
      Properties props = new Properties();
      props.put("bootstrap.servers", "127.0.0.1:9092");
      // A fresh group id with earliest reset makes every call read the topic from its start, so
      // repeated calls can return the same message again.
      props.put("group.id", UUID.randomUUID().toString());
      props.put("auto.offset.reset", "earliest");
      List<JsonNode> messages = new ArrayList<>();
      try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer())) {
         consumer.subscribe(List.of(TOPIC));
         long end = System.currentTimeMillis() + 20000;
         // Returns after the first poll that yields anything, or after 20 s with an empty list;
         // one batch may hold only part of the topic.
         while (messages.isEmpty() && System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
               messages.add(MAPPER.readTree(record.value()));
            }
         }
      }
      return messages;
   }

   // a started recommendation is saved as WAITING and its Spark job request is queued on Kafka,
   // with the flow table and the stored compute exclusion criteria the job reads
   @Test
   void startQueuesRecommendationJob() throws Exception {
      // moreFields is spliced in after context_vms, so it must begin with a comma.
      assertEquals("WAITING", start("p1", ", \"compute_exclusion_criteria\": [\"INFRA\"]").get("recommendation_status").asText());
      long deadline = System.currentTimeMillis() + 20000;
      List<JsonNode> requests = new ArrayList<>();
      // The deadline is checked only between calls, and each jobRequests call can itself take 20
      // s, so this loop can run for about 40 s.
      while (System.currentTimeMillis() < deadline && requests.stream().noneMatch(m -> "rec-p1".equals(m.path("referenceId").asText()))) {
         requests.addAll(jobRequests());
      }
      // orElseThrow fails the test with NoSuchElementException when no rec-p1 request arrived.
      JsonNode request = requests.stream().filter(m -> "rec-p1".equals(m.path("referenceId").asText())).findFirst().orElseThrow();
      assertEquals("com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob", request.get("appMainClass").asText());
      // the job reads the flows of the table its arguments name and the row's compute exclusion criteria
      assertEquals("correlated_flow_rec", request.get("appArgs").get(7).asText());
      // array_to_string joins the stored array with commas, so the single criterion comes back as
      // INFRA.
      assertEquals("INFRA", jdbc.queryForObject("select array_to_string(compute_exclusion_criteria, ',') from recommendation where id = 'p1'", String.class));
   }

   // get, patch, list, put (refused while the analysis is pending), delete
   @Test
   void getPatchListPutDelete() throws Exception {
      start("p2");
      assertEquals("p2", MAPPER.readTree(call(HttpMethod.GET, "/p2", null).getBody()).get("display_name").asText());
      JsonNode patched = MAPPER.readTree(call(HttpMethod.PATCH, "/p2", "{\"description\": \"reviewed\"}").getBody());
      assertEquals("reviewed", patched.get("description").asText());
      // Listing is a POST on the collection path with a status filter in the body.
      JsonNode list = MAPPER.readTree(call(HttpMethod.POST, "", "{\"recommendation_status\": [\"WAITING\"]}").getBody());
      assertTrue(list.get("results").findValuesAsText("id").contains("p2"));
      ResponseEntity<String> put = call(HttpMethod.PUT, "/p2", patched.toString());
      // The PUT on a WAITING recommendation answers with error code 912014 in its body.
      assertEquals(912014, MAPPER.readTree(put.getBody()).get("error_code").asInt(), put.getBody());
      call(HttpMethod.DELETE, "/p2", null);
      assertEquals(404, call(HttpMethod.GET, "/p2", null).getStatusCodeValue());
   }

   // the stored diff document merged into the context security policy fetched by the policy batch API
   @Test
   void infraFromDiffs() throws Exception {
      start("p3");
      // Sets the row as the analysis would: status READY_TO_PUBLISH, one context policy given as a
      // Postgres array literal cast to varchar[], and a diff that adds group g1 to the source
      // groups of r1.
      jdbc.update("update recommendation set status = 'READY_TO_PUBLISH', context_security_policies = ?::varchar[], diff_document = ? where id = 'p3'",
            "{" + POLICY + "}",
            "{\"modified_resources\": [{\"op\": \"MODIFY_RULE\", \"path\": \"" + POLICY + "/rules/r1\", \"revision\": 1,"
                  + " \"diff\": [{\"op\": \"ADD\", \"field_name\": \"source_groups\", \"field_array_value\": [\"/infra/domains/default/groups/g1\"]}]}]}");
      JsonNode infra = MAPPER.readTree(call(HttpMethod.GET, "/p3/infra-from-diffs", null).getBody()).get("infra");
      JsonNode rule = infra.findValue("rule");
      assertEquals("r1", rule.get("id").asText());
      List<String> sources = new ArrayList<>();
      rule.get("source_groups").forEach(g -> sources.add(g.asText()));
      // The merged rule keeps the seeded web group and gains g1.
      assertTrue(sources.containsAll(List.of("/infra/domains/default/groups/web", "/infra/domains/default/groups/g1")), sources.toString());
   }

   // a new rule goes under its own policy only, also beside a policy whose path begins its own
   @Test
   void infraFromDiffsPutsNewRuleUnderItsOwnPolicy() throws Exception {
      start("p6");
      // Both sp1 and sp10 are context policies, and the path of sp1 is a prefix of the path of
      // sp10. The new rule belongs under sp10 only, so exactly one rule is expected.
      jdbc.update("update recommendation set status = 'READY_TO_PUBLISH', context_security_policies = ?::varchar[], diff_document = ? where id = 'p6'",
            "{" + POLICY + "," + POLICY + "0}",
            "{\"new_resources\": [{\"op\": \"NEW_RULE\", \"path\": \"" + POLICY + "0/rules/r2\","
                  + " \"value\": {\"resource_type\": \"Rule\", \"id\": \"r2\", \"path\": \"" + POLICY + "0/rules/r2\"}}]}");
      JsonNode infra = MAPPER.readTree(call(HttpMethod.GET, "/p6/infra-from-diffs", null).getBody()).get("infra");
      assertEquals(1, infra.findValues("rule").size(), infra.toString());
   }

   // group reuse of a rule, effective members without a recommendation id, validation of the
   // groups a diff references, RBAC permissions
   @Test
   void groupReuseEffectiveMembersRbac() throws Exception {
      start("p4");
      // Writes the reuse row directly. Its path joins recommendations/p4 with the rule path,
      // source_groups names web with vm-1 matched and vm-2 unmatched, and destination_groups stays
      // null.
      jdbc.update("insert into recommendation_partial_reused_group(path, recommendation_path, source_groups, destination_groups) values (?, '/recommendations/p4', ?, null)",
            "recommendations/p4" + POLICY + "/rules/r1",
            "{\"reused_groups\": [{\"group_path\": \"/infra/domains/default/groups/web\", \"total_matched_computes_size\": 1,"
                  + " \"total_unmatched_computes_size\": 1, \"matched_computes\": [\"vm-1,VIRTUALMACHINE\"], \"unmatched_computes\": [\"vm-2,VIRTUALMACHINE\"]}]}");
      // is_source=true reads source_groups, and group_id comes back as web for the group path
      // ending in web.
      JsonNode reuse = MAPPER.readTree(call(HttpMethod.GET, "/p4/security-policies/sp1/rules/r1/group-reuse?is_source=true", null).getBody());
      assertEquals("web", reuse.get("reused_groups").get(0).get("group_id").asText());
      assertEquals(1, reuse.get("reused_groups").get(0).get("total_matched_computes_size").asInt());
      assertEquals(1, reuse.get("reused_groups").get(0).get("total_unmatched_computes_size").asInt());
      // is_source=false reads the null destination column and still answers 200 with an empty
      // list.
      ResponseEntity<String> noReuse = call(HttpMethod.GET, "/p4/security-policies/sp1/rules/r1/group-reuse?is_source=false", null);
      assertEquals(200, noReuse.getStatusCodeValue(), noReuse.getBody());
      assertEquals(0, MAPPER.readTree(noReuse.getBody()).get("reused_groups").size());
      // Without a recommendation id the request is refused with 400.
      ResponseEntity<String> members = call(HttpMethod.POST, "/compute-effective-members", "{\"recommended_groups\": [\"g1\"]}");
      assertEquals(400, members.getStatusCodeValue(), members.getBody());
      // The diff names group gone, which the seeded manager does not hold.
      jdbc.update("update recommendation set status = 'READY_TO_PUBLISH', diff_document = ? where id = 'p4'",
            "{\"modified_resources\": [{\"op\": \"MODIFY_RULE\", \"path\": \"" + POLICY + "/rules/r1\", \"revision\": 1,"
                  + " \"diff\": [{\"op\": \"ADD\", \"field_name\": \"source_groups\", \"field_array_value\": [\"/infra/domains/default/groups/gone\"]}]}]}");
      // With missing=true, the first diff validation reports the absent group as MISSING.
      JsonNode validation = MAPPER.readTree(call(HttpMethod.GET, "/p4/validation?missing=true", null).getBody());
      assertEquals("MISSING", validation.get("diff_validations").get(0).get("resource_status").asText(), validation.toString());
      JsonNode rbac = MAPPER.readTree(call(HttpMethod.GET, "/rbac-permissions", null).getBody());
      assertTrue(rbac.get("results").findValuesAsText("operation_id").contains("startRecommendationSession"), rbac.toString());
   }

   // the failed-job monitor marks a recommendation FAILED when its scheduler task failed; the
   // continuous-monitoring schedule queues its Spark job
   @Test
   void schedules() throws Exception {
      start("p5");
      // A FAILED scheduler task whose reference_id rec-p5 follows the rec-<id> naming seen in the
      // queued requests.
      jdbc.update("insert into spark_job_scheduler_task(id, status, reference_id, app_name, received_time) values (?, 'FAILED', 'rec-p5', 'recommendation', 1)",
            UUID.randomUUID());
      jobMonitor.checkFailedJobStatus();
      assertEquals("FAILED", MAPPER.readTree(call(HttpMethod.GET, "/p5", null).getBody()).get("recommendation_status").asText());

      monitoringScheduler.kickOffContinuousMonitoringJob();
      long deadline = System.currentTimeMillis() + 20000;
      boolean queued = false;
      while (!queued && System.currentTimeMillis() < deadline) {
         // Matches on the main class suffix only, since the topic may already hold the requests of
         // this and other tests.
         queued = jobRequests().stream().anyMatch(m -> m.path("appMainClass").asText().endsWith(".ContinuousMonitoringJob"));
      }
      assertTrue(queued);
   }

   // an id that is not a lower-case DNS-style name is refused before anything is stored
   @Test
   void startRejectsBadId() throws Exception {
      // Bad_Id breaks the lower-case DNS-style rule with its capitals and its underscore.
      ResponseEntity<String> response = call(HttpMethod.POST, "/Bad_Id/start",
            "{\"recommendation_id\": \"Bad_Id\", \"name\": \"bad\", \"start_time\": 0, \"context_vms\": [\"vm-1\"]}");
      assertEquals(400, response.getStatusCodeValue(), response.getBody());
      assertEquals(912059, MAPPER.readTree(response.getBody()).get("error_code").asInt());
   }
}
