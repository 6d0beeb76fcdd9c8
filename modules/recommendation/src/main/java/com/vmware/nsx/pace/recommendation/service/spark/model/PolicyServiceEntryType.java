package com.vmware.nsx.pace.recommendation.service.spark.model;

/**
 * Policy resource types of the service entries a recommendation creates. toString returns the
 * resource type text.
 */
public enum PolicyServiceEntryType {
    L4_PORT_SERVICE_ENTRY_TYPE("L4PortSetServiceEntry"),
    IP_PROTOCOL_SERVICE_ENTRY("IPProtocolServiceEntry"),
    ALG_TYPE_SERVICE_TYPE("ALGTypeServiceEntry");

    private final String text;

    PolicyServiceEntryType(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
