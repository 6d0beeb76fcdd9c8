/*
 * Runs each command-line mode of PaceSimulatorApplication inside a Spring Boot test context whose
 * Kafka points at an embedded single-partition broker, and checks the files each mode writes and
 * the records it posts. The records helper captures what one run posts by noting the topic
 * partition's end offset before the run and reading from that offset afterwards, so records from
 * earlier tests are not counted. A Python script started once before the context is built supplies
 * the time-series endpoint used by the -gcc mode, and it is destroyed after all tests. Two tests
 * start the application in a separate JVM so they can check its exit code and printed output.
 */
package com.vmware.nsx.pace.simulator;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import vmware.nsx.napp.intelligence.IntelligenceData;
import vmware.nsx.pace.PaceFlows;

/** Each command line mode, run through PaceSimulatorApplication.run against an embedded broker. */
@SpringBootTest(classes = PaceSimulatorApplication.class, properties = {
        "kafka.bootStrapServers=${spring.embedded.kafka.brokers}",
        "simulatorProperties=classpath:application.properties",
        "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/postgres",
        "spring.datasource.username=postgres", "spring.datasource.password=postgres"})
@EmbeddedKafka(partitions = 1, topics = {"nsx2pace-config", "raw_flow"})
class SimulatorJobsTest {

    @Autowired
    private PaceSimulatorApplication app;

    @Autowired
    private EmbeddedKafkaBroker broker;

    // Static because both the static property source that starts the process and the static
    // after-all hook that destroys it must reach it.
    private static Process druid;

    @TempDir
    Path dir;

    private final ObjectMapper mapper = new ObjectMapper();

    /** -gcc reads the simulator's Druid rows from the Druid stand-in (stubs/druid). */
    @DynamicPropertySource
    static void druidStandIn(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the script pick a free port, which the test learns from the script's output
        // rather than choosing it in advance.
        druid = new ProcessBuilder("python3", "../../stubs/druid/druid_standin.py", "--port", "0",
                "config/druid-rows.json").start();
        // Blocks until the script prints its first line; that line must end with a colon followed
        // by the port, because only the text after the last colon is used as
        // timeseriesdb.api.port.
        String line = new BufferedReader(new InputStreamReader(druid.getInputStream())).readLine();
        registry.add("timeseriesdb.hostname", () -> "127.0.0.1");
        registry.add("timeseriesdb.api.port", () -> line.substring(line.lastIndexOf(':') + 1).trim());
        registry.add("timeseriesdb.api.query.endpoint", () -> "/druid/v2/");
    }

    @AfterAll
    static void stopDruid() {
        druid.destroy();
    }

    @Test
    void generatesConfigFileAndPostsIt() throws Exception {
        File out = dir.resolve("dc.json").toFile();
        List<byte[]> posted = records("nsx2pace-config",
                () -> app.run("-v", "3", "-g", "2", "-i", "10.1.0.0/29", "-o", out.getPath()));

        DatacenterConfig config = mapper.readValue(out, DatacenterConfig.class);
        // Addresses are handed out in order starting at .1, so the network address .0 is never
        // given to a VM.
        assertThat(config.getVms()).extracting(VirtualMachine::getIpAddress)
                .containsExactly("10.1.0.1", "10.1.0.2", "10.1.0.3");
        assertThat(config.getGroups()).hasSize(2);
        // Counts matter in this comparison, so every VM's mpUUID must appear exactly once across
        // all groups' compute ids, which puts each VM in exactly one group.
        assertThat(config.getGroups().stream().flatMap(g -> g.getComputeIds().stream()))
                .containsExactlyInAnyOrderElementsOf(config.getVms().stream()
                        .map(vm -> vm.getMpUUID().toString()).collect(Collectors.toList()));

        List<IntelligenceData.DataMsg> msgs = parse(posted);
        assertThat(msgs).hasSize(7);
        // Across the seven posted messages the VM addresses appear once each, in VM order.
        assertThat(msgs.stream().flatMap(m -> m.getVmsList().stream()).map(IntelligenceData.VirtualMachineMsg::getIpAddress))
                .containsExactly("10.1.0.1", "10.1.0.2", "10.1.0.3");
    }

