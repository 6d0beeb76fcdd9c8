/*
 * Holds one Spark configuration, set up in the constructor, and turns it into a Spark session on
 * request. Each call to getSparkSession builds a new JavaSparkContext from that configuration,
 * wraps it in a SparkSession, and overwrites both fields.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import com.vmware.nsx.pace.recommendation.service.spark.db.JPAEntityManagerFactory;

import org.apache.spark.SparkConf;
import org.apache.spark.SparkContext;
import org.apache.spark.api.java.JavaSparkContext;
import org.apache.spark.sql.SparkSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppSparkContext {
    private static final Logger logger = LoggerFactory.getLogger(AppSparkContext.class);

    public static final String SPARK_SQL_SHUFFLE_PARTITIONS = "spark.sql.shuffle.partitions";

    private SparkConf conf = new SparkConf();
    private JavaSparkContext sparkContext;
    private SparkSession sparkSession;

    public AppSparkContext() {
        conf.set(SPARK_SQL_SHUFFLE_PARTITIONS, "200");
        conf.set("spark.task.maxDirectResultSize", "1g");
        // jarOfClass finds the jar that contains JPAEntityManagerFactory so that Spark ships it
        // with jobs; get() throws if that class was not loaded from a jar.
        conf.setJars(new String[] {SparkContext.jarOfClass(JPAEntityManagerFactory.class).get()});

        logger.info("Set  in spark conf to {} " + SPARK_SQL_SHUFFLE_PARTITIONS + " :200, " +
                " spark.task.maxDirectResultSize :1g" );
    }

    public SparkSession getSparkSession() {
        // Any configuration change has to happen before this call, since the context reads conf
        // only when it is built.
        sparkContext = new JavaSparkContext(conf);
        sparkSession = new SparkSession(sparkContext.sc());
        return sparkSession;
    }
}
