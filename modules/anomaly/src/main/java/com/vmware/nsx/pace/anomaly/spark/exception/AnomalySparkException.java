package com.vmware.nsx.pace.anomaly.spark.exception;

/**
 * Failure of the anomaly Spark job. Unchecked, so it passes through the Spark and Spring call
 * chains.
 */
public class AnomalySparkException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AnomalySparkException(Exception cause) {
        super(cause);
    }
}