    @Test
    void postsFlowCountForConfig() throws Exception {
        File config = writeConfig();
        // Reads the two-VM config with -c and asks for seven flows with -f; each flow must come
        // back as one raw_flow record.
        List<byte[]> posted = records("raw_flow", () -> app.run("-c", config.getPath(), "-f", "7"));

        Set<String> ips = Set.of("10.2.0.1", "10.2.0.2");
        assertThat(posted).hasSize(7);
        for (byte[] b : posted) {
            PaceFlows.FlowRecordPaceMsg flow = PaceFlows.FlowRecordPaceMsg.parseFrom(b);
            assertThat(ips).contains(flow.getSrcIp(), flow.getDstIp());
            // Each byte counter must be ten times its own packet counter, and the destination's rx
            // and tx bytes must mirror the source's tx and rx bytes.
            assertThat(flow.getSrcTxBytes()).isEqualTo(flow.getSrcTxPackets() * 10);
            assertThat(flow.getSrcRxBytes()).isEqualTo(flow.getSrcRxPackets() * 10);
            assertThat(flow.getDstRxBytes()).isEqualTo(flow.getSrcTxBytes());
            assertThat(flow.getDstTxBytes()).isEqualTo(flow.getSrcRxBytes());
            assertThat(flow.getSrcL7RuleHit()).isTrue();
        }
    }

    @Test
    void postsFlowsOfSpecification() throws Exception {
        File config = writeConfig();
        // Runs the flow plan in the named specification against the two-VM config; the test
        // expects twenty flows whose first DNS record holds one of the three listed FQDNs.
        List<byte[]> posted = records("raw_flow",
                () -> app.run("-c", config.getPath(), "-s", "spec/visualization/fqdnPlan.json"));

        assertThat(posted).hasSize(20);
        for (byte[] b : posted) {
            assertThat(PaceFlows.FlowRecordPaceMsg.parseFrom(b).getDnsRecords(0).getFqdn())
                    .isIn("db.corp.local", "web.corp.local", "mail.corp.local");
        }
    }

    @Test
    void writesCurrentConfigInSubnet() throws Exception {
        File out = dir.resolve("current.json").toFile();
        // -gcc builds the current config from the rows served by the script and keeps only VMs
        // whose address lies in the -i subnet.
        app.run("-gcc", "-i", "10.30.0.0/24", "-o", out.getPath());

        // the rows of config/druid-rows.json: other-1 (192.168.7.3) is outside the subnet
        DatacenterConfig config = mapper.readValue(out, DatacenterConfig.class);
        assertThat(config.getVms()).extracting(VirtualMachine::getId, VirtualMachine::getIpAddress)
                .containsExactlyInAnyOrder(tuple("web-1.corp.local", "10.30.0.11"), tuple("db-1.corp.local", "10.30.0.21"));
        assertThat(config.getGroups()).singleElement().satisfies(g -> {
            assertThat(g.getId()).isEqualTo("web-tier");
            assertThat(g.getComputeIds()).containsExactly("5d0c2a10-1111-4a6b-9c01-000000000001");
        });
        // The check covers rule order as well as membership: the block rule must come before the
        // allow rule.
        assertThat(config.getRules()).extracting(Rule::getAction).containsExactly(Action.block, Action.allow);
    }

    @Test
    void postsConfigSpecification() throws Exception {
        // -d posts the config specification from the named file to nsx2pace-config without reading
        // a separate config file.
        List<IntelligenceData.DataMsg> msgs = parse(records("nsx2pace-config",
                () -> app.run("-d", "dcspec/dc-config-spec.json")));

        // Rule 1002 must arrive with action drop, and 3306 must be the only destination port
        // across all service entries.
        assertThat(msgs).hasSize(14);
        assertThat(msgs.stream().flatMap(m -> m.getPolicyDfwRulesList().stream())
                .filter(r -> r.getId() == 1002).map(IntelligenceData.DfwRuleMsg::getAction))
                .containsExactly("drop");
        assertThat(msgs.stream().flatMap(m -> m.getPolicyServiceEntriesList().stream())
                .flatMap(e -> e.getDestinationPortsList().stream())).containsExactly("3306");
    }

