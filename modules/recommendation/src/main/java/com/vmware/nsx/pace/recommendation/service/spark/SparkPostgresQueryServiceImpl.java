/*
 * Runs SQL against the relational database through Spark's JDBC source and returns the result as a
 * Dataset. The URL and credentials are taken from RecommendationJobProperties on each call, so
 * values changed through its setters apply to later queries.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import org.apache.spark.sql.DataFrameReader;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SparkSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparkPostgresQueryServiceImpl implements SparkPostgresService {
    private static final Logger logger = LoggerFactory.getLogger(SparkPostgresQueryServiceImpl.class);
    private final RecommendationJobProperties properties;
    private SparkSession sparkSession;

    public SparkPostgresQueryServiceImpl(SparkSession sparkSession, RecommendationJobProperties properties) {
        this.sparkSession = sparkSession;
        this.properties = properties;
    }

    @Override
    public Dataset<Row> readFromPostgresTableUsingQuery(String query) {
        logger.info(query);
        // The query option makes Spark run the text as a subquery, so it must be a single SELECT
        // statement; the PostgreSQL driver class must be on the classpath.
        DataFrameReader reader = sparkSession.read()
                .format("jdbc")
                .option("driver", "org.postgresql.Driver")
                .option("url", properties.getRelationalDbUrl())
                .option("query", query)
                .option("user", properties.getRelationalDbUsername())
                .option("password", properties.getRelationalDbPassword());
        Dataset<Row> sqlRows = reader.load();
        // Prints the plan to standard output; the rows are read only when an action runs on the
        // returned Dataset.
        sqlRows.explain();
        return sqlRows;
    }
}
