/*
 * Runs the anomaly job end to end. If no broker is listening on the Kafka port, the test starts
 * one, and it starts a Python Druid server on a free port that serves two baseline rows. The job
 * is pointed at that server and at topics and a consumer group named after the current time. The
 * test sends one malformed record, then flows from two sources, and reads the anomaly topic until
 * results stop arriving; only the source that reaches 12 ports outside the baseline should be
 * reported. The finally block stops Spark and the Druid process, and stops the broker only if the
 * test started it.
 */
package com.vmware.nsx.pace.anomaly.spark.job;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.anomaly.spark.config.AnomalySparkContext;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.spark.SparkConf;
import org.apache.spark.streaming.Durations;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.junit.jupiter.api.Test;

/**
 * AnomalyJob from its Spring context against the Druid stand-in (stubs/druid, on a free port, the
 * open-port baseline) and the Kafka broker of stubs/kafka: correlated flows in, port-scan anomalies
 * out; a batch of malformed records is skipped and the stream goes on.
 */
class AnomalyJobTest {

    private static final File REPO = new File(System.getProperty("user.dir"), "../..");
    private static final String DB_VM = "4f0a-11-22-db";

    @Test
    void reportsPortScansOutsideTheOpenPortBaseline() throws Exception {
        // A broker that is already listening is reused and left running; one started here is
        // stopped in the finally block.
        boolean startedKafka = !listening(9092);
        if (startedKafka) {
            assertEquals(0, new ProcessBuilder("bash", new File(REPO, "stubs/kafka/start.sh").getPath()).inheritIO().start().waitFor());
        }
        File rows = File.createTempFile("baseline", ".json");
        // The two baseline rows, a day old, mark TCP ports 22 and 443 of the database VM as open,
        // with all incomplete-handshake and unreachable counts at zero.
        long yesterday = System.currentTimeMillis() - 86400000L;
        Files.write(rows.toPath(), ("{\"dataSources\": {\"correlated_flow\": ["
                + baselineRow(yesterday, "22") + "," + baselineRow(yesterday, "443") + "]}}").getBytes(StandardCharsets.UTF_8));
        int druidPort;
        // Binding port 0 lets the OS choose a free port; the socket closes right away so the Druid
        // process can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            druidPort = socket.getLocalPort();
        }
        Process druid = new ProcessBuilder("python3", new File(REPO, "stubs/druid/druid_standin.py").getPath(),
                "--port", String.valueOf(druidPort), rows.getPath()).inheritIO().start();
        JavaStreamingContext ssc = null;
        try {
            // Waits up to 50 × 200 ms, or 10 s, for the Druid port to accept connections, and goes
            // on either way.
            for (int i = 0; i < 50 && !listening(druidPort); i++) {
                Thread.sleep(200);
            }
            // The per-run suffix keeps the topics and the group apart from earlier runs on a
            // reused broker. The properties must be set before the Spring context is first built,
            // because getInstance caches the context.
            String run = String.valueOf(System.currentTimeMillis());
            System.setProperty("timeseriesdb.api.port", String.valueOf(druidPort));
            System.setProperty("kafka.correlatedFlowTopic", "correlated_flow_" + run);
            System.setProperty("kafka.anomalyinfo.topic", "anomaly_info_" + run);
            System.setProperty("kafka.correlatedFlow.group", "anomaly_" + run);

            AnomalyJob job = AnomalySparkContext.getInstance().getBean(AnomalyJob.class);
            // Two local threads and 2-second batches; the UI is turned off.
            ssc = new JavaStreamingContext(new SparkConf().setMaster("local[2]").setAppName("AnomalyJobTest")
                    .set("spark.ui.enabled", "false"), Durations.seconds(2));
            JavaStreamingContext context = ssc;
            // startProcessing blocks, so it runs on a separate daemon thread, which cannot keep
            // the JVM alive after the test ends.
            Thread streaming = new Thread(() -> {
                try {
                    job.startProcessing(context);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            streaming.setDaemon(true);
            streaming.start();

            try (KafkaProducer<String, String> producer = new KafkaProducer<>(kafkaConfig())) {
                // The malformed record is sent first, and the 6-second pause spans about three
                // batches, so it is likely handled on its own through the skip path before any
                // real flow arrives.
                producer.send(new ProducerRecord<>("correlated_flow_" + run, "garbage", "not a flow")).get();
                Thread.sleep(6000);
                // The web source reaches 14 ports, 12 of them outside the baseline, which meets
                // the threshold; the app source reaches only 8080 and 8081 outside it, which does
                // not.
                for (int port : new int[] {22, 443, 1000, 1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011}) {
                    producer.send(new ProducerRecord<>("correlated_flow_" + run, flow("1a2b-33-44-web", port))).get();
                }
                for (int port : new int[] {22, 443, 8080, 8081}) {
                    producer.send(new ProducerRecord<>("correlated_flow_" + run, flow("5c6d-55-66-app", port))).get();
                }
            }

            List<JsonNode> anomalies = new ArrayList<>();
            Properties consumerConfig = kafkaConfig();
            consumerConfig.put("group.id", "anomaly_test_" + run);
            consumerConfig.put("auto.offset.reset", "earliest");
            try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(consumerConfig)) {
                consumer.subscribe(Collections.singletonList("anomaly_info_" + run));
                // Allows up to 90 s for the first anomaly; each record received moves the deadline
                // to 4 s after it, if that is sooner.
                long end = System.currentTimeMillis() + 90000;
                // after the first anomaly, a few more seconds for any other one of the same batch
                while (System.currentTimeMillis() < end) {
                    for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                        anomalies.add(new ObjectMapper().readTree(record.value()));
                        end = Math.min(end, System.currentTimeMillis() + 4000);
                    }
                }
            }
            assertEquals(1, anomalies.size());
            assertEquals("PORT_SCAN", anomalies.get(0).get("anomalyType").asText());
            assertEquals("1a2b-33-44-web", anomalies.get(0).get("srcVmId").asText());
            assertEquals(DB_VM, anomalies.get(0).get("dstVmId").asText());
            // The ports are compared as JSON text, which also checks that they are sorted
            // ascending.
            assertEquals("[1000,1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011]", anomalies.get(0).get("ports").toString());
        } finally {
            if (ssc != null) {
                // Also stops the SparkContext, without waiting for batches in progress to finish.
                ssc.stop(true, false);
            }
            druid.destroy();
            if (startedKafka) {
                new ProcessBuilder("bash", new File(REPO, "stubs/kafka/stop.sh").getPath()).start().waitFor();
            }
        }
    }

