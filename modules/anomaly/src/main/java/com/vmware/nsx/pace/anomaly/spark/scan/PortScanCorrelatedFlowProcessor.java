/*
 * Detects port scans in the correlated-flow Kafka stream, one Spark micro-batch at a time. process
 * broadcasts the open-port baseline once, then for each batch it calls detect, passes the result
 * to publish and commits the batch's offsets through the checkpoint service. detect loads the JSON
 * records into a DataFrame, drops flows to ports the baseline knows as open, groups the rest by
 * source and destination VM and keeps the groups at or above the threshold. consumerParams and
 * producerParams both start from securityParams, so the consumer and the producer share the broker
 * and SSL settings.
 */
package com.vmware.nsx.pace.anomaly.spark.scan;

import static org.apache.spark.sql.functions.callUDF;
import static org.apache.spark.sql.functions.col;
import static org.apache.spark.sql.functions.collect_set;
import static org.apache.spark.sql.functions.countDistinct;
import static org.apache.spark.sql.functions.not;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.nsx.pace.anomaly.spark.baseline.BaselineGenerator;
import com.vmware.nsx.pace.anomaly.spark.baseline.OpenPortsBaseline;
import com.vmware.nsx.pace.anomalydetection.service.messaging.model.util.KafkaProperties;
import com.vmware.nsx.pace.framework.model.CorrelatedFlow;
import com.vmware.nsx.pace.framework.model.FlowProtocol;
import com.vmware.nsx.pace.spark.common.service.checkpoint.CheckpointService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.spark.api.java.JavaRDD;
import org.apache.spark.broadcast.Broadcast;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Encoders;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.apache.spark.sql.api.java.UDF3;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.streaming.api.java.JavaInputDStream;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.apache.spark.streaming.kafka010.ConsumerStrategies;
import org.apache.spark.streaming.kafka010.HasOffsetRanges;
import org.apache.spark.streaming.kafka010.KafkaUtils;
import org.apache.spark.streaming.kafka010.LocationStrategies;
import org.apache.spark.streaming.kafka010.OffsetRange;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Port-scan detection on the correlated-flow stream. Each batch of correlated flows (JSON records
 * of the correlated_flow topic) is compared with the open-port baseline: a source VM that reaches
 * at least portScanThreshold distinct TCP/UDP ports of one destination VM that the baseline does
 * not know as open is reported as a PORT_SCAN anomaly (JSON) on the anomaly-info topic. The batch's
 * offsets are then checkpointed.
 */
