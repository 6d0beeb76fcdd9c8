/*
 * Checks the stuck-driver-pod monitor against a Kubernetes API served by a stub. services runs
 * before the context starts: it recreates the database, writes the Druid rows and the pod list to
 * temporary files, starts the stub servers and points the client properties at their ports. Each
 * test starts recommendations over REST, waits until their Spark jobs are listed, calls
 * checkDriverPodStuckAtWaitingStatus directly and asserts the statuses. The stub processes are
 * started and stopped through the static helpers of RecommendationServiceJobsTest.
 */
package com.vmware.nsx.pace.recommendation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.recommendation.service.RecommendationJobMonitor;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The recommendation service in Kubernetes mode (surefire execution kubernetes-mode sets KUBERNETES_SERVICE_HOST
 * and POD_NAMESPACE), against PostgreSQL (database recommendation_k8s_test) and the stand-ins of the Druid broker,
 * the cluster-api, the spark job manager, the telemetry service and the Kubernetes API, started on free ports.
 */
@EnabledIfEnvironmentVariable(named = "KUBERNETES_SERVICE_HOST", matches = ".+")
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RecommendationKubernetesModeTest {

   /**
    * A relative path, so the tests must run with the module directory as the working directory.
    */
   private static final String CERTS = "../../stubs/platform/certs";

   @Autowired
   TestRestTemplate rest;

   @Autowired
   RecommendationJobMonitor jobMonitor;

   @Autowired
   SparkJobManagerClientFactory sparkJobManager;

   @DynamicPropertySource
   static void services(DynamicPropertyRegistry registry) throws Exception {
      // Dropping and recreating the database means no recommendation from an earlier run is still
      // listed.
      RecommendationServiceJobsTest.recreateDatabaseAndMakeCerts("recommendation_k8s_test");
      // One hour back in milliseconds (3,600,000); the recommendations start two hours back, so
      // this flow lies inside their window.
      long hourAgo = System.currentTimeMillis() - 3600000;
      Path rows = Files.createTempFile("druid-rows", ".json");
      Files.writeString(rows, "{\"dataSources\": {\"pace2druid_manager_realization_config\": [{\"__time\": \"2024-01-01T00:00:00Z\","
            + " \"config_type\": \"VM\", \"site_id\": \"default\", \"mp_uuid\": \"vm-1\", \"display_name\": \"web-1\", \"deleted\": \"false\"}],"
            + " \"correlated_flow_viz\": [{\"__time\": " + hourAgo + ", \"srcVmId\": \"vm-1\", \"dstVmId\": \"vm-2\", \"destIpType\": \"UCAST\", \"lastEndTime\": " + hourAgo + "}]}}");
      Path pods = Files.createTempFile("pods", ".json");
      // Three driver pods are named rec-<id>-driver to tie each one to its recommendation. stuck
      // has a waiting container and running a running one, while pending has only a Pending phase
      // and no container status.
      Files.writeString(pods, "[" + pod("stuck", "waiting") + ", " + pod("running", "running") + ", {\"metadata\": {\"name\": \"rec-pending-driver\","
            + " \"namespace\": \"" + System.getenv("POD_NAMESPACE") + "\", \"creationTimestamp\": \"2024-01-01T00:00:00Z\"}, \"status\": {\"phase\": \"Pending\"}}]");
      // The Kubernetes stub starts here at once rather than through a property supplier, and its
      // port is read from stderr. kubernetes.master is set as a system property because the
      // fabric8 client builder reads its config from there.
      System.setProperty("kubernetes.master", "https://127.0.0.1:" + RecommendationServiceJobsTest.start(false, "../../stubs/platform/kubernetes_standin.py", "--certs", CERTS, pods.toString()));
      // The client trusts the stub's certificate through this CA file.
      System.setProperty("kubernetes.certs.ca.file", CERTS + "/server.crt");
      // The supplier starts the Druid stub, which prints its port on stdout, when Spring reads the
      // property.
      registry.add("timeseriesdb.api.port", () -> RecommendationServiceJobsTest.start(true, "../../stubs/druid/druid_standin.py", rows.toString()));
      registry.add("restclient.clusterapi.port", () -> RecommendationServiceJobsTest.start(false, "../../stubs/platform/clusterapi_standin.py", "--certs", CERTS));
      registry.add("restclient.sparkjobmanager.servicename", () -> "127.0.0.1");
      registry.add("restclient.sparkjobmanager.port", () -> RecommendationServiceJobsTest.start(false, "../../stubs/platform/sparkjobmanager_standin.py", "--certs", CERTS));
      registry.add("restclient.telemetry.port", () -> RecommendationServiceJobsTest.start(false, "../../stubs/platform/telemetry_standin.py", "--certs", CERTS));
      registry.add("spring.datasource.url", () -> "jdbc:postgresql://127.0.0.1:5432/recommendation_k8s_test");
      registry.add("restclient.ssl.incluster.keystore-path", () -> CERTS + "/keystore.p12");
      registry.add("restclient.ssl.incluster.truststore-path", () -> CERTS + "/truststore.p12");
   }

   private static String pod(String id, String state) {
      // Example: pod(stuck, waiting) describes rec-stuck-driver with the container state {waiting:
      // {}}. Its creation time lies long before the run, so a waiting pod is old enough to count
      // as stuck.
      return "{\"metadata\": {\"name\": \"rec-" + id + "-driver\", \"namespace\": \"" + System.getenv("POD_NAMESPACE") + "\","
            + " \"creationTimestamp\": \"2024-01-01T00:00:00Z\"}, \"status\": {\"containerStatuses\": [{\"state\": {\"" + state + "\": {}}}]}}";
   }

   @AfterAll
   static void stop() {
      // Destroys every stub process the shared helper has started in this JVM, including any
      // started by the other test class.
      RecommendationServiceJobsTest.stop();
   }

   private String status(String id) throws Exception {
      return new ObjectMapper().readTree(rest.getForObject("/api/v1/recommendations/" + id, String.class))
            .get("recommendation_status").asText();
   }

   private Set<String> sparkJobs() {
      // Job names as the stub Spark job manager reports them, read through the application's own
      // client.
      return sparkJobManager.getClient().listJob().getResults().stream().map(SparkJob::getName).collect(Collectors.toSet());
   }

   // a driver pod not yet scheduled has no container status: the check leaves its recommendation alone
   @Test
   void driverPodWithoutContainerStatusIsNoStuckPod() throws Exception {
      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      rest.postForObject("/api/v1/recommendations/pending/start", new HttpEntity<>("{\"recommendation_id\": \"pending\", \"name\": \"pending\","
            + " \"start_time\": " + (System.currentTimeMillis() - 2 * 3600000) + ", \"context_vms\": [\"vm-1\"]}", headers), String.class);
      // Polls every 200 ms for up to 20 s; if the job never shows up, the loop just ends and the
      // assertions decide.
      long deadline = System.currentTimeMillis() + 20000;
      while (!sparkJobs().contains("rec-pending") && System.currentTimeMillis() < deadline) {
         Thread.sleep(200);
      }
      // Runs the check directly rather than waiting for its schedule.
      jobMonitor.checkDriverPodStuckAtWaitingStatus();
      assertEquals("WAITING", status("pending"));
      rest.delete("/api/v1/recommendations/pending");
   }

   // the stuck-driver-pod check: a driver pod waiting past 5 minutes fails its recommendation and its spark
   // application is deleted; a recommendation whose driver pod runs is left alone
   @Test
   void stuckDriverPodFailsItsRecommendation() throws Exception {
      HttpHeaders headers = new HttpHeaders();
      headers.setContentType(MediaType.APPLICATION_JSON);
      for (String id : List.of("stuck", "running")) {
         rest.postForObject("/api/v1/recommendations/" + id + "/start", new HttpEntity<>("{\"recommendation_id\": \"" + id
               + "\", \"name\": \"" + id + "\", \"start_time\": " + (System.currentTimeMillis() - 2 * 3600000)
               + ", \"context_vms\": [\"vm-1\"]}", headers), String.class);
      }
      long deadline = System.currentTimeMillis() + 20000;
      // Waits for both jobs, under the same 20 s limit.
      while (!sparkJobs().containsAll(Set.of("rec-stuck", "rec-running")) && System.currentTimeMillis() < deadline) {
         Thread.sleep(200);
      }
      jobMonitor.checkDriverPodStuckAtWaitingStatus();
      assertEquals("FAILED", status("stuck"));
      assertEquals("WAITING", status("running"));
      // Only rec-running is left, because the Spark application of the stuck pod was removed.
      assertEquals(Set.of("rec-running"), sparkJobs());
   }
}
