/*
 * Starts the whole data archiver service on a random port and calls its API over HTTP with a roles
 * header. The spark job manager client factory is replaced by a mock that hands out a mocked
 * client. Tests check the HTTP status and body and what reached the mocked client: a cron job
 * created, read or deleted, or nothing at all when the caller sends no roles.
 */
package com.vmware.nsx.pace.dataarchiver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkCronJob;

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

/** The data archiver API through HTTP on the started service; the spark job manager client is a mock. */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DataArchiverApiTest {

    @Autowired
    private TestRestTemplate rest;

    @MockBean
    private SparkJobManagerClientFactory clientFactory;

    /**
     * Plain Mockito mock, not a bean; it reaches the service only through the factory stub set
     * before each test.
     */
    private final SparkjobApi client = mock(SparkjobApi.class);

    /**
     * Stubbed again before every test because Spring resets MockBean mocks after each one.
     */
    @BeforeEach
    void client() {
        when(clientFactory.getClient()).thenReturn(client);
    }

    /**
     * Roles are sent Base64-encoded in X-Nsx-Roles, and null leaves the header out entirely. Every
     * path is prefixed with /api/v1/data-archiver.
     */
    private ResponseEntity<String> call(HttpMethod method, String path, String body, String roles) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (roles != null) {
            headers.add("X-Nsx-Roles", Base64.getEncoder().encodeToString(roles.getBytes(StandardCharsets.UTF_8)));
        }
        return rest.exchange("/api/v1/data-archiver" + path, method, new HttpEntity<>(body, headers), String.class);
    }

    @Test
    void startCreatesTheCronJob() throws Exception {
        // The request sets only the archiver base path; 204 is success with no body.
        ResponseEntity<String> response = call(HttpMethod.PUT, "/start", "{\"archiver_base_path\": \"s3a://archive\"}", "enterprise_admin");

        assertEquals(204, response.getStatusCodeValue());
        ArgumentCaptor<SparkCronJob> job = ArgumentCaptor.forClass(SparkCronJob.class);
        verify(client).createCronJob(job.capture());
        assertEquals("druiddataarchiver", job.getValue().getName());
        String json = new ObjectMapper().writeValueAsString(job.getValue());
        // the configured retention period fills in for the one the request leaves out
        assertTrue(json.contains("\"arguments\":[\"30\",\"s3a://archive\"]"), json);
    }

    @Test
    void statusAndStop() throws Exception {
        // Reads the job through Jackson, so status.last_run_name is set the same way the client
        // would decode it.
        SparkCronJob job = new ObjectMapper().readValue(
                "{\"name\": \"druiddataarchiver\", \"status\": {\"last_run_name\": \"druiddataarchiver-1\"}}", SparkCronJob.class);
        when(client.getCronJob("druiddataarchiver")).thenReturn(job);

        // The status body is the bare last run name.
        ResponseEntity<String> status = call(HttpMethod.GET, "/status", null, "auditor");
        assertEquals(200, status.getStatusCodeValue());
        assertEquals("druiddataarchiver-1", status.getBody());

        // A different role is allowed to stop, and stopping deletes the cron job by its fixed
        // name.
        assertEquals(204, call(HttpMethod.PUT, "/stop", null, "security_engineer").getStatusCodeValue());
        verify(client).deleteCronJob("druiddataarchiver");
    }

    @Test
    void statusFailureReportsStatusError() {
        // Any job name makes the client throw, so the service's status call fails.
        when(client.getCronJob(any())).thenThrow(new RuntimeException("down"));

        ResponseEntity<String> status = call(HttpMethod.GET, "/status", null, "auditor");

        // The failure becomes a 500 whose body carries error id 915351.
        assertEquals(500, status.getStatusCodeValue());
        assertTrue(status.getBody().contains("915351"), status.getBody());
    }

    @Test
    void requestWithoutRolesIsRefused() {
        // Without the roles header the call is refused with 403, and createCronJob is never
        // reached.
        ResponseEntity<String> response = call(HttpMethod.PUT, "/start", "{}", null);

        assertEquals(403, response.getStatusCodeValue());
        verify(client, never()).createCronJob(any());
    }
}
