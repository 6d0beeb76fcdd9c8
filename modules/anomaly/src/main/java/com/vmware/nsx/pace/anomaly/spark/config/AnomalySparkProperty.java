/*
 * Spark tuning values for the anomaly streaming job, injected by Spring from keys under
 * anomaly.spark; when a key is absent, the default after the colon applies, for example 2 for
 * coreMax.
 */
package com.vmware.nsx.pace.anomaly.spark.config;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spark limits of the anomaly streaming job.
 */
@Getter
@Component
public class AnomalySparkProperty {

    @Value("${anomaly.spark.gracefulShutdown:true}")
    private boolean sparkGracefulShutdown;

    @Value("${anomaly.spark.coreMax:2}")
    private int coreMax;

    @Value("${anomaly.spark.maxRatePerPartition:1000}")
    private int maxRatePerPartition;

    @Value("${anomaly.spark.backPressureEnabled:true}")
    private boolean backPressureEnabled;

    @Value("${anomaly.spark.executorCore:1}")
    private int executorCore;
}
