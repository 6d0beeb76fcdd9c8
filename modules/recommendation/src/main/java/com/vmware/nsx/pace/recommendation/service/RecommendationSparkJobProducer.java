/*
 * Builds Spark job descriptions for recommendation runs and continuous monitoring runs, then hands
 * each one to one of two dispatch paths. produce and produceMonitoringJob fill a SparkJobInfo from
 * SparkConfigurationProperties and per-call arguments, composing driver and executor JVM option
 * strings along the way. Inside Kubernetes the job is converted to a SparkJob and created through
 * the Spark job manager client. Otherwise it is serialized to JSON and published to a Kafka topic
 * with a producer that lives for one message. For recommendation runs the executor count is the
 * analytics replica count reported by the cluster API, scaled by a configured multiplier.
 */
package com.vmware.nsx.pace.recommendation.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;
import com.vmware.nsx.k8splatform.clusterapi.client.api.ClusterapiApi;
import com.vmware.nsx.k8splatform.clusterapi.client.api.ClusterapiApiClientFactory;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleOutStatus;
import com.vmware.nsx.k8splatform.clusterapi.client.model.ScaleoutComponentLabel;
import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;
import com.vmware.nsx.management.common.exceptions.BaseException;
import com.vmware.nsx.pace.common.exceptions.PaceErrorCode;
import com.vmware.nsx.pace.common.utils.K8sUtils;
import com.vmware.nsx.pace.recommendation.common.ContinuousMonitoringArgs;
import com.vmware.nsx.pace.recommendation.common.ContinuousMonitoringCommandLineParser;
import com.vmware.nsx.pace.recommendation.common.RecommendationArgs;
import com.vmware.nsx.pace.recommendation.common.RecommendationCommandLineParser;
import com.vmware.nsx.pace.spark.job.scheduler.SparkJobInfo;
import com.vmware.nsx.pace.sparkjob.client.api.SparkJobManagerClientFactory;
import com.vmware.nsx.pace.sparkjob.client.api.SparkjobApi;
import com.vmware.nsx.pace.sparkjob.model.SparkJob;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.config.SslConfigs;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class RecommendationSparkJobProducer {

    private static Logger logger = Logger.getLogger(LogMessageId.NSX_INTELLIGENCE);

    /**
     * Exact heap dump option searched for in the configured executor options; each occurrence is
     * rewritten with a per-job suffix, so each job's heap dumps get a distinct path.
     */
    private static final String JAVA_CORE_DEFAULT_PARAMETER = "-XX:HeapDumpPath=/var/log/cores/rec-executor";

    /**
     * Placeholder tokens inside the JMX options template; they are replaced with the configured
     * port and RMI host for the driver or executor.
     */
    private static final String JMX_PORT = "JMX_PORT";
    private static final String RMI_SERVER_HOST = "RMI_SERVER_HOST";

    /**
     * Scales the analytics replica count into an executor count; when the property is absent it
     * defaults to 1, giving one executor per replica.
     */
    @Value("${service.spark.sparkExecutorBaseMultipLier:1}")
    private Double sparkExecutorBaseMultiplier;

    /**
     * Supplies every Kafka producer setting read by createProducer, plus the topic used when
     * publishing jobs.
     */
    @Autowired
    KafkaConfigurationProperties kafkaProperties;
    /**
     * Source of the Spark job manager client used on the Kubernetes path.
     */
    @Autowired
    SparkJobManagerClientFactory clientFactory;
    /**
     * Source of the cluster API client queried for analytics replica counts.
     */
    @Autowired
    ClusterapiApiClientFactory clusterapiApiClientFactory;

    /**
     * Prefix placed before lower-cased recommendation ids to form Spark job reference ids.
     */
    private static final String REC_SPARK_JOB_PREFIX = "rec-";

    /**
     * Used by Spring, which then fills the annotated fields by injection.
     */
    public RecommendationSparkJobProducer() {

    }

    /**
     * Sets only the cluster API factory and the multiplier; the Kafka properties and the Spark job
     * manager factory stay null, so on an instance built this way only the executor count path
     * works.
     */
    @VisibleForTesting
    public RecommendationSparkJobProducer(ClusterapiApiClientFactory clusterapiApiClientFactory,
        double sparkExecutorBaseMultipLier) {
        this.clusterapiApiClientFactory = clusterapiApiClientFactory;
        this.sparkExecutorBaseMultiplier = sparkExecutorBaseMultipLier;
    }

    /**
     * Builds a new Kafka producer from the injected configuration on every call, and the caller
     * owns it and must close it. Properties is a Hashtable, so any getter that returns null makes
     * put throw NullPointerException.
     */
    public Producer createProducer() {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, kafkaProperties.getBootStrapServers());
        props.put(ProducerConfig.ACKS_CONFIG, kafkaProperties.getAcks());
        props.put(ProducerConfig.RETRIES_CONFIG, kafkaProperties.getRetries());
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, kafkaProperties.getValueSerializerClass());
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, kafkaProperties.getKeySerializerClass());
        props.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, kafkaProperties.getSecurityProtocol());
        props.put(SslConfigs.SSL_TRUSTSTORE_TYPE_CONFIG, kafkaProperties.getSslTruststoreType());
        props.put(SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG, kafkaProperties.getSslTruststoreLocation());
        props.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG, kafkaProperties.getSslTruststorePassword());
        props.put(SslConfigs.SSL_KEYSTORE_TYPE_CONFIG, kafkaProperties.getSslKeystoreType());
        props.put(SslConfigs.SSL_KEYSTORE_LOCATION_CONFIG, kafkaProperties.getSslKeystoreLocation());
        props.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG, kafkaProperties.getSslKeystorePassword());
        props.put(SslConfigs.SSL_KEY_PASSWORD_CONFIG, kafkaProperties.getSslKeyPassword());
        props.put(SslConfigs.SSL_ENDPOINT_IDENTIFICATION_ALGORITHM_CONFIG,
            kafkaProperties.getSslEndpointIdentificationAlgorithm());
        props.put(SslConfigs.SSL_ENABLED_PROTOCOLS_CONFIG, kafkaProperties.getSslEnabledProtocols());
        // passwords are masked before the properties are logged
        Properties loggedProps = new Properties();
        // The copy keeps every other entry, so only the three password values differ from what the
        // producer actually receives.
        loggedProps.putAll(props);
        loggedProps.put(SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG, "******");
        loggedProps.put(SslConfigs.SSL_KEYSTORE_PASSWORD_CONFIG, "******");
        loggedProps.put(SslConfigs.SSL_KEY_PASSWORD_CONFIG, "******");
        logger.info("Kafka producer created with properties:" + loggedProps.toString());
        // The unmasked props are passed here; loggedProps exists only for the log line above.
        return new KafkaProducer(props);
    }

    /**
     * Builds the SparkJobInfo for one recommendation run and dispatches it. The executor count is
     * fetched from the cluster API while the builder runs, so a cluster API failure throws
     * BaseException before anything is dispatched.
     */
    public void produce(String mainClass, RecommendationArgs recommendationArgs,
                        SparkConfigurationProperties sparkProperties, Map<String, String> dynamicProperties)
        throws JsonProcessingException {

        logger.info("SparkConfigurationProperties used to build SparkJobInfo used by SparkJobManager");
        logger.info(sparkProperties.toString());

        logger.info("Dynamic Properties used to build SparkJobInfo used by SparkJobManager");
        logger.info(dynamicProperties.toString());
        for (Map.Entry<String,String> e: dynamicProperties.entrySet()) {
            logger.info(e.getKey() + " : " + e.getValue());
        }

        StringBuilder driverJavaOptionsBuilder = new StringBuilder();
        driverJavaOptionsBuilder.append("-Dlog4j.configuration=");
        // Only the exact RecommendationJob class name selects the regular log properties file; any
        // other main class selects the diff job file. The configured options are appended right
        // after the path with no separator inserted, so any spacing must come from the configured
        // strings.
        driverJavaOptionsBuilder.append(mainClass.equals("com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob") ?
            sparkProperties.getLogPropertiesFilePath() : sparkProperties.getRecDiffJobLogPropertiesFilePath());

        driverJavaOptionsBuilder.append(sparkProperties.getDriverJavaOptions());
        // Example: a driver port configured as " 9010 " is trimmed to 9010 and replaces every
        // JMX_PORT token in the template; the RMI host replaces RMI_SERVER_HOST the same way.
        if (sparkProperties.getEnableDriverJMX()) {
            // appending related JMX config params to JVM command string
            driverJavaOptionsBuilder.append(sparkProperties.getJmxJavaOptions().replace(JMX_PORT,
                sparkProperties.getJmxDriverPort().trim()).replace(RMI_SERVER_HOST, sparkProperties.getJmxRmiServerHost().trim()));
        }

        StringBuilder executorJavaOptionsBuilder = new StringBuilder();
        executorJavaOptionsBuilder.append("-Dlog4j.configuration=");
        executorJavaOptionsBuilder.append(mainClass.equals("com.vmware.nsx.pace.recommendation.service.spark.RecommendationJob") ?
            sparkProperties.getLogPropertiesFilePath() : sparkProperties.getRecDiffJobLogPropertiesFilePath());

        // Rewrites every exact occurrence of the default heap dump option, so for recommendation
        // id ABC the option becomes -XX:HeapDumpPath=/var/log/cores/rec-executor-ABC; configured
        // options without that exact text pass through unchanged.
        executorJavaOptionsBuilder.append(sparkProperties.getExecutorJavaOptions().replace(JAVA_CORE_DEFAULT_PARAMETER, "-XX:HeapDumpPath=/var/log/cores/rec-executor" + "-" + recommendationArgs.getRecommendationId()));
        if (sparkProperties.getEnableExecutorJMX()) {
            // appending related JMX config params to JVM command string
            executorJavaOptionsBuilder.append(sparkProperties.getJmxJavaOptions().replace(JMX_PORT,
                sparkProperties.getJmxExecutorPort().trim()).replace(RMI_SERVER_HOST, sparkProperties.getJmxRmiServerHost().trim()));
        }

        // appArgs re-encodes recommendationArgs as command line arguments for the main class.
        // executorMemory uses the value under key sparkExecutorMemoryDynamicValue when the map has
        // one, and the configured executor memory otherwise.
        SparkJobInfo sparkJobInfo = SparkJobInfo.builder()
            .appName(sparkProperties.getAppName())
            .referenceId(convertRecommendationIdToSparkJobReferenceId(recommendationArgs.getRecommendationId()))
            .appJarPath(sparkProperties.getAppJarPath())
            .driverExtraClasspath(sparkProperties.getDriverExtraClasspath())
            .appMainClass(mainClass)
            .files(new String[]{sparkProperties.getPropertiesAppFilePath()})
            .appArgs(RecommendationCommandLineParser
                .constructStartRecommendationCommandArgs(recommendationArgs))
            .executorMemory(
                dynamicProperties.getOrDefault("sparkExecutorMemoryDynamicValue", sparkProperties.getExecutorMemory()))
            .driverMemory(sparkProperties.getDriverMemory())
            .maxJobRunTimeInMs(sparkProperties.getMaxJobRunTimeInMs())
            .maxRetryAttempts(sparkProperties.getMaxRetryAttempts())
            .driverExtraJavaOptions(driverJavaOptionsBuilder.toString())
            .executorExtraJavaOptions(executorJavaOptionsBuilder.toString())
            .executorCores(sparkProperties.getExecutorCores())
            .maxSparkCores(sparkProperties.getMaxSparkCores())
            .image(sparkProperties.getImage())
            .imagePullPolicy(sparkProperties.getImagePullPolicy())
            .executorInstances(calculateExecutorsCountForCurrentK8Deployment())
            .executorCoreRequests(sparkProperties.getExecutorCoreRequests())
            .hadoopEndPoint(sparkProperties.getHadoopEndPoint())
            .eventLogEnabled(sparkProperties.getEventLogEnabled())
            .eventLogDir(sparkProperties.getEventLogDir())
            .authenticate(sparkProperties.getAuthenticate())
            .authenticateEncryption(sparkProperties.getAuthenticateEncryption())
            .alwaysEncrypt(sparkProperties.getAlwaysEncrypt())
            .sparkMemoryOverHeadFactor(sparkProperties.getSparkMemoryOverHeadFactor())
            .corecollectorDeploymentImage(sparkProperties.getCorecollectorDeploymentImage())
            .build();
        // The same SparkJobInfo feeds both dispatch paths; only the environment check decides
        // which one runs.
        if (K8sUtils.isInsideKubernetes()) {
            sendSparkJobToSparkOperator(sparkJobInfo);
        }
        else {
            sendSparkJobToKafkaQueue(sparkJobInfo);
        }
    }

    /**
     * Builds and dispatches a continuous monitoring job. Unlike produce, it always uses the
     * monitoring log properties file and passes referenceId through without the prefix. It also
     * takes the executor count from configuration rather than the cluster API, and it uses a fixed
     * application name.
     */
    public void produceMonitoringJob(String mainClass, String referenceId,
        SparkConfigurationProperties sparkProperties, ContinuousMonitoringArgs args) throws JsonProcessingException {
        logger.info("SparkConfigurationProperties used to build SparkJobInfo used by SparkJobManager");
        logger.info("Spark properties: " + sparkProperties.toString());
        // prepare spark driver java options
        StringBuilder driverJavaOptionsBuilder = new StringBuilder();
        driverJavaOptionsBuilder.append("-Dlog4j.configuration=");
        driverJavaOptionsBuilder.append(sparkProperties.getMonitoringJobLogPropertiesFilePath());
        driverJavaOptionsBuilder.append(sparkProperties.getMonitoringDriverJavaOptions());
        if (sparkProperties.getEnableMonitoringDriverJMX()) {
            // appending related JMX config params to JVM command string
            driverJavaOptionsBuilder.append(sparkProperties.getJmxJavaOptions().replace(JMX_PORT,
                    sparkProperties.getJmxMonitoringDriverPort().trim())
                .replace(RMI_SERVER_HOST, sparkProperties.getJmxRmiServerHost().trim()));
        }
        // prepare spark executor java options
        StringBuilder executorJavaOptionsBuilder = new StringBuilder();
        executorJavaOptionsBuilder.append("-Dlog4j.configuration=");
        executorJavaOptionsBuilder.append(sparkProperties.getMonitoringJobLogPropertiesFilePath());

        // The heap dump path takes referenceId as its suffix; for example, reference id mon-1
        // yields -XX:HeapDumpPath=/var/log/cores/rec-executor-mon-1.
        executorJavaOptionsBuilder.append(sparkProperties.getMonitoringExecutorJavaOptions().replace(JAVA_CORE_DEFAULT_PARAMETER, "-XX:HeapDumpPath=/var/log/cores/rec-executor" + "-" + referenceId));
        if (sparkProperties.getEnableMonitoringExecutorJMX()) {
            // appending related JMX config params to JVM command string
            executorJavaOptionsBuilder.append(sparkProperties.getJmxJavaOptions().replace(JMX_PORT,
                    sparkProperties.getJmxMonitoringExecutorPort().trim())
                .replace(RMI_SERVER_HOST, sparkProperties.getJmxRmiServerHost().trim()));
        }

        SparkJobInfo sparkJobInfo =
            SparkJobInfo.builder()
                .appName("ContinuousMonitoringJob_Recommendations")
                .referenceId(referenceId)
                .appJarPath(sparkProperties.getAppJarPath())
                .driverExtraClasspath(sparkProperties.getDriverExtraClasspath())
                .appMainClass(mainClass)
                .files(new String[] {sparkProperties.getPropertiesAppFilePath()})
                .appArgs(ContinuousMonitoringCommandLineParser.
                              constructStartContinuousMonitoringJobArgs(args))
                .executorMemory(sparkProperties.getMonitoringJobExecutorMemory())
                .driverMemory(sparkProperties.getMonitoringJobDriverMemory())
                .maxJobRunTimeInMs(sparkProperties.getMonitoringJobMaxJobRunTimeInMs())
                .maxRetryAttempts(sparkProperties.getMonitoringJobMaxRetryAttempts())
                .driverExtraJavaOptions(driverJavaOptionsBuilder.toString())
                .executorExtraJavaOptions(executorJavaOptionsBuilder.toString())
                .executorCores(sparkProperties.getMonitoringJobExecutorCores())
                .maxSparkCores(sparkProperties.getMonitoringJobMaxSparkCores())
                .image(sparkProperties.getImage())
                .imagePullPolicy(sparkProperties.getImagePullPolicy())
                .executorInstances(sparkProperties.getMonitoringJobExecutorInstances())
                .executorCoreRequests(sparkProperties.getMonitoringJobExecutorCoreRequests())
                .hadoopEndPoint(sparkProperties.getHadoopEndPoint())
                .eventLogEnabled(sparkProperties.getEventLogEnabled())
                .eventLogDir(sparkProperties.getEventLogDir())
                .authenticate(sparkProperties.getAuthenticate())
                .authenticateEncryption(sparkProperties.getAuthenticateEncryption())
                .alwaysEncrypt(sparkProperties.getAlwaysEncrypt())
                .sparkMemoryOverHeadFactor(sparkProperties.getSparkMemoryOverHeadFactor())
                .corecollectorDeploymentImage(sparkProperties.getCorecollectorDeploymentImage())
                .build();
        logger.info("Queueing Continuous Monitoring job");
        if (K8sUtils.isInsideKubernetes()) {
            sendSparkJobToSparkOperator(sparkJobInfo);
        }
        else {
            sendSparkJobToKafkaQueue(sparkJobInfo);
        }
    }

    /**
     * Serializes the job to JSON, leaving out null fields, and publishes it to the configured
     * topic with the current time in milliseconds, as a string, as the record key.
     */
    private void sendSparkJobToKafkaQueue(SparkJobInfo sparkJobInfo)
        throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String message = objectMapper.writeValueAsString(sparkJobInfo);
        ProducerRecord<String, String> data =
            new ProducerRecord<String, String>(kafkaProperties.getTopic(), String.valueOf(System.currentTimeMillis()), message);

        // One producer is created and closed per message. The finally block closes it even when
        // send throws, and KafkaProducer.close waits for buffered records to be sent before it
        // returns.
        Producer producer = null;
        try {
            producer = createProducer();
            // send is asynchronous and its returned future is not inspected, so the log line below
            // confirms hand-off to the producer, not broker acknowledgement.
            producer.send(data);
            logger.info("Sent Kafka message..");
        } finally {
            if (producer != null) {
                producer.close();
            }
        }
    }

    /**
     * Converts the job description into the Spark job manager's model and submits it; exceptions
     * from the conversion or from createJob propagate to the caller.
     */
    private void sendSparkJobToSparkOperator(SparkJobInfo sparkJobInfo) {
        logger.info("SparkJobInfo before converting to SparkJob");
        logger.info(sparkJobInfo.toString());
        SparkJob job = SparkJobConverter.toSparkJob(sparkJobInfo);
        logger.info("SparkJob being submitted to Spark Operator");
        logger.info(job.toString());
        SparkjobApi client = clientFactory.getClient();
        client.createJob(job);
    }

    public String convertRecommendationIdToSparkJobReferenceId(String recommendationId) {
        // Example: recommendation id AbC-12 becomes rec-abc-12; a null id throws
        // NullPointerException.
        return REC_SPARK_JOB_PREFIX + recommendationId.toLowerCase();
    }

    /**
     * Returns executor count for current recommendation run based on total no of analytics nodes present
     * at current time multiply with base multiplier.
     *
     * @return executor count as string
     */

    protected String calculateExecutorsCountForCurrentK8Deployment() {
        // Example: 3 analytics replicas with multiplier 1.5 give ceil(4.5) = 5 executors, and with
        // the default multiplier of 1 the count equals the replica count. A BaseException from the
        // replica lookup reaches the caller unchanged.
        int executorCount = (int) Math.ceil(getAnalyticsScaledoutReplicas() * sparkExecutorBaseMultiplier);
        logger.info("Number of executors for this recommendation run: {}", executorCount);
        return String.valueOf(executorCount);
    }

    /**
     * Returns analytics component scale out replicas in a given deployment by calling Cluster API.
     *
     * @return analytics replicas.
     */
    public int getAnalyticsScaledoutReplicas() {
        ClusterapiApi clusterapiApi;
        List<ScaleOutStatus> scaledOutStatusList;
        // Only a failure to obtain the client is wrapped in the connect error code; exceptions
        // thrown by getScaleoutStatus itself are not caught here.
        try {
            clusterapiApi = clusterapiApiClientFactory.getClient();
        } catch (Exception e) {
            logger.warn("Recommendation service failed to connect with API with error :{} ", e.getLocalizedMessage());
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_CONNECT_TO_CLUSTER_API,
                    e.getLocalizedMessage());
        }
        scaledOutStatusList = clusterapiApi.getScaleoutStatus();
        // A null or empty status list, or a list with no ANALYTICS or ALL entry, ends in
        // BaseException with the fetch status error code; no default replica count is used.
        if (scaledOutStatusList != null && !scaledOutStatusList.isEmpty()) {
            // Entries labelled ALL count as analytics entries too, and the first match in list
            // order wins; for example, [ALL with 4 replicas, ANALYTICS with 2] yields 4.
            List<ScaleOutStatus> analyticsComponentScaledOutStatus = scaledOutStatusList.stream()
                    .filter(scaled -> (scaled.getComponent().equals(ScaleoutComponentLabel.ANALYTICS) ||
                            scaled.getComponent().equals(ScaleoutComponentLabel.ALL))).collect(Collectors.toList());
            if (analyticsComponentScaledOutStatus != null && !analyticsComponentScaledOutStatus.isEmpty()) {
                ScaleOutStatus analyticsScaledOutState = analyticsComponentScaledOutStatus.get(0);
                logger.info("Analytics component scaled out status: {}, Analytics replicas = {}",
                        analyticsScaledOutState.toString(),
                        analyticsScaledOutState.getReplica());
                return analyticsScaledOutState.getReplica();
            } else {
                logger.warn("Recommendation failed to fetch deployment nodes size from cluster api due " +
                        "to missing analytics component in scaleOutList response");
                throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_FETCH_STATUS_FROM_CLUSTER_API,
                        "due to missing analytics component in scaleOutList response");
            }
        } else {
            logger.warn("Recommendation failed to fetch deployment nodes size from cluster api " +
                    "due to empty scaleOutList response");
            throw new BaseException(PaceErrorCode.RECOMMENDATION_FAILED_TO_FETCH_STATUS_FROM_CLUSTER_API,
                    "due to empty scaleOutList response");
        }
    }
}
