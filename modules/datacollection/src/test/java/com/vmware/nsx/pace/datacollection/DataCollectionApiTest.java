/*
 * Each test stubs the mocked PolicyApi, sends requests through call with a base64 roles header,
 * and checks both the HTTP response and what the service handed to the client. The cases cover
 * reading and writing the host settings, a cluster patch that must keep fields the request leaves
 * out, the RBAC listing, and a request that carries no roles.
 */
package com.vmware.nsx.pace.datacollection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.napp.nsxclient.policy.client.api.NsxManagerClientFactory;
import com.vmware.nsx.napp.nsxclient.policy.client.api.PolicyApi;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceDataCollectionHostConfigProfile;
import com.vmware.nsx.napp.nsxclient.policy.client.model.NsxIntelligenceTransportNodeClusterInfoList;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/** The data collection API through HTTP on the started service; the policy manager client is a mock. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DataCollectionApiTest {

    /**
     * Plain ObjectMapper, separate from the service's own mapper, used to build client model
     * objects from JSON text and to parse response bodies.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @MockBean
    private NsxManagerClientFactory clientFactory;

    /**
     * JUnit creates a new test instance for each test method by default, so every test gets a
     * fresh PolicyApi mock with no leftover stubs.
     */
    private final PolicyApi policy = mock(PolicyApi.class);

    @BeforeEach
    void client() {
        // Restubbed before every test because Spring resets @MockBean mocks after each test, which
        // would otherwise drop this stub.
        when(clientFactory.getClient()).thenReturn(policy);
    }

    private ResponseEntity<String> call(HttpMethod method, String path, String body, String roles) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (roles != null) {
            // Roles travel base64-encoded from UTF-8, so "auditor" becomes YXVkaXRvcg==; a null
            // roles argument leaves the header out entirely.
            headers.add("X-Nsx-Roles", Base64.getEncoder().encodeToString(roles.getBytes(StandardCharsets.UTF_8)));
        }
        return rest.exchange("/api/v1/data-collection" + path, method, new HttpEntity<>(body, headers), String.class);
    }

    @Test
    void settingsAreReadAndWrittenThroughThePolicyManager() throws Exception {
        NsxIntelligenceDataCollectionHostConfigProfile profile = MAPPER.readValue(
                "{\"enable_data_collection\": true, \"flow_data_collection_interval\": 9}", NsxIntelligenceDataCollectionHostConfigProfile.class);
        when(policy.getNsxIntelligenceDataCollectionHostConfigProfile("default")).thenReturn(profile);
        // The answer returns argument 1, the profile the service sends, so the PATCH response
        // echoes exactly what reached the client.
        when(policy.patchNsxIntelligenceDataCollectionHostConfigProfile(eq("default"), any())).thenAnswer(i -> i.getArgument(1));

        ResponseEntity<String> read = call(HttpMethod.GET, "/host-config", null, "auditor");
        assertEquals(200, read.getStatusCodeValue());
        assertEquals(9, MAPPER.readTree(read.getBody()).get("flow_data_collection_interval").asInt());

        ResponseEntity<String> written = call(HttpMethod.PATCH, "/host-config", "{\"flow_data_collection_interval\": 3}", "enterprise_admin");
        assertEquals(200, written.getStatusCodeValue());
        // Reading 3 back shows that the interval from the request went into the patch sent to the
        // client.
        assertEquals(3, MAPPER.readTree(written.getBody()).get("flow_data_collection_interval").asInt());
    }

    @Test
    void clusterPatchKeepsTheCurrentDisplayName() throws Exception {
        NsxIntelligenceTransportNodeClusterInfoList current = MAPPER.readValue(
                "{\"result_count\": 1, \"clusters\": [{\"cluster_id\": \"c1\", \"display_name\": \"cluster-a\", \"cluster_type\": \"HOST_CLUSTER\","
                        + " \"owner_nsx\": \"SELF\", \"compute_manager\": {\"id\": \"cm\", \"server\": \"vc\"}}]}",
                NsxIntelligenceTransportNodeClusterInfoList.class);
        when(policy.getNsxIntelligenceTransportNodeInfoClusterList(eq("default"), anyMap())).thenReturn(current);
        // Echoes argument 2, the cluster list the service sends, so the response reflects the
        // patched payload.
        when(policy.patchNsxIntelligenceTransportNodeClusterInfoList(eq("true"), eq("default"), any())).thenAnswer(i -> i.getArgument(2));

        ResponseEntity<String> list = call(HttpMethod.GET, "/clusters?cluster_type=HOST_CLUSTER", null, "auditor");
        assertEquals("vc", MAPPER.readTree(list.getBody()).at("/clusters/0/compute_manager/server").asText());

        // The body leaves out display_name, so the service has to take it from the current list
        // that the get stub returns.
        ResponseEntity<String> patched = call(HttpMethod.PATCH, "/clusters",
                "{\"clusters\": [{\"cluster_id\": \"c1\", \"cluster_type\": \"HOST_CLUSTER\", \"enabled\": false}]}", "enterprise_admin");
        assertEquals(200, patched.getStatusCodeValue());
        ArgumentCaptor<NsxIntelligenceTransportNodeClusterInfoList> sent = ArgumentCaptor.forClass(NsxIntelligenceTransportNodeClusterInfoList.class);
        verify(policy).patchNsxIntelligenceTransportNodeClusterInfoList(eq("true"), eq("default"), sent.capture());
        // The captured list carries cluster-a, showing the omitted field was filled from the
        // current state rather than sent as null.
        assertEquals("cluster-a", sent.getValue().getClusters().get(0).getDisplayName());
    }

    @Test
    void rbacPermissionsListTheApi() throws Exception {
        ResponseEntity<String> response = call(HttpMethod.GET, "/rbac-permissions", null, "auditor");

        assertEquals(200, response.getStatusCodeValue());
        assertTrue(response.getBody().contains("\"path\":\"/data-collection/host-config\""), response.getBody());
    }

    @Test
    void requestWithoutRolesIsRefused() {
        // No roles header yields 403, and the untouched PolicyApi shows the request was refused
        // before the API reached the client.
        assertEquals(403, call(HttpMethod.GET, "/status", null, null).getStatusCodeValue());
        verifyNoInteractions(policy);
    }
}
