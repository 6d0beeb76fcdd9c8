package com.vmware.nsx.pace.anomaly.spark.job;

import com.vmware.nsx.pace.anomaly.spark.config.AnomalySparkContext;
import com.vmware.nsx.pace.anomaly.spark.config.AnomalySparkProperty;
import com.vmware.nsx.pace.anomaly.spark.scan.PortScanCorrelatedFlowProcessor;
import com.vmware.nsx.pace.spark.common.service.checkpoint.CheckpointManager;

import java.io.Serializable;

import org.apache.spark.SparkConf;
import org.apache.spark.streaming.Durations;
import org.apache.spark.streaming.api.java.JavaStreamingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Entry point of the streaming job. Spring supplies the processor and checkpointing, and
 * AnomalySparkProperty supplies the Spark limits.
 */
@Component
public class AnomalyJob implements Serializable {

    static Logger logger = LoggerFactory.getLogger(AnomalyJob.class);

    @Autowired
    PortScanCorrelatedFlowProcessor processor;

    @Autowired
    CheckpointManager checkpointManager;

    public static void main(String[] args) throws InterruptedException {
        AnnotationConfigApplicationContext context = AnomalySparkContext.getInstance();
        // Closes the Spring context when the JVM exits, including after System.exit below.
        context.registerShutdownHook();

        AnomalyJob job = context.getBean(AnomalyJob.class);

        AnomalySparkProperty sparkProperty = context.getBean(AnomalySparkProperty.class);

        SparkConf sparkConf = new SparkConf().setAppName("AnomalyDetectionStreamingJob")
                .set("spark.streaming.stopGracefullyOnShutdown", Boolean.toString(sparkProperty.isSparkGracefulShutdown()))
                .set("spark.cores.max", String.valueOf(sparkProperty.getCoreMax()))
                // Based on the data rate in the Kafka partitions, spark streaming can be configured to
                // consume a certain number of records per second on an average per Kafka partition.
                .set("spark.streaming.kafka.maxRatePerPartition", String.valueOf(sparkProperty.getMaxRatePerPartition()))
                // streaming back pressure to handle slow downs
                .set("spark.streaming.backpressure.enabled", Boolean.toString(sparkProperty.isBackPressureEnabled()))
                .set("spark.executor.cores", String.valueOf(sparkProperty.getExecutorCore()));

        // Batches run every 45 seconds. With maxRatePerPartition 1000, each Kafka partition
        // contributes at most 45,000 records per batch.
        JavaStreamingContext ssc = new JavaStreamingContext(sparkConf, Durations.seconds(45));

        job.startProcessing(ssc);
    }

    /**
     * Start a spark streaming job and process the incoming record RDD's.
     * @param ssc the streaming context to run
     * @throws InterruptedException
     */
    public void startProcessing(JavaStreamingContext ssc) throws InterruptedException {
        // Must run before start(): Spark Streaming rejects new output operations once the context
        // has started.
        processor.process(ssc, checkpointManager.getCheckpointService());
        ssc.start();
        try {
            // Blocks until the context stops. An error from a batch is rethrown here.
            ssc.awaitTermination();
        } catch (Exception e) {
            logger.error("Exception while processing flow in PortScan processor: {}", e.getMessage());
            if (e.getCause() != null) {
                logger.error("Processing app encountered an error caused by {}", e.getCause().getMessage());
            }
            // Stops streaming before exiting. The status of -1 reports the failure to whatever
            // launched the job.
            ssc.stop();
            // force exit
            System.exit(-1);
        }
    }
}
