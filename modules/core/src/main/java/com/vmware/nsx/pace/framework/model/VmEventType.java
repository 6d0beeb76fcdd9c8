/*
 * Maps integer codes 0 to 3 to virtual machine event types; a static map built from values()
 * serves get.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.HashMap;
import java.util.Map;

public enum VmEventType {
    INVALID(0),
    POWER_ON (1),
    POWER_OFF(2),
    GI_INFO(3);

    int type;
    private static final Map<Integer,VmEventType> lookup
            = new HashMap<>();

    static {
        for(VmEventType t : VmEventType.values()) {
            lookup.put(t.getVmEventType(), t);
        }
    }

    VmEventType(int v) {
        type = v;
    }

    /**
     * Returns null for unmapped codes such as 4; INVALID comes back only for code 0.
     */
    public static VmEventType get(int type) {
        return lookup.get(type);
    }

    public int getVmEventType() {
        return type;
    }

    @Override
    public String toString() {
        return "VmEventType{" +
                "type=" + type +
                '}';
    }
}