@Component
public class PortScanCorrelatedFlowProcessor implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(PortScanCorrelatedFlowProcessor.class);

    public static final String ANOMALY_TYPE = "PORT_SCAN";

    private static final List<String> REQUIRED_COLUMNS = Arrays.asList(CorrelatedFlow.SRC_VM_ID,
            CorrelatedFlow.DST_VM_ID, CorrelatedFlow.DST_PORT, CorrelatedFlow.PROTOCOL);

    @Autowired
    private KafkaProperties kafkaProperties;

    /**
     * Transient, so the generator is left out when this processor is serialized with the closures
     * that refer to it; it is called only in process, on the driver.
     */
    @Autowired
    private transient BaselineGenerator<OpenPortsBaseline> openPortBaselineGenerator;

    /**
     * Distinct ports outside the baseline that one source must reach on one destination in a batch.
     */
    @Value("${nta.hscan.portScanThreshold:10}")
    private int portScanThreshold;

    public void process(JavaStreamingContext ssc, CheckpointService checkpointService) {
        // The baseline is generated once, when processing starts, and broadcast, so each executor
        // holds one read-only copy for the isOpenPort UDF; every later batch is compared with this
        // same snapshot.
        Broadcast<OpenPortsBaseline> baseline = ssc.sparkContext().broadcast(openPortBaselineGenerator.generateBaseline());

        JavaInputDStream<ConsumerRecord<String, String>> stream = KafkaUtils.createDirectStream(ssc,
                LocationStrategies.PreferConsistent(),
                ConsumerStrategies.<String, String>Subscribe(
                        Collections.singletonList(kafkaProperties.getCorrelatedFlowTopic()), consumerParams()));

        stream.foreachRDD(rdd -> {
            // Offset ranges are read from the RDD exactly as the direct stream produced it,
            // because only that RDD implements HasOffsetRanges; the mapped RDD passed to detect
            // does not carry them.
            OffsetRange[] offsetRanges = ((HasOffsetRanges) rdd.rdd()).offsetRanges();
            // An empty batch skips detection and publishing but still reaches the commit below.
            if (!rdd.isEmpty()) {
                // getOrCreate returns the session already running in this JVM, so a session is
                // built from the streaming context's configuration only on the first non-empty
                // batch.
                SparkSession spark = SparkSession.builder().config(rdd.context().getConf()).getOrCreate();
                List<Map<String, Object>> anomalies = detect(spark, rdd.map(ConsumerRecord::value), baseline);
                publish(anomalies);
            }
            // Reached only after publish returns; if detect or publish throws, the lambda exits
            // first and the batch's offsets stay uncommitted. The commit itself is asynchronous.
            checkpointService.checkpoint(stream, offsetRanges);
        });
    }

    /**
     * Port-scan anomalies of one batch of correlated flows (JSON strings).
     */
    List<Map<String, Object>> detect(SparkSession spark, JavaRDD<String> flowJson, Broadcast<OpenPortsBaseline> baseline) {
        // Spark infers the schema from this batch's strings alone, so the available columns vary
        // by batch; a record that is not JSON yields only a _corrupt_record column.
        Dataset<Row> flows = spark.read().json(spark.createDataset(flowJson.rdd(), Encoders.STRING()));
        // For example, a batch holding only "not a flow" has none of srcVmId, dstVmId, dstPort or
        // protocol, so the query below could not resolve its columns; the batch is logged and
        // returns no anomalies.
        if (!Arrays.asList(flows.columns()).containsAll(REQUIRED_COLUMNS)) {
            logger.warn("Skipping a batch of correlated flows without the columns {}", REQUIRED_COLUMNS);
            return Collections.emptyList();
        }
        // Registered again on each batch under the same name. The lambda reads the broadcast value
        // on the executor, and FlowProtocol.valueOf needs the protocol to match a constant name;
        // the first filter below keeps only TCP and UDP rows.
        spark.udf().register("isOpenPort", (UDF3<String, Integer, String, Boolean>) (vmId, port, protocol) ->
                baseline.value().isOpenPort(vmId, port, FlowProtocol.valueOf(protocol)), DataTypes.BooleanType);

        // dstPort is cast to int: a value that cannot be cast becomes null and its row is dropped,
        // and the column is then replaced by the int so the UDF receives an Integer. Example with
        // the default threshold of 10: a source reaching ports 22, 443 and 1000 to 1011 of one VM,
        // with 22 and 443 in the baseline, leaves 12 distinct ports, so the group is kept; a
        // source reaching only 8080 and 8081 counts 2 and is dropped. collectAsList brings the
        // surviving groups to the driver.
        List<Row> scans = flows
                .filter(col(CorrelatedFlow.PROTOCOL).isin(FlowProtocol.TCP.name(), FlowProtocol.UDP.name())
                        .and(col(CorrelatedFlow.SRC_VM_ID).isNotNull())
                        .and(col(CorrelatedFlow.DST_VM_ID).isNotNull())
                        .and(col(CorrelatedFlow.DST_PORT).cast("int").isNotNull()))
                .withColumn(CorrelatedFlow.DST_PORT, col(CorrelatedFlow.DST_PORT).cast("int"))
                .filter(not(callUDF("isOpenPort", col(CorrelatedFlow.DST_VM_ID), col(CorrelatedFlow.DST_PORT),
                        col(CorrelatedFlow.PROTOCOL))))
                .groupBy(CorrelatedFlow.SRC_VM_ID, CorrelatedFlow.DST_VM_ID)
                .agg(countDistinct(CorrelatedFlow.DST_PORT).as("portCount"),
                        collect_set(CorrelatedFlow.DST_PORT).as("ports"))
                .filter(col("portCount").geq(portScanThreshold))
                .collectAsList();

        List<Map<String, Object>> anomalies = new ArrayList<>();
        // One timestamp for every anomaly of the batch, taken on the driver after the query has
        // finished.
        long detectionTime = System.currentTimeMillis();
        for (Row scan : scans) {
            Map<String, Object> anomaly = new LinkedHashMap<>();
            anomaly.put("anomalyType", ANOMALY_TYPE);
            // Positions 0 to 3 follow the groupBy keys and then the two aggregates: srcVmId,
            // dstVmId, portCount (a long from countDistinct) and the ports set.
            anomaly.put(CorrelatedFlow.SRC_VM_ID, scan.getString(0));
            anomaly.put(CorrelatedFlow.DST_VM_ID, scan.getString(1));
            anomaly.put("portCount", scan.getLong(2));
            // collect_set gives no order, so the ports are copied into a modifiable list and
            // sorted ascending, for example [1000, 1001, ..., 1011].
            List<Integer> ports = new ArrayList<>(scan.getList(3));
            Collections.sort(ports);
            anomaly.put("ports", ports);
            anomaly.put("detectionTime", detectionTime);
            anomalies.add(anomaly);
        }
        return anomalies;
    }

    /**
     * Any exception goes back to the foreachRDD lambda, which then skips the checkpoint. A new
     * producer is opened for each batch that has anomalies and is closed by try-with-resources,
     * and that close waits for the records already sent.
     */
    private void publish(List<Map<String, Object>> anomalies) throws Exception {
        if (anomalies.isEmpty()) {
            return;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(producerParams())) {
            for (Map<String, Object> anomaly : anomalies) {
                String message = objectMapper.writeValueAsString(anomaly);
                logger.info("Port scan anomaly: {}", message);
                // Keyed by source VM id, so the default partitioner sends all anomalies from one
                // source to the same partition.
                producer.send(new ProducerRecord<>(kafkaProperties.getAnomalyInfoTopic(),
                        (String) anomaly.get(CorrelatedFlow.SRC_VM_ID), message));
            }
        }
    }

    private Map<String, Object> consumerParams() {
        Map<String, Object> params = securityParams();
        params.put("group.id", kafkaProperties.getCorrelatedFlowGroup());
        params.put("key.deserializer", StringDeserializer.class);
        params.put("value.deserializer", StringDeserializer.class);
        // Applies only when the group has no committed offset: reading then starts at the
        // beginning of the topic rather than at its end.
        params.put("auto.offset.reset", "earliest");
        // Offsets are committed by the checkpoint service once a batch is processed.
        params.put("enable.auto.commit", false);
        return params;
    }

    private Properties producerParams() {
        Properties params = new Properties();
        params.putAll(securityParams());
        params.put("key.serializer", StringSerializer.class.getName());
        params.put("value.serializer", StringSerializer.class.getName());
        return params;
    }

    /**
     * Returns a new HashMap on every call, so each caller can add its own keys. The SSL keys are
     * added only when the protocol name contains "SSL", such as SSL or SASL_SSL; PLAINTEXT gets
     * only the servers and the protocol.
     */
    private Map<String, Object> securityParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("bootstrap.servers", kafkaProperties.getBootstrapServer());
        params.put("security.protocol", kafkaProperties.getSecurityProtocol());
        if (kafkaProperties.getSecurityProtocol().contains("SSL")) {
            params.put("ssl.truststore.type", kafkaProperties.getSslTruststoreType());
            params.put("ssl.truststore.location", kafkaProperties.getSslTruststoreLocation());
            params.put("ssl.truststore.password", kafkaProperties.getSslTruststorePassword());
            params.put("ssl.keystore.type", kafkaProperties.getSslKeystoreType());
            params.put("ssl.keystore.location", kafkaProperties.getSslKeystoreLocation());
            params.put("ssl.keystore.password", kafkaProperties.getSslKeystorePassword());
            params.put("ssl.key.password", kafkaProperties.getSslKeyPassword());
            params.put("ssl.endpoint.identification.algorithm", kafkaProperties.getSslEndpointIdentificationAlgorithm());
            params.put("ssl.enabled.protocols", kafkaProperties.getSslEnabledProtocols());
        }
        return params;
    }
}