    /**
     * dstPort is written here as a string and in flow as a number; the processor casts dstPort to
     * int either way.
     */
    private static String baselineRow(long time, String port) {
        return "{\"__time\": " + time + ", \"srcVmId\": \"5c6d-55-66-app\", \"dstVmId\": \"" + DB_VM + "\", \"dstPort\": \""
                + port + "\", \"protocol\": \"TCP\", \"srcTcpIncomplete3WH\": 0, \"dstTcpIncomplete3WH\": 0,"
                + " \"srcIcmpDestUnreachable\": 0, \"dstIcmpDestUnreachable\": 0}";
    }

    private static String flow(String srcVmId, int port) {
        return "{\"srcVmId\": \"" + srcVmId + "\", \"dstVmId\": \"" + DB_VM + "\", \"dstPort\": " + port + ", \"protocol\": \"TCP\"}";
    }

    private static Properties kafkaConfig() {
        Properties config = new Properties();
        config.put("bootstrap.servers", "127.0.0.1:9092");
        config.put("key.serializer", StringSerializer.class.getName());
        config.put("value.serializer", StringSerializer.class.getName());
        config.put("key.deserializer", StringDeserializer.class.getName());
        config.put("value.deserializer", StringDeserializer.class.getName());
        return config;
    }

    /**
     * Returns true only if a connection to that port is accepted.
     */
    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
