/*
 * Helpers for the events processor tests: a database reset run before the Spring context connects,
 * a random hash, a complete file-seen message, a synchronous byte-array producer, a throwaway
 * consumer and a polling wait. send and receive open and close their own Kafka client on each
 * call, so nothing carries over between calls. receive and await both give up after 30 s, receive
 * by returning what it has read and await by throwing an AssertionError.
 */
package com.vmware.nsx.sa.eventsprocessor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;
import org.apache.kafka.common.serialization.ByteArraySerializer;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

import vmware.nsx.CoreTypes;
import vmware.nsx.antimalware.CoreAmTypes;
import vmware.nsx.antimalware.FileDetails;
import vmware.nsx.antimalware.FileDetails.FileSeenInfoMsg.NodeType;

/** Kafka, PostgreSQL and message plumbing shared by the tests. */
final class EventsTestSupport {

    private EventsTestSupport() {
    }

    /** A fresh database of the given name on 127.0.0.1:5432. */
    static void recreateDatabase(String name) {
        // Connects to the postgres maintenance database; JDBC starts in auto-commit mode, which
        // DROP and CREATE DATABASE need because PostgreSQL rejects them inside a transaction
        // block.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "postgres")) {
            // Dropping first removes rows of an earlier run; PostgreSQL refuses the drop while
            // another session is connected to that database.
            c.createStatement().execute("DROP DATABASE IF EXISTS " + name);
            c.createStatement().execute("CREATE DATABASE " + name);
        } catch (Exception e) {
            // Any failure, a server not listening included, surfaces as IllegalStateException;
            // from a static initializer it fails the test class.
            throw new IllegalStateException(e);
        }
    }

    static String newSha256() {
        // A random UUID has 32 hex digits once its four hyphens are gone; doubled it is 64, the
        // hex length of a SHA-256 digest, and differs on each call.
        String hex = UUID.randomUUID().toString().replace("-", "");
        return hex + hex;
    }

    /** A finished, rapidly judged file event as a node reports it. */
    static FileDetails.FileSeenEventMsg fileSeen(String sha256, int score, NodeType nodeType, String clientIp) {
        // The TTL lies one day ahead (86400000 ms); SHA-1 and MD5 get 40 and 32 characters, their
        // hex lengths. Path, malware class and family are the values the jobs test looks for in
        // the database.
        return FileDetails.FileSeenEventMsg.newBuilder()
                .setFile(FileDetails.FileMsg.newBuilder().setSha256Hash(sha256).setSha1Hash("b".repeat(40))
                        .setMd5Hash("c".repeat(32)).setFileName("setup.exe").setLastlineFileClass("PeExeFile").setFileSize(1234))
                .setFileSeenInfo(FileDetails.FileSeenInfoMsg.newBuilder()
                        .setTimestamp(System.currentTimeMillis())
                        .setClient(FileDetails.EndpointMsg.newBuilder().setIpAddress(clientIp).setPort(50000))
                        .setServer(FileDetails.EndpointMsg.newBuilder().setIpAddress("93.184.216.34").setPort(80))
                        .setTtl(System.currentTimeMillis() + 86400000L)
                        .setRapidVerdict(CoreAmTypes.FileVerdict.MALICIOUS)
                        .setScore(score)
                        .setNodeId("aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee")
                        .setNodeType(nodeType)
                        .setApplicationProtocol(CoreAmTypes.ApplicationProtocol.APPLICATION_PROTOCOL_HTTP)
                        .setHttpRequestDetails(FileDetails.HttpRequestDetailsMsg.newBuilder().setPath("/setup.exe")
                                .setMethod(FileDetails.HttpRequestDetailsMsg.HttpMethod.HTTP_METHOD_GET)
                                .setDomain(CoreTypes.FqdnMsg.newBuilder().setFqdn("files.example")))
                        .setStatus(CoreAmTypes.FileAnalysisStatus.DONE)
                        .addMalwareClass("trojan").addMalwareFamily("Emotet"))
                .setFileAction(CoreAmTypes.FileAction.DELETE)
                .build();
    }

    /** Sends the values in order and returns the offset of the last. */
    static long send(EmbeddedKafkaBroker broker, String topic, byte[]... values) throws Exception {
        // Stays -1 when no values are given.
        long offset = -1;
        try (Producer<byte[], byte[]> producer = new DefaultKafkaProducerFactory<>(KafkaTestUtils.producerProps(broker),
                new ByteArraySerializer(), new ByteArraySerializer()).createProducer()) {
            for (byte[] value : values) {
                // get() waits for each acknowledgement before the next send, so values land in
                // order and each offset is final.
                offset = producer.send(new ProducerRecord<>(topic, value)).get().offset();
            }
        }
        return offset;
    }

    /** The values on the topic, waiting up to 30 s for one that the filter accepts. */
    static List<byte[]> receive(EmbeddedKafkaBroker broker, String topic, java.util.function.Predicate<byte[]> filter) {
        // A new random group with auto-commit off: each call reads the topic from the earliest
        // offset, with no position kept from earlier calls.
        Map<String, Object> props = KafkaTestUtils.consumerProps("test-" + UUID.randomUUID(), "false", broker);
        props.put("auto.offset.reset", "earliest");
        // Refreshes metadata every 500 ms, so a topic created after subscribe is picked up
        // quickly.
        props.put("metadata.max.age.ms", 500);
        List<byte[]> values = new ArrayList<>();
        try (Consumer<byte[], byte[]> consumer = new DefaultKafkaConsumerFactory<>(props, new ByteArrayDeserializer(),
                new ByteArrayDeserializer()).createConsumer()) {
            consumer.subscribe(List.of(topic));
            long end = System.currentTimeMillis() + 30000;
            // Stops after the first poll that brings a matching value, or after 30 s; the caller
            // gets every value read, matching or not, and must check for the match itself.
            while (System.currentTimeMillis() < end && values.stream().noneMatch(filter)) {
                consumer.poll(Duration.ofMillis(500)).forEach(record -> values.add(record.value()));
            }
        }
        return values;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // The condition is tested before any sleep, then every 200 ms until it holds or 30 s pass.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            Thread.sleep(200);
        }
    }
}
