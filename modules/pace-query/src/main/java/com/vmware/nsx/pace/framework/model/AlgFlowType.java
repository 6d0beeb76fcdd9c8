package com.vmware.nsx.pace.framework.model;

/**
 * Role of a flow in an application-level gateway (ALG) session.
 */
public enum AlgFlowType {
    ALG_FLOW_NONE,
    ALG_FLOW_CONTROL,
    ALG_FLOW_DATA
}
