/*
 * Lists the node kinds, each with a service name and a URL path prefix (some prefixes are empty).
 * A name is resolved back to its constant through a map built once at class load.
 */
package com.vmware.nsx.management.common.utils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum NodeType {
    MP_NODE_TYPE("nsx-manager", "/nsxapi"),
    CCP_NODE_TYPE("nsx-controller", ""),
    EDG_NODE_TYPE("nsx-edge", ""),
    KM_NODE_TYPE("nsx-keymanager", ""),
    POLICY_NODE_TYPE("nsx-policy-manager", "/policy"),
    GM_NODE_TYPE("global-manager", "/global-manager"),
    CLOUD_NODE_TYPE("nsx-cloud-service-manager", "/csmapi"),
    NSXAAS_DASHBOARD_TYPE("nsxaas-dashboard", "/login"),
    PACE("nsx-intelligence", "/intelligence"),
    PHONEHOME_COORDINATOR_NODE_TYPE("phonehome-coordinator", "/phonehome-coordinator");

    private final String name;
    private final String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    NodeType(String value, String path) {
        this.name = value;
        this.path = path;
    }

    private static final Map<String, NodeType> ENUM_MAP;

    // Build an immutable map of String name to enum pairs.
    static {
        // ConcurrentHashMap rejects null keys, so get(null) throws NullPointerException instead of
        // returning null.
        Map<String, NodeType> map = new ConcurrentHashMap<String, NodeType>();
        for (NodeType instance : NodeType.values()) {
            map.put(instance.getName(), instance);
        }
        ENUM_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Exact, case-sensitive match: get("nsx-manager") gives MP_NODE_TYPE, while an unknown or
     * differently cased name gives null.
     */
    public static NodeType get(String name) {
        return ENUM_MAP.get(name);
    }
}
