/*
 * Enumerates group member types, each serialized as a JSON string identical to its constant name.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Group member types a recommendation does not handle.
 */
public enum GroupMembershipTypes {
    CLOUD_NATIVE_SERVICE_INSTANCE("CLOUD_NATIVE_SERVICE_INSTANCE"),
    CLUSTER("CLUSTER"),
    IDENTITY_GROUP("IDENTITY_GROUP"),
    IPADDRESS("IPADDRESS"),
    MACADDRESS("MACADDRESS"),
    TRANSPORT_NODE("TRANSPORT_NODE");

    private final String value;

    GroupMembershipTypes(String value) {
        this.value = value;
    }

    @JsonValue
    public String value() {
        return value;
    }

    /**
     * Scans the six constants in order. A null, unknown or differently cased string, such as
     * "ipaddress", matches none of them and throws IllegalArgumentException, which makes Jackson
     * reject the input.
     */
    @JsonCreator
    public static GroupMembershipTypes fromValue(String value) {
        for (GroupMembershipTypes b : GroupMembershipTypes.values()) {
            if (b.value.equals(value)) {
                return b;
            }
        }
        throw new IllegalArgumentException("Unexpected value '" + value + "'");
    }
}
