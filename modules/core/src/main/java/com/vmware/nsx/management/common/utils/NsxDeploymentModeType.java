/*
 * Maps deployment mode strings to constants; toString returns the mode string, which is also the
 * key of the lookup map.
 */
package com.vmware.nsx.management.common.utils;

import java.util.HashMap;
import java.util.Map;

public enum NsxDeploymentModeType {
    NSX_DEPLOYMENT_VMC_MODE("vmc"),
    NSX_DEPLOYMENT_VMC_LOCAL_MODE("vmc-local"),
    NSX_DEPLOYMENT_ON_PREM_MODE("on-prem"),
    NSX_DEPLOYMENT_SERVICE_MODE("service"),
    NSX_DEPLOYMENT_MODE_UNKNOWN("unknown");

    private final String mode;
    private static Map<String, NsxDeploymentModeType> typeMap = new HashMap<String, NsxDeploymentModeType>();

    static {
        for (NsxDeploymentModeType v : values())
            typeMap.put(v.toString(), v);
    }

    NsxDeploymentModeType(String value) {
        this.mode = value;
    }

    @Override
    public String toString() {
        return mode;
    }

    /**
     * Lower-cases the input, so "VMC-Local" gives NSX_DEPLOYMENT_VMC_LOCAL_MODE. An unmatched
     * string falls back to on-prem, not unknown, and null throws NullPointerException.
     */
    public static NsxDeploymentModeType toEnum(String type) {
        if (!typeMap.containsKey(type.toLowerCase())) {
            return NSX_DEPLOYMENT_ON_PREM_MODE;
        }
        return typeMap.get(type.toLowerCase());
    }
}
