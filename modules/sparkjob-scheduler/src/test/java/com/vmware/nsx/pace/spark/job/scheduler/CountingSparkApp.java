package com.vmware.nsx.pace.spark.job.scheduler;

import org.apache.spark.sql.SparkSession;

/**
 * A Spark application for the scheduler test to launch: counts a few rows in local mode.
 */
public class CountingSparkApp {

    public static void main(String[] args) {
        SparkSession spark = SparkSession.builder().getOrCreate();
        if (spark.range(Long.parseLong(args[0])).count() != Long.parseLong(args[0])) {
            throw new IllegalStateException("wrong count");
        }
        spark.stop();
    }
}
