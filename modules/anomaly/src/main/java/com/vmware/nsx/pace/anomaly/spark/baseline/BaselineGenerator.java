package com.vmware.nsx.pace.anomaly.spark.baseline;

import java.io.Serializable;

/**
 * Builds a baseline that streamed data is compared with.
 */
public interface BaselineGenerator<T> extends Serializable {

    T generateBaseline();
}