    @Test
    void badOptionPrintsUsageAndFails() throws Exception {
        // A separate JVM gives the test the real process exit code; merging stderr into stdout
        // lets the usage text be read from one stream.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), PaceSimulatorApplication.class.getName(), "-x")
                .redirectErrorStream(true).start();
        // Reads all output before waitFor, so the child cannot block on a full pipe while the test
        // waits for it to exit.
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertThat(p.waitFor()).isEqualTo(1);
        assertThat(output).contains("java -jar pace-simulator_springboot.jar -v");
    }

    @Test
    void failedGenerationExitsWithCodeTwo() throws Exception {
        // The JVM options pass what the test context otherwise supplies: an export of a JDK
        // internal package to unnamed modules, the properties file location and the datasource
        // URL.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-exports=java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED",
                "-DsimulatorProperties=classpath:application.properties",
                "-Dspring.datasource.url=jdbc:postgresql://127.0.0.1:5432/postgres", "-cp", System.getProperty("java.class.path"),
                PaceSimulatorApplication.class.getName(), "-v", "3").redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // -v without -o: generation has nowhere to write its config
        assertThat(p.waitFor()).isEqualTo(2);
        assertThat(output).contains("Provide a location to place generated dc config file with option -o");
    }

    // Writes a config holding two VMs and no groups or rules to the temp dir for the flow modes;
    // each call creates fresh random mpUUIDs.
    private File writeConfig() throws Exception {
        DatacenterConfig config = DatacenterConfig.builder()
                .vms(Arrays.asList(
                        VirtualMachine.builder().id("a").mpUUID(UUID.randomUUID()).ipAddress("10.2.0.1").build(),
                        VirtualMachine.builder().id("b").mpUUID(UUID.randomUUID()).ipAddress("10.2.0.2").build()))
                .build();
        File file = dir.resolve("config.json").toFile();
        Files.writeString(file.toPath(), mapper.writeValueAsString(config));
        return file;
    }

    private List<byte[]> records(String topic, ThrowingRunnable job) throws Exception {
        // A random group id and auto-commit turned off mean no committed offsets from earlier
        // calls apply, so the consumer's position is set only by the explicit seeks below.
        Map<String, Object> props = KafkaTestUtils.consumerProps("t-" + UUID.randomUUID(), "false", broker);
        try (Consumer<String, byte[]> consumer = new DefaultKafkaConsumerFactory<>(props, new StringDeserializer(),
                new ByteArrayDeserializer()).createConsumer()) {
            TopicPartition tp = new TopicPartition(topic, 0);
            consumer.assign(Collections.singletonList(tp));
            // Takes the end position before the job runs and seeks back to it afterwards, so only
            // records this job posted are returned; taking the end after the job would skip them
            // all.
            consumer.seekToEnd(Collections.singletonList(tp));
            long start = consumer.position(tp);
            job.run();
            consumer.seek(tp, start);
            List<byte[]> out = new ArrayList<>();
            ConsumerRecords<String, byte[]> polled;
            // Collects batches until a single two-second poll comes back empty.
            while (!(polled = consumer.poll(Duration.ofSeconds(2))).isEmpty()) {
                polled.forEach(r -> out.add(r.value()));
            }
            return out;
        }
    }

    // Parses each posted value as an IntelligenceData.DataMsg, keeping the order in which the
    // values were posted.
    private List<IntelligenceData.DataMsg> parse(List<byte[]> values) throws Exception {
        List<IntelligenceData.DataMsg> msgs = new ArrayList<>();
        for (byte[] b : values) {
            msgs.add(IntelligenceData.DataMsg.parseFrom(b));
        }
        return msgs;
    }

    // Lets the job lambdas throw checked exceptions, which Runnable does not allow.
    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
