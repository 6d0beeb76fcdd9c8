/*
 * Enumerates context event kinds with fixed integer codes and maps a code back to its constant
 * through a map filled once when the class loads.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.HashMap;
import java.util.Map;

public enum  ContextEventType {
    INVALID(0),
    VM_EVENT(1),
    SERVICE_EVENT(2),
    PROCESS_EVENT(3),
    USER_EVENT(4);

    public static final Map<Integer, ContextEventType> lookup = new HashMap<>();

    static {
        for (ContextEventType type : ContextEventType.values()) {
            lookup.put(type.getContextEventType(), type);
        }
    }

    /**
     * Returns null for a code with no constant: get(2) is SERVICE_EVENT, but get(9) is null.
     */
    public static ContextEventType get(int type) { return lookup.get(type); }

    int type;

    ContextEventType(int type) {
        this.type = type;
    }

    public int getContextEventType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints the numeric code rather than the constant name, e.g. ContextEventType{type=4} for
        // USER_EVENT.
        return "ContextEventType{" +
                "type=" + type +
                '}';
    }
}
