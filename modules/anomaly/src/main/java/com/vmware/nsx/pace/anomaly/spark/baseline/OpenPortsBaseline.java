package com.vmware.nsx.pace.anomaly.spark.baseline;

import com.vmware.nsx.pace.framework.model.FlowProtocol;

import java.io.Serializable;

/**
 * The ports each VM is known to serve.
 */
public interface OpenPortsBaseline extends Serializable {

    boolean isOpenPort(String vmId, int port, FlowProtocol protocol);
}
