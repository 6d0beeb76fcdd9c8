/*
 * Maps integer codes 0 to 4 to user session event types through a static map built from values()
 * after the constants are created.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.HashMap;
import java.util.Map;

public enum UserEventType {
    INVALID(0),
    LOGIN (1),
    LOGOFF(2),
    DISCONNECT(3),
    RECONNECT(4);

    int type;
    private static final Map<Integer,UserEventType> lookup
            = new HashMap<>();

    static {
        for(UserEventType t : UserEventType.values()) {
            lookup.put(t.getUserEventType(), t);
        }
    }

    UserEventType(int v) {
        type = v;
    }

    /**
     * Codes outside 0 to 4, such as 5, return null rather than INVALID; INVALID comes back only
     * for 0.
     */
    public static UserEventType get(int type) {
        return lookup.get(type);
    }

    public int getUserEventType() {
        return type;
    }

    @Override
    public String toString() {
        return "UserEventType{" +
                "type=" + type +
                '}';
    }
}
