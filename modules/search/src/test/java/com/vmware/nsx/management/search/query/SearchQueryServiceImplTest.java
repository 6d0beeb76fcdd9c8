/*
 * Starts one embedded single-node OpenSearch server for all tests on a free HTTP port. It creates
 * the inventory index from the sample mapping and bulk-loads the sample documents. The service
 * under test gets an OpenSearchClient with neither the k8s flag nor a username, so it talks plain
 * HTTP without authentication. Each test builds a request DTO, calls the service and checks ids,
 * counts, the cursor or the SearchException error code. The shared client and the node are closed
 * after all tests.
 */
package com.vmware.nsx.management.search.query;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vmware.nsx.management.search.client.OpenSearchClient;
import com.vmware.nsx.management.search.common.ErrorCode;
import com.vmware.nsx.management.search.common.OpenSearchClientParams;
import com.vmware.nsx.management.search.common.SearchException;
import com.vmware.nsx.management.search.query.types.ListRequestParameters;
import com.vmware.nsx.management.search.query.types.QueryPipeRequestDto;
import com.vmware.nsx.management.search.query.types.QueryPipelineRequestDto;
import com.vmware.nsx.management.search.query.types.QuickSearchRequestDto;
import com.vmware.nsx.management.search.query.types.SearchRequestDto;
import com.vmware.nsx.management.search.query.types.TypeGroupDto;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.nio.entity.NStringEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opensearch.client.Request;
import org.opensearch.client.RestClient;
import org.opensearch.common.settings.Settings;
import org.opensearch.env.Environment;
import org.opensearch.node.InternalSettingsPreparer;
import org.opensearch.node.Node;
import org.opensearch.painless.PainlessPlugin;
import org.opensearch.transport.Netty4Plugin;

/**
 * Runs the query service against a real OpenSearch node holding the sample inventory of
 * stubs/opensearch (index.json, docs.ndjson).
 */
class SearchQueryServiceImplTest {
   /**
    * Resolved from the module's working directory, two levels up to the repository root.
    */
   private static final Path SAMPLE = Paths.get("../../stubs/opensearch");
   private static final String[] INVENTORY = {"inventory"};

   @TempDir
   static Path home;
   private static Node node;
   private static OpenSearchClient client;
   private static SearchQueryServiceImpl service;

   /**
    * Subclass used to start a node with the Netty4 plugin for the HTTP layer and the Painless
    * scripting plugin loaded from the classpath.
    */
   static class TestNode extends Node {
      TestNode(Environment environment) {
         super(environment, Arrays.asList(Netty4Plugin.class, PainlessPlugin.class), true);
      }
   }

   @BeforeAll
   static void startNode() throws Exception {
      // Binds port 0 and then releases it so the node can take that port for HTTP.
      int port;
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      // transport.port 0 lets the system pick any port, and disabling the disk threshold keeps
      // shards allocatable on a nearly full test disk.
      Settings settings = Settings.builder().put("path.home", home.toString())
            .put("discovery.type", "single-node").put("network.host", "127.0.0.1")
            .put("http.port", port).put("transport.port", 0)
            .put("cluster.routing.allocation.disk.threshold_enabled", false).build();
      node = new TestNode(InternalSettingsPreparer.prepareEnvironment(settings, Collections.emptyMap(),
            null, () -> "test-node")).start();

      OpenSearchClientParams params = new OpenSearchClientParams();
      params.setOpenSearchServerEndpoint("127.0.0.1");
      params.setOpenSearchServerPort(port);
      client = new OpenSearchClient(params);
      service = new SearchQueryServiceImpl(client);

      // Uses the low-level client so the index mapping and bulk body go over the wire exactly as
      // they appear in the sample files.
      RestClient rest = client.getRestClient().getLowLevelClient();
      Request index = new Request("PUT", "/inventory");
      index.setJsonEntity(Files.readString(SAMPLE.resolve("index.json")));
      rest.performRequest(index);
      Request bulk = new Request("POST", "/inventory/_bulk");
      // refresh=true makes the bulk-loaded documents searchable before the first test runs.
      bulk.addParameter("refresh", "true");
      bulk.setEntity(new NStringEntity(Files.readString(SAMPLE.resolve("docs.ndjson")),
            ContentType.create("application/x-ndjson")));
      rest.performRequest(bulk);
   }

   @AfterAll
   static void stopNode() throws Exception {
      client.getRestClient().close();
      node.close();
   }

   /**
    * Reads the "id" entry of each result, so every result must be a Map.
    */
   private static Object[] ids(Object[] results) {
      return Arrays.stream(results).map(r -> ((Map<?, ?>) r).get("id")).toArray();
   }

