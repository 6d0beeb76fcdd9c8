/*
 * Runs the events processor against embedded Kafka and a freshly recreated PostgreSQL database
 * with VDP on and NDR off in the settings. Before the context starts, the property step generates
 * certificates, writes a deployments file marking ndr SUCCESS for the configured tenant, starts a
 * Python service on a free port, and points the application at it through a generated service
 * registry and the generated stores. The test then waits for DeploymentStatusCache to report NDR
 * on and expects a file-event with the sent sha256.
 */
package com.vmware.nsx.sa.eventsprocessor;

import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.await;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.fileSeen;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.newSha256;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.receive;
import static com.vmware.nsx.sa.eventsprocessor.EventsTestSupport.send;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.protobuf.InvalidProtocolBufferException;
import com.vmware.nsx.sa.eventsprocessor.dgs.DeploymentStatusCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import vmware.nsx.antimalware.FileDetails.FileSeenInfoMsg.NodeType;
import vmware.nsx.ndr.CloudConnector.FileEventMsg;

/**
 * VDP mode: NDR is off in the settings and switched on by the deployment status that the DGS
 * stand-in (stubs/platform/dgs_standin.py, over mutual TLS with stores made by make-certs.sh)
 * reports for the tenant.
 */
@EmbeddedKafka(partitions = 1, topics = "test-file-seen-vdp")
@SpringBootTest(classes = EventsProcessorApp.class, webEnvironment = SpringBootTest.WebEnvironment.NONE, properties = {
        "kafka.eventsProcessorProducerConsumer.bootStrapServers=${spring.embedded.kafka.brokers}",
        "kafka.eventsProcessorProducerConsumer.fileSeenEventsTopicName=test-file-seen-vdp",
        "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/eventsprocessor_vdp_test",
        "spring.vdp.enabled=true",
        "ndr.isEnabled=false",
        "tenant-org-id=org-t",
        "tenant-instance-id=instance-t"})
class DgsNdrSwitchTest {
    // Static because the static property method starts the process and the static @AfterAll method
    // stops it.
    private static Process dgs;

    static {
        // Runs when the class is initialized, before the Spring context for this class connects to
        // the database.
        EventsTestSupport.recreateDatabase("eventsprocessor_vdp_test");
    }

    @Autowired
    private EmbeddedKafkaBroker broker;
    @Autowired
    private DeploymentStatusCache deploymentStatusCache;

    @DynamicPropertySource
    static void dgsStandIn(DynamicPropertyRegistry registry) throws Exception {
        Path dir = Files.createTempDirectory("dgs");
        // The script path is relative to the working directory, so the test expects to run from
        // the module directory; the script's output is discarded.
        Process certs = new ProcessBuilder("sh", "../../stubs/platform/make-certs.sh", dir.toString())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // waitFor blocks until the script exits; a nonzero exit aborts the property setup and with
        // it the context.
        if (certs.waitFor() != 0) {
            throw new IllegalStateException("make-certs.sh failed");
        }
        Path deployments = dir.resolve("deployments.json");
        // org and instance equal tenant-org-id and tenant-instance-id, so this deployment status
        // applies to the application's tenant.
        Files.writeString(deployments, "{\"deployments\": [{\"org\": \"org-t\", \"instance\": \"instance-t\","
                + " \"service_status\": [{\"service\": \"ndr\", \"status\": \"SUCCESS\"}]}]}");
        // Port 0 lets the operating system pick a free port, which the test then reads back.
        dgs = new ProcessBuilder("python3", "../../stubs/platform/dgs_standin.py", "--port", "0", "--certs", dir.toString(),
                deployments.toString()).start();
        String line = new BufferedReader(new InputStreamReader(dgs.getErrorStream())).readLine();
        // Only the first stderr line is read, blocking until it arrives; the port is the text
        // after its last colon, trimmed, so a line ending in :41234 gives 41234.
        String port = line.substring(line.lastIndexOf(':') + 1).trim();
        Path registryFile = dir.resolve("dgs-serviceRegistry.yaml");
        Files.writeString(registryFile, "services:\n  - name: deployment-group-service\n    endpoint: 127.0.0.1\n"
                + "    ports:\n      - rest: " + port + "\n");
        registry.add("service.commonServiceConfigmapMountPath", registryFile::toString);
        registry.add("restclient.ssl.egress.ssl-keystore-location", () -> dir.resolve("keystore.p12").toString());
        registry.add("restclient.ssl.egress.ssl-truststore-location", () -> dir.resolve("truststore.p12").toString());
    }

    @AfterAll
    static void stopDgs() {
        dgs.destroy();
    }

    @Test
    void ndrSwitchPolledFromDgsIsApplied() throws Exception {
        // ndr.isEnabled is false, so this wait can only end once the status polled from the
        // started service turns NDR on.
        await(deploymentStatusCache::isNdrEnabled);

        String sha256 = newSha256();
        send(broker, "test-file-seen-vdp", fileSeen(sha256, 80, NodeType.NODE_TYPE_HOST, "10.0.0.7").toByteArray());

        // The predicate is checked again with anyMatch, so the assertion holds only if at least
        // one returned record carries the sent sha256.
        assertTrue(receive(broker, "file-event", v -> sha256.equals(endpointSha(v))).stream()
                .anyMatch(v -> sha256.equals(endpointSha(v))));
    }

    private static String endpointSha(byte[] value) {
        try {
            return FileEventMsg.parseFrom(value).getEndpointFileEvent().getFile().getSha256Hash();
        } catch (InvalidProtocolBufferException e) {
            // Returns an empty string instead of throwing, so a single unparsable record does not
            // end the search.
            return "";
        }
    }
}
