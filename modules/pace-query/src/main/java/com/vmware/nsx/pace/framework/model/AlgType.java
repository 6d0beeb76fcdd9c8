package com.vmware.nsx.pace.framework.model;

/**
 * Application-level gateway of a flow; ALG_INVALID when the flow has none.
 */
public enum AlgType {
    ALG_INVALID
}
