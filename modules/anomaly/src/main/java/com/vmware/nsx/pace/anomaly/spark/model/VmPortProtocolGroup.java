package com.vmware.nsx.pace.anomaly.spark.model;

import lombok.Data;

/**
 * One row of the open-port baseline groupBy: a destination VM, port and protocol.
 */
@Data
public class VmPortProtocolGroup {
    private String dstVmId;
    private String dstPort;
    private String protocol;
}
