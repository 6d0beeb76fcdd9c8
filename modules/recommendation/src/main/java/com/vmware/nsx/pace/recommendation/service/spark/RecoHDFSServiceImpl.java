/*
 * Stores and loads a Spark Dataset for each recommendation id as JSON files under a fixed HDFS
 * root. The write replaces any earlier output for that id, and the read infers the schema again
 * from the JSON. Both methods print the schema and up to 20 untruncated rows to standard output,
 * and they log the HDFS path before and after the I/O.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.SparkSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoHDFSServiceImpl implements RecoStorageService {

    private static final Logger logger  = LoggerFactory.getLogger(RecoHDFSServiceImpl.class);
    private SparkSession sparkSession;

    public static final String HDFS_RECO_ROOT = "hdfs://localhost:9000/reco/";

    public RecoHDFSServiceImpl(SparkSession sparkSession) {
        this.sparkSession = sparkSession;
    }

    @Override
    public boolean writeFlowMonitoringInformationtoHDFS(Dataset<Row> dataSet, String recId) {
        String hdfsFilePathForRecommendation = HDFS_RECO_ROOT + recId;

        logger.info("Dataset Schema of Continuous Monitoring " +
                "final stage Flow Details before writing to HDFS File Path {} for recommendation {}",
                hdfsFilePathForRecommendation, recId);

        dataSet.printSchema();
        // show is a Spark action, so it computes the dataset once here, and the write below
        // computes it again unless the dataset is cached.
        dataSet.show(20, false);

        logger.info("Writing processed FlowDetails to HDFS File Path {} for recommendation {}",
                hdfsFilePathForRecommendation, recId);

        // Write final output as JSON, overwriting any previous output for this recommendation
        dataSet.toDF().write().mode(SaveMode.Overwrite).json(hdfsFilePathForRecommendation);

        logger.info("Completed Writing processed FlowDetails to HDFS File Path {} for recommendation {}",
                hdfsFilePathForRecommendation, recId);

        // Always returns true when it gets here; a write failure comes out as an exception from
        // Spark, not as false.
        return true;
    }

    @Override
    public Dataset<Row> readFlowMonitoringInformationFromHDFS(String recId) {
        // Make HDFS read with file path
        String hdfsFilePathForRecommendation = HDFS_RECO_ROOT + recId;

        logger.info("Reading processed FlowDetails from HDFS File Path {} for recommendation {}",
                        hdfsFilePathForRecommendation, recId);

        // The JSON reader scans the files to infer column types, so the schema read back can
        // differ from the one written, for example integer columns come back as long.
        Dataset<Row> ds = sparkSession
                .read()
                .json(hdfsFilePathForRecommendation);

        logger.info("Completed Reading processed FlowDetails from HDFS File Path {} for recommendation {}",
                            hdfsFilePathForRecommendation, recId);

        ds.printSchema();

        ds.show(20, false);

        return ds;
    }

}
