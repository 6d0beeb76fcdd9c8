package com.vmware.nsx.pace.common.model.guardrails;

/**
 * List of the different actions which can be taken based on usage.
 */
public enum ActionEnum {
    /**
     * The only constant, so values() and any switch over this enum see just this action.
     */
    PAUSE_FLOW_INGESTION;
}
