/*
 * Resolves feature-flag names to FeatureFlag constants through a map built once at class load. The
 * extra serialized word "all" stands for UNSPECIFIED.
 */
package com.vmware.nsx.pace.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FeatureFlag {
    UNSPECIFIED("unspecified"),
    CONTAINER("container"),
    FEDERATION("federation"),
    CARBONBLACK("carbonblack"),
    /**
     * Its serialized name is "druid", not the constant name, so
     * lookup("RECOMMENDATION_DRUID_TABLE") throws.
     */
    RECOMMENDATION_DRUID_TABLE("druid"),
    VM360("vm360");


    private final String name;
    private static final Map<String, FeatureFlag> LOOKUP_MAP = new HashMap<>();

    private static final String SERIALIZED_ALL = "all";

    static {
        for(final FeatureFlag d: EnumSet.allOf(FeatureFlag.class))
            LOOKUP_MAP.put(d.getName(), d);
    }

    FeatureFlag(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Checks "all" first, so it maps to UNSPECIFIED without being a key in the map; "unspecified"
     * reaches the same constant through the map. A null name throws NullPointerException at the
     * equals call, before the map is checked.
     */
    public static FeatureFlag lookup(final String name){
        if (name.equals(SERIALIZED_ALL)) {
            return UNSPECIFIED;
        }
        if (!LOOKUP_MAP.containsKey(name)) {
            throw new IllegalArgumentException("No FeatureFlag type '" + name + "' found.");
        }
        return LOOKUP_MAP.get(name);
    }

    @Override
    public String toString() {
        return "FeatureFlag{" +
                "name='" + name + '\'' +
                '}';
    }
}
