/*
 * Drives each REST client factory against one local HTTPS server, with the factories built by
 * Spring from the same restclient properties a service would set. The static property source
 * starts the server first and points every SSL store and client address at it. Before each test
 * the server's answers and records are cleared. A test then registers the answer for its request
 * and calls one client method. It checks the decoded model and, where it matters, the exact
 * request line and JSON body the server recorded. The last tests send error statuses to show how
 * the policy batch client maps them and which ones it retries.
 */
package com.vmware.nsx.pace.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vmware.nsx.k8splatform.clusterapi.client.api.ClusterapiApiClientFactory;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleoutComponentLabel;
import com.vmware.nsx.k8splatform.monitor.client.api.MonitorClientFactory;
import com.vmware.nsx.k8splatform.monitor.client.model.ClusterStatus;
import com.vmware.nsx.k8splatform.telemetry.client.api.TelemetryClientFactory;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryAggregationMethod;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinition;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryDefinitionList;
import com.vmware.nsx.k8splatform.telemetry.model.TelemetryValueType;
import com.vmware.nsx.k8splatform.trustmanager.client.api.TrustManagerClientFactory;
import com.vmware.nsx.k8splatform.trustmanager.model.CertificateData;
import com.vmware.nsx.k8splatform.trustmanager.model.EntityType;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.napp.nsxclient.feign.properties.NsxEgressSslSocketFactoryProperties;
import com.vmware.nsx.napp.nsxclient.manager.client.api.NsxMpClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.api.ServiceInsertionApi;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequest;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchRequestItem;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxBatchResponse;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterOwnerNsx;
import com.vmware.nsx.napp.nsxclient.policy.client.model.ServiceDefinition;
import com.vmware.nsx.napp.nsxclient.serviceinsertion.client.api.NsxManagerServiceInsertionClientFactory;
import com.vmware.nsx.pace.framework.restutils.feign.properties.EgressSslSocketFactoryProperties;
import com.vmware.nsx.pace.framework.restutils.feign.properties.InClusterSslSocketFactoryProperties;
import com.vmware.nsx.pace.siteservice.client.api.SiteServiceClientFactory;
import com.vmware.nsx.pace.siteservice.model.SiteStatus;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJobSpec;

import feign.RetryableException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpStatus;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * One call per client family through the clients' own factories, wired and configured as a
 * service wires them, against a local HTTPS server; then the error decoder's answers to error
 * bodies.
 */
@SpringJUnitConfig(ClientFactoriesTest.Config.class)
class ClientFactoriesTest {

  /**
   * EnableConfigurationProperties binds the imported properties classes to the restclient values
   * set below. Two factories share the simple name NsxManagerClientFactory and are told apart only
   * by package.
   */
  @Configuration
  @EnableConfigurationProperties
  @Import({InClusterSslSocketFactoryProperties.class, EgressSslSocketFactoryProperties.class,
      NsxEgressSslSocketFactoryProperties.class, ClusterapiApiClientFactory.class, MonitorClientFactory.class,
      TelemetryClientFactory.class, TrustManagerClientFactory.class, SiteServiceClientFactory.class,
      SparkJobManagerClientFactory.class, NsxMpClientFactory.class,
      com.vmware.nsx.napp.nsxclient.policy.client.api.NsxManagerClientFactory.class,
      NsxManagerServiceInsertionClientFactory.class,
      com.vmware.nsx.pace.framework.policy.client.api.NsxManagerClientFactory.class})
  static class Config {
  }

  /**
   * Static so the static property source can create it before the context exists. One server
   * serves all tests and is stopped after them.
   */
  private static TlsTestServer server;

