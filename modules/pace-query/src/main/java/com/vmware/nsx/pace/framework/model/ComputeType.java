/*
 * Pairs each compute type with a string code equal to its constant name and resolves codes back to
 * constants through a map built at class load.
 */
package com.vmware.nsx.pace.framework.model;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.HashMap;
import java.util.Map;

public enum ComputeType {
    NONE("NONE"),
    VM("VM"),
    IP("IP"),
    PHYSICAL_SERVER("PHYSICAL_SERVER"),
    VDS_VM("VDS_VM"),
    VDS_IP("VDS_IP");

    String computeType;
    private static final Map<String, ComputeType> lookup = new HashMap<>();
    static {
        for (ComputeType t: ComputeType.values()) {
            lookup.put(t.computeType, t);
        }
    }

    @JsonCreator
    private ComputeType(final String v) {
        this.computeType = v;
    }

    /**
     * The match is exact and case-sensitive, so get("vm") returns null, and so does get(null).
     */
    public static ComputeType get(final String text) {
       return lookup.get(text);
    }

    public String getComputeType() {
        return this.computeType;
    }

    @Override
    public String toString() {
        // Prints the bare constant name, for example VDS_VM, which is the same as its code.
        return this.name();
    }

}
