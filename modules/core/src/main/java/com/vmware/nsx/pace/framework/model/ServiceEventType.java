/*
 * Maps the integer codes 0 to 2 to service listen event types. A static map, filled from values()
 * once the constants exist, backs get.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum ServiceEventType {
    INVALID(0),
    LISTEN_START(1),
    LISTEN_STOP(2);

    int type;
    private static final Map<Integer,ServiceEventType> lookup
            = new HashMap<>();

    static {
        for(ServiceEventType t : ServiceEventType.values()) {
            lookup.put(t.getServiceEventType(), t);
        }
    }

    @JsonCreator
    ServiceEventType(int v) { type = v;}

    /**
     * Returns null for any code that has no constant, for example get(3) or get(-1).
     */
    public static ServiceEventType get(int type) {
        return lookup.get(type);
    }

    public int getServiceEventType() {
        return type;
    }

    @Override
    public String toString() {
        return "ServiceEventType{" +
                "type=" + type +
                '}';
    }
}