  @DynamicPropertySource
  static void properties(DynamicPropertyRegistry registry) throws Exception {
    server = new TlsTestServer();
    // The in-cluster and egress SSL settings both use the server's own key store and a trust store
    // holding its certificate, so every client trusts the server.
    for (String store : new String[] {"incluster", "egress"}) {
      registry.add("restclient.ssl." + store + ".keystore-path", server.keystore::toString);
      registry.add("restclient.ssl." + store + ".truststore-path", server.truststore::toString);
      registry.add("restclient.ssl." + store + ".keystore-password", () -> TlsTestServer.PASSWORD);
      registry.add("restclient.ssl." + store + ".truststore-password", () -> TlsTestServer.PASSWORD);
    }
    // Each platform client is aimed at host localhost, which matches the certificate's only SAN.
    // server::port returns the port the server bound when it was created.
    for (String client : new String[] {"clusterapi", "monitor", "telemetry", "trustmanager", "siteservice",
        "sparkjobmanager"}) {
      registry.add("restclient." + client + ".servicename", () -> "localhost");
      registry.add("restclient." + client + ".port", server::port);
    }
    // The NSX manager address and port point at the same server as well.
    registry.add("restclient.nsxmanager.address", () -> "localhost");
    registry.add("restclient.nsxmanager.port", server::port);
  }

  @AfterAll
  static void stop() {
    server.stop();
  }

  @Autowired
  ClusterapiApiClientFactory clusterapi;
  @Autowired
  MonitorClientFactory monitor;
  @Autowired
  TelemetryClientFactory telemetry;
  @Autowired
  TrustManagerClientFactory trustManager;
  @Autowired
  SiteServiceClientFactory siteService;
  @Autowired
  SparkJobManagerClientFactory sparkJobManager;
  @Autowired
  NsxMpClientFactory nsxManager;
  @Autowired
  com.vmware.nsx.napp.nsxclient.policy.client.api.NsxManagerClientFactory nsxPolicy;
  @Autowired
  NsxManagerServiceInsertionClientFactory serviceInsertion;
  @Autowired
  com.vmware.nsx.pace.framework.policy.client.api.NsxManagerClientFactory policyBatch;
  @Autowired
  NsxEgressSslSocketFactoryProperties nsxEgress;

  /**
   * Clears answers and recorded requests, so the request-list checks in each test see only that
   * test's calls.
   */
  @BeforeEach
  void reset() {
    server.reset();
  }

  /**
   * Checks the snake_case field mapping and the enum value. The request list shows a single GET
   * with no query string.
   */
  @Test
  void clusterApiScaleoutStatus() {
    server.answer("GET /scale/scaleout/status", 200,
        "[{\"component\": \"ANALYTICS\", \"replica\": 3, \"not_in_model\": true}]");
    List<ScaleOutStatus> statuses = clusterapi.getClient().getScaleoutStatus();
    assertEquals(ScaleoutComponentLabel.ANALYTICS, statuses.get(0).getComponent());
    assertEquals(3, statuses.get(0).getReplica());
    assertEquals(List.of("GET /scale/scaleout/status"), server.requests);
  }

  @Test
  void monitorClusterStatus() {
    server.answer("GET /api/v1/platform/monitor/platform/status", 200,
        "{\"message_bus_endpoint\": \"127.0.0.1:9092\", \"ingress_url\": \"napp.local\", \"node_count\": 3}");
    ClusterStatus status = monitor.getClient().getClusterStatus();
    assertEquals("127.0.0.1:9092", status.getMessageBusEndpoint());
    assertEquals("napp.local", status.getIngressUrl());
  }

  /**
   * The body check compares the exact serialized JSON, so field order, snake_case names and the
   * absence of unset fields all matter.
   */
  @Test
  void telemetryDefinitionsUpdate() {
    server.answer("PUT /api/v1/platform/telemetry/telemetry-definitions", 200,
        "{\"definitions\": [{\"name\": \"max_runtime\", \"aggregation_method\": \"MAX\", \"value_type\": \"NUMBER\"}]}");
    TelemetryDefinitionList definitions = new TelemetryDefinitionList();
    definitions.addDefinitionsItem(new TelemetryDefinition().name("max_runtime")
        .aggregationMethod(TelemetryAggregationMethod.MAX).valueType(TelemetryValueType.NUMBER));
    TelemetryDefinitionList answer = telemetry.getClient().updateTelemetryDefinitions(definitions);
    assertEquals(1, answer.getDefinitions().size());
    assertEquals("{\"definitions\":[{\"name\":\"max_runtime\",\"aggregation_method\":\"MAX\",\"value_type\":\"NUMBER\"}]}",
        server.bodies.get(0));
  }

