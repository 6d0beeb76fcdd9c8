/*
 * Builds one process-wide Spring context for the anomaly Spark job without Spring Boot, scanning
 * the job's own packages, the checkpoint service package and the Druid DAO package, loading
 * anomaly_spark_job.properties and importing the Kafka settings. Callers reach beans through
 * getInstance, so all callers in the JVM share the same beans.
 */
package com.vmware.nsx.pace.anomaly.spark.config;

import com.vmware.nsx.pace.anomalydetection.service.messaging.model.util.KafkaProperties;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.PropertySource;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * Spring context of the anomaly Spark job (no Spring Boot application): the job, its processor and
 * baseline, checkpointing and the Druid DAO (TimeseriesDbProperties is bound from
 * anomaly_spark_job.properties), with the Kafka settings.
 */
@Configuration
@ComponentScan(basePackages = {"com.vmware.nsx.pace.anomaly.spark",
        "com.vmware.nsx.pace.spark.common.service.checkpoint",
        "com.vmware.nsx.pace.dao.druid"})
@EnableConfigurationProperties
@PropertySource("classpath:anomaly_spark_job.properties")
@Import(KafkaProperties.class)
public class AnomalySparkContext {

    private static AnnotationConfigApplicationContext instance;

    // Synchronized so that two threads calling at once cannot each build a context; the first call
    // starts Spring and every later call returns the cached context.
    public static synchronized AnnotationConfigApplicationContext getInstance() {
        if (instance == null) {
            instance = new AnnotationConfigApplicationContext(AnomalySparkContext.class);
        }
        return instance;
    }

    // Static so the placeholder configurer is registered before the other beans are created,
    // letting the ${key:default} expressions in @Value fields resolve.
    @Bean
    public static PropertySourcesPlaceholderConfigurer propertySourcesPlaceholderConfigurer() {
        return new PropertySourcesPlaceholderConfigurer();
    }

    @Bean
    public RestTemplateBuilder restTemplateBuilder() {
        return new RestTemplateBuilder();
    }
}
