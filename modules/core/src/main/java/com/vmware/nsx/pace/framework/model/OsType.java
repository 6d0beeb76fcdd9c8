/*
 * Enumerates operating system kinds with integer codes. get maps a code back through a private map
 * built at class load and returns null for any code outside 0 to 3.
 */
package com.vmware.nsx.pace.framework.model;

import java.util.HashMap;
import java.util.Map;

public enum OsType {
    INVALID(0),
    UNKNOWN(1),
    LINUX(2),
    WINDOWS(3);

    private static final Map<Integer, OsType> lookup = new HashMap<>();

    static {
        for (OsType type : OsType.values()) {
            lookup.put(type.getOsType(), type);
        }
    }

    int type;

    OsType(int type) {
        this.type = type;
    }

    public static OsType get(int type) {
        return lookup.get(type);
    }

    public int getOsType() {
        return type;
    }

    @Override
    public String toString() {
        // Output shows the code, not the name, e.g. OsType{type=2} for LINUX.
        return "OsType{" +
                "type=" + type +
                '}';
    }
}