  @Test
  void trustManagerCertificates() {
    server.answer("GET /api/v1/platform/trust-manager/certificates", 200,
        "{\"results\": [{\"alias\": \"TN1-node\", \"used_by\": \"NSX_UA_TN\", \"pem_encoded\": \"PEM\"}]}");
    CertificateData certificate = trustManager.getClient().getCertificates().getResults().get(0);
    assertEquals(EntityType.NSX_UA_TN, certificate.getUsedBy());
    assertEquals("TN1-node", certificate.getAlias());
    assertEquals("PEM", certificate.getPemEncoded());
  }

  /**
   * The second site checks that the status string is decoded to SiteStatus.OFFBOARDED.
   */
  @Test
  void siteServiceSites() {
    server.answer("GET /api/v1/intelligence/site-service/sites", 200,
        "{\"sites_info\": [{\"site_id\": \"site-1\", \"status\": \"ONBOARDED\"}, {\"site_id\": \"site-2\", \"status\": \"OFFBOARDED\"}]}");
    var sites = siteService.getClient().getAllSites().getSitesInfo();
    assertEquals("site-1", sites.get(0).getSiteId());
    assertEquals(SiteStatus.OFFBOARDED, sites.get(1).getStatus());
  }

  /**
   * There are two answers, one per call. bodies.get(0) is the POST body because the POST is made
   * first; the later GET records an empty body at index 1.
   */
  @Test
  void sparkCronJobCreateAndStatus() {
    server.answer("POST /intelligence/api/v1/spark/cronjobs", 200, "{\"name\": \"druiddataarchiver\"}");
    server.answer("GET /intelligence/api/v1/spark/cronjobs/druiddataarchiver", 200,
        "{\"name\": \"druiddataarchiver\", \"status\": {\"last_run_name\": \"druiddataarchiver-1\"}}");
    SparkjobApi client = sparkJobManager.getClient();
    client.createCronJob(new SparkCronJob().name("druiddataarchiver").spec(new SparkCronJobSpec().schedule("0 1 * * *")));
    assertEquals("druiddataarchiver-1", client.getCronJob("druiddataarchiver").getStatus().getLastRunName());
    assertEquals("{\"name\":\"druiddataarchiver\",\"spec\":{\"schedule\":\"0 1 * * *\"}}", server.bodies.get(0));
  }

  /**
   * The map argument becomes a query string. Answers are looked up by path alone, so the
   * registered answer still matches while the recorded request keeps ?cluster_type=HOST_CLUSTER.
   */
  @Test
  void nsxPolicyClusters() {
    server.answer("GET /policy/api/v1/infra/sites/default/intelligence/clusters", 200,
        "{\"result_count\": 1, \"clusters\": [{\"cluster_id\": \"c1\", \"owner_nsx\": \"SELF\", \"enabled\": true,"
            + " \"path\": \"/infra/sites/default/intelligence/clusters/c1\"}]}");
    NsxIntelligenceTransportNodeClusterInfoList clusters = nsxPolicy.getClient()
        .getNsxIntelligenceTransportNodeInfoClusterList("default", Map.of("cluster_type", "HOST_CLUSTER"));
    assertEquals(NsxIntelligenceTransportNodeClusterOwnerNsx.SELF, clusters.getClusters().get(0).getOwnerNsx());
    assertEquals("/infra/sites/default/intelligence/clusters/c1", clusters.getClusters().get(0).getPath());
    assertEquals(List.of("GET /policy/api/v1/infra/sites/default/intelligence/clusters?cluster_type=HOST_CLUSTER"),
        server.requests);
  }

  @Test
  void nsxManagerLicenses() {
    server.answer("GET /api/v1/licenses", 200, "{\"results\": [{\"license_key\": \"KEY-1\"}]}");
    assertEquals("KEY-1", nsxManager.getClient().getLicenses().getResults().get(0).getLicenseKey());
  }

  /**
   * functionalities is decoded into a list of FunctionalitiesEnum, so the check is on the enum
   * constant MPS.
   */
  @Test
  void serviceInsertionServices() {
    server.answer("GET /api/v1/serviceinsertion/services", 200,
        "{\"results\": [{\"id\": \"svc-1\", \"functionalities\": [\"MPS\"]}]}");
    ServiceDefinition service = serviceInsertion.getClient().listServiceInsertionServices().getResults().get(0);
    assertEquals("svc-1", service.getId());
    assertTrue(service.getFunctionalities().contains(ServiceDefinition.FunctionalitiesEnum.MPS));
  }

