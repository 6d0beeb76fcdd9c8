/*
 * Loads the scheduler's settings once, when the class initializes, from the file named by the
 * application.properties system property or otherwise from the bundled classpath resource, and
 * exits the process with status 1 if reading fails. A single instance, built after loading,
 * exposes the values as public final fields parsed at construction. Numeric keys have no defaults,
 * so each must be present and valid or class initialization fails. getKafkaConsumerProperties
 * copies the Kafka fields onto consumer configuration keys.
 */
package com.vmware.nsx.pace.spark.job.scheduler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparkJobSchedulerProperties implements Serializable {

   private static final long serialVersionUID = 8244234271031801516L;

   private static final Logger logger = LoggerFactory.getLogger(SparkJobSchedulerProperties.class);

   /**
    * Assigned at the end of the static block, after the properties are loaded.
    */
   private static final SparkJobSchedulerProperties instance;

   /**
    * Declared before the static block so it already exists when the block loads into it.
    */
   private static final Properties properties = new Properties();

   static {
      // A file given on the command line replaces the bundled resource entirely; the two are not
      // merged.
      String systemPropFilePath = System.getProperty("application.properties");
      if (systemPropFilePath != null) {
         try (InputStream inputStream = new FileInputStream(systemPropFilePath)) {
            logger.info("Loading the client defined properties file: " + systemPropFilePath);
            properties.load(inputStream);
         }
         catch (IOException e) {
            logger.error("Failed to load properties file.", e);
            System.exit(1);
         }
      }
      else {
         try (InputStream inputStream = SparkJobSchedulerProperties.class.getResourceAsStream("/spark_job_scheduler.properties")) {
            logger.info("Using bundled properties file");
            properties.load(inputStream);
         }
         catch (IOException e) {
            logger.error("Failed to load properties file.", e);
            System.exit(1);
         }
      }
      // Built last because the field initializers read the loaded properties; built earlier they
      // would see none and the numeric parses would throw.
      instance = new SparkJobSchedulerProperties();
   }

   /**
    * String settings keep their raw text and are null when the key is absent.
    */
   public final String sparkHome = properties.getProperty("spark.home");
   public final String sparkMaster = properties.getProperty("spark.master");
   public final String sparkDeployMode = properties.getProperty("spark.deployMode");

   /**
    * An absent or non-numeric value makes parseInt throw during class initialization, which then
    * fails with ExceptionInInitializerError.
    */
   public final Integer maxNumberOfParallelJobs = Integer
      .parseInt(properties.getProperty("spark.job.scheduler.maxNumberOfParallelJobs"));
   public final Long sparkJobCompletionGracePeriodInMs = Long
      .parseLong(properties.getProperty("spark.job.scheduler.sparkJobCompletionGracePeriodInMs"));
   public final Integer defaultMaxRetryAttempts = Integer
      .parseInt(properties.getProperty("spark.job.scheduler.defaultMaxRetryAttempts"));
   public final Long delayBetweenRetryAttemptsInMs = Long
      .parseLong(properties.getProperty("spark.job.scheduler.delayBetweenRetryAttemptsInMs"));
   public final Long defaultMaxJobRunTimeInMs = Long
      .parseLong(properties.getProperty("spark.job.scheduler.defaultMaxJobRunTimeInMs"));
   public final Long jobCompletionPollTimeoutInMs = Long
      .parseLong(properties.getProperty("spark.job.scheduler.jobCompletionPollTimeoutInMs"));


   public final String kafkaBootstrapServersConfig = properties.getProperty("kafka.consumer.bootstrapServersConfig");
   public final String kafkaGroupIdConfig = properties.getProperty("kafka.consumer.groupIdConfig");
   public final String kafkaTopic = properties.getProperty("kafka.consumer.topic");
   public final String kafkaAutoOffsetResetConfig = properties.getProperty("kafka.consumer.autoOffsetResetConfig");
   public final String kafkaEnableAutoCommitConfig = properties.getProperty("kafka.consumer.enableAutoCommitConfig");
   public final String kafkaValueDeserializerClassConfig = properties.getProperty("kafka.consumer.valueDeserializerClassConfig");
   public final String kafkaKeyDeserializerClassConfig = properties.getProperty("kafka.consumer.keyDeserializerClassConfig");
   public final String kafkaMaxPollRecordsConfig = properties.getProperty("kafka.consumer.maxPollRecordsConfig");
   /**
    * Required like the scheduler numbers above; an absent value fails class initialization.
    */
   public final Long kafkaPollTimeout = Long.parseLong(properties.getProperty("kafka.consumer.poll.timeout"));

   public final String kafkaSecurityProtocol = properties.getProperty("kafka.consumer.securityProtocol");
   public final String kafkaSslTruststoreType = properties.getProperty("kafka.consumer.sslTruststoreType");
   public final String kafkaSslTruststoreLocation = properties.getProperty("kafka.consumer.sslTruststoreLocation");
   public final String kafkaSslTruststorePassword = properties.getProperty("kafka.consumer.sslTruststorePassword");
   public final String kafkaSslKeystoreType = properties.getProperty("kafka.consumer.sslKeystoreType");
   public final String kafkaSslKeystoreLocation = properties.getProperty("kafka.consumer.sslKeystoreLocation");
   public final String kafkaSslKeystorePassword = properties.getProperty("kafka.consumer.sslKeystorePassword");
   public final String kafkaSslKeyPassword = properties.getProperty("kafka.consumer.sslKeyPassword");
   public final String kafkaSslEndpointIdentificationAlgorithm = properties.getProperty("kafka.consumer.sslEndpointIdentificationAlgorithm");
   public final String kafkaSslEnabledProtocols = properties.getProperty("kafka.consumer.sslEnabledProtocols");

   /**
    * Yields false when the key is absent or holds anything but "true", ignoring case.
    */
   public final Boolean verboseLauncher = Boolean.parseBoolean(properties.getProperty("spark.job.scheduler.verboseLauncher"));


   /**
    * Private, so the instance built in the static block is the only one.
    */
   private SparkJobSchedulerProperties() {
   }

   public static SparkJobSchedulerProperties getInstance() {
      return instance;
   }

   /**
    * Builds a new Properties on each call; Properties rejects null values, so each Kafka key
    * copied here must be set in the file or this method throws NullPointerException.
    */
   public Properties getKafkaConsumerProperties() {
      Properties consumerConfig = new Properties();
      consumerConfig.put("bootstrap.servers", kafkaBootstrapServersConfig);
      consumerConfig.put("group.id", kafkaGroupIdConfig);
      consumerConfig.put("auto.offset.reset", kafkaAutoOffsetResetConfig);
      consumerConfig.put("enable.auto.commit", kafkaEnableAutoCommitConfig);
      consumerConfig.put("value.deserializer", kafkaValueDeserializerClassConfig);
      consumerConfig.put("key.deserializer", kafkaKeyDeserializerClassConfig);
      consumerConfig.put("max.poll.records", kafkaMaxPollRecordsConfig);

      // Security and SSL keys are copied the same way even when unused, so they too must be
      // present.
      consumerConfig.put("security.protocol", kafkaSecurityProtocol);
      consumerConfig.put("ssl.truststore.type", kafkaSslTruststoreType);
      consumerConfig.put("ssl.truststore.location", kafkaSslTruststoreLocation);
      consumerConfig.put("ssl.truststore.password", kafkaSslTruststorePassword);
      consumerConfig.put("ssl.keystore.type", kafkaSslKeystoreType);
      consumerConfig.put("ssl.keystore.location", kafkaSslKeystoreLocation);
      consumerConfig.put("ssl.keystore.password", kafkaSslKeystorePassword);
      consumerConfig.put("ssl.key.password", kafkaSslKeyPassword);
      consumerConfig.put("ssl.endpoint.identification.algorithm", kafkaSslEndpointIdentificationAlgorithm);
      consumerConfig.put("ssl.enabled.protocols", kafkaSslEnabledProtocols);

      return consumerConfig;
   }
}
