/*
 * Enumerates process start and stop events with integer codes and resolves a code back to its
 * constant through a map built when the class loads.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum  ProcessEventType {
    INVALID(0),
    PROCESS_START(1),
    PROCESS_STOP(2);

    private static final Map<Integer, ProcessEventType> lookup = new HashMap<>();

    static {
        for (ProcessEventType type : ProcessEventType.values()) {
            lookup.put(type.getProcessEventType(), type);
        }
    }

    int type;

    @JsonCreator
    ProcessEventType(int type) {
        this.type = type;
    }

    /**
     * Unknown codes give null: get(1) is PROCESS_START, but get(3) is null.
     */
    public static ProcessEventType get(int type) { return lookup.get(type); }

    public int getProcessEventType() {
        return type;
    }

    @Override
    public String toString() {
        // Shows the code, not the name, e.g. ProcessEventType{type=2} for PROCESS_STOP.
        return "ProcessEventType{" +
                "type=" + type +
                '}';
    }
}