  @Test
  void serviceInsertionRefusesCertificateForAnotherHost() {
    server.answer("GET /api/v1/serviceinsertion/services", 200, "{\"results\": []}");
    ServiceInsertionApi client = serviceInsertion.getBuilder(nsxEgress)
        .target(ServiceInsertionApi.class, "https://127.0.0.1:" + server.port() + "/api/v1");
    assertThrows(RetryableException.class, client::listServiceInsertionServices);
    assertTrue(server.requests.isEmpty());
  }

  /**
   * The boolean second argument becomes atomic=true in the query string. The JSON body holds only
   * the uri and method set here.
   */
  @Test
  void policyBatch() {
    server.answer("POST /policy/api/v1/batch", 200,
        "{\"has_errors\": false, \"results\": [{\"code\": 200, \"body\": {\"id\": \"p1\"}}]}");
    NsxBatchRequestItem item = new NsxBatchRequestItem();
    item.setUri("/infra/domains/default/security-policies/p1");
    item.setMethod(NsxBatchRequestItem.MethodEnum.GET);
    NsxBatchRequest request = new NsxBatchRequest();
    request.setRequests(List.of(item));
    NsxBatchResponse response = policyBatch.getClient().registerBatchRequest(request, true);
    assertEquals(200, response.getResults().get(0).getCode());
    assertEquals(Map.of("id", "p1"), response.getResults().get(0).getBody());
    assertEquals(List.of("POST /policy/api/v1/batch?atomic=true"), server.requests);
    assertEquals("{\"requests\":[{\"uri\":\"/infra/domains/default/security-policies/p1\",\"method\":\"GET\"}]}",
        server.bodies.get(0));
  }

  /**
   * A 400 with an error body becomes a BaseException. Its error id carries error_code 612, the
   * HTTP status and module_name, and error_message becomes the first parameter. A single recorded
   * request shows there was no retry.
   */
  @Test
  void errorBodyBecomesBaseException() {
    server.answer("POST /policy/api/v1/batch", 400,
        "{\"error_code\": 612, \"error_message\": \"bad batch\", \"module_name\": \"policy\", \"httpStatus\": \"BAD_REQUEST\"}");
    BaseException e = assertThrows(BaseException.class,
        () -> policyBatch.getClient().registerBatchRequest(new NsxBatchRequest(), true));
    assertEquals(612, e.getErrorId().getId());
    assertEquals(HttpStatus.BAD_REQUEST, e.getErrorId().getHttpCode());
    assertEquals("policy", e.getErrorId().getModuleName());
    assertEquals("bad batch", e.getParams()[0]);
    assertEquals(1, server.requests.size());
  }

  /**
   * A 500 is retried: after five recorded requests in all, a RetryableException is thrown with
   * status 500.
   */
  @Test
  void serverErrorIsRetriedThenRetryable() {
    server.answer("POST /policy/api/v1/batch", 500,
        "{\"error_code\": 99, \"error_message\": \"Internal\", \"module_name\": \"policy\", \"httpStatus\": \"INTERNAL_SERVER_ERROR\"}");
    RetryableException e = assertThrows(RetryableException.class,
        () -> policyBatch.getClient().registerBatchRequest(new NsxBatchRequest(), true));
    assertEquals(500, e.status());
    assertEquals(5, server.requests.size());
  }

  /**
   * A 503 is neither retried nor made retryable. There is one request, and the status reaches the
   * caller inside a BaseException.
   */
  @Test
  void overloadedServerIsNotRetried() {
    server.answer("POST /policy/api/v1/batch", 503,
        "{\"error_code\": 98, \"error_message\": \"Server is overloaded\", \"module_name\": \"policy\", \"httpStatus\": \"SERVICE_UNAVAILABLE\"}");
    BaseException e = assertThrows(BaseException.class,
        () -> policyBatch.getClient().registerBatchRequest(new NsxBatchRequest(), true));
    assertEquals(HttpStatus.SERVICE_UNAVAILABLE, e.getErrorId().getHttpCode());
    assertEquals(1, server.requests.size());
  }
}
