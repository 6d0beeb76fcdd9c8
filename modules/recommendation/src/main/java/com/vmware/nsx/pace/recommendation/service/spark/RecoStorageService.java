/*
 * Contract for saving and loading a recommendation's flow monitoring rows by recommendation id.
 */
package com.vmware.nsx.pace.recommendation.service.spark;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public interface RecoStorageService {
    public boolean writeFlowMonitoringInformationtoHDFS(Dataset<Row> dataSet, String recId);
    public Dataset<Row> readFlowMonitoringInformationFromHDFS(String recId);
}