   /**
    * Three ports are up; sorted by id descending with page size 2, the first page is lp-4 and
    * lp-3, the count still reports all 3, and the cursor "2" points past the two returned rows.
    */
   @Test
   void searchFiltersSortsAndPages() {
      SearchRequestDto request = new SearchRequestDto();
      request.setIndexNames(INVENTORY);
      request.setQuery("resource_type:LogicalPort AND admin_state:up");
      request.setSortBy("id");
      request.setSortAscending(false);
      request.setPageSize(2L);

      var response = service.search(request);

      assertEquals(3L, response.getResultCount());
      assertArrayEquals(new Object[] {"lp-4", "lp-3"}, ids(response.getResults()));
      assertEquals("2", response.getCursor());
   }

   /**
    * Ports are grouped by switch, with mtu statistics per group: sw-web comes first with 2 ports
    * whose mtu sum is 3000, out of 3 groups in all.
    */
   @Test
   void groupByAggregatesStatsPerBucket() {
      QuickSearchRequestDto request = new QuickSearchRequestDto();
      request.setIndexNames(INVENTORY);
      request.setQuery("resource_type:LogicalPort");
      request.setGroupByField("logical_switch_id");
      request.setStatsFields("mtu");

      TypeGroupDto[] groups = service.groupBySearch(request).getResults();

      assertEquals("sw-web", groups[0].getGroupByFieldValue());
      assertEquals(2L, groups[0].getCount());
      assertEquals(3000L, groups[0].getStats()[0].getSum());
      assertEquals(3, groups.length);
   }

   /**
    * The first pipe picks switches with vlan between 15 and 40. The {id} placeholder in the second
    * pipe's query takes those switches' ids, and the parameters sort the final ports by id
    * ascending, giving lp-3 and lp-4.
    */
   @Test
   void queryPipelineFeedsOnePipeIntoTheNext() {
      QueryPipeRequestDto switches = new QueryPipeRequestDto();
      switches.setIndexNames(INVENTORY);
      switches.setQuery("resource_type:LogicalSwitch AND vlan:[15 TO 40]");
      switches.setCaseInsensitiveFields(new String[] {"vlan"});
      QueryPipeRequestDto ports = new QueryPipeRequestDto();
      ports.setIndexNames(INVENTORY);
      ports.setQuery("resource_type:LogicalPort AND logical_switch_id:{id}");
      QueryPipelineRequestDto pipeline = new QueryPipelineRequestDto();
      pipeline.setQueryPipeline(new QueryPipeRequestDto[] {switches, ports});
      ListRequestParameters parameters = new ListRequestParameters();
      parameters.setSortBy("id");
      parameters.setSortAscending(true);

      var response = service.executeQueryPipeline(parameters, pipeline);

      assertArrayEquals(new Object[] {"lp-3", "lp-4"}, ids(response.getResults()));
      assertEquals(2L, response.getResultCount());
   }

   /**
    * The unbalanced parenthesis must give INVALID_QUERY from both count and search.
    */
   @Test
   void malformedQueryIsRejected() {
      SearchRequestDto request = new SearchRequestDto();
      request.setIndexNames(INVENTORY);
      request.setQuery("display_name:(web");

      SearchException e = assertThrows(SearchException.class, () -> service.count(request));
      assertEquals(ErrorCode.INVALID_QUERY.getId(), e.getErrorCode());
      e = assertThrows(SearchException.class, () -> service.search(request));
      assertEquals(ErrorCode.INVALID_QUERY.getId(), e.getErrorCode());
   }

   /**
    * The port is released before use, so nothing listens on it; the client is built lazily inside
    * search, and the connection failure must surface as SEARCHING_EXCEPTION.
    */
   @Test
   void unreachableNodeFailsTheSearch() throws Exception {
      OpenSearchClientParams params = new OpenSearchClientParams();
      params.setOpenSearchServerEndpoint("127.0.0.1");
      try (ServerSocket socket = new ServerSocket(0)) {
         params.setOpenSearchServerPort(socket.getLocalPort());
      }
      OpenSearchClient down = new OpenSearchClient(params);
      SearchRequestDto request = new SearchRequestDto();
      request.setIndexNames(INVENTORY);
      request.setQuery("resource_type:LogicalPort");

      SearchException e = assertThrows(SearchException.class, () -> new SearchQueryServiceImpl(down).search(request));
      assertEquals(ErrorCode.SEARCHING_EXCEPTION.getId(), e.getErrorCode());
      down.getRestClient().close();
   }
}
