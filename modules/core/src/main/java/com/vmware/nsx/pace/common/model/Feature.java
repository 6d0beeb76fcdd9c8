/*
 * Maps lowercase feature names to Feature constants through a map built at class load. Unlike the
 * App and FeatureFlag lookups, an unknown name falls back to a default instead of failing.
 */
package com.vmware.nsx.pace.common.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Feature {
    UNSPECIFIED("unspecified"),
    IDS("ids"),
    NTA("nta"),
    NSXCONFIG("nsxconfig"),
    RECOMMENDATION("recommendation"),
    VDS("vds"),
    /**
     * The name has no underscore, so lookup("auto_tagging") returns UNSPECIFIED and only
     * "autotagging" matches.
     */
    AUTO_TAGGING("autotagging"),
    VISUALIZATION("visualization");

    private final String name;
    private static final Map<String, Feature> LOOKUP_MAP = new HashMap<>();

    static {
        for(final Feature d: EnumSet.allOf(Feature.class))
            LOOKUP_MAP.put(d.getName(), d);
    }

    Feature(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A null name also yields UNSPECIFIED, because the map holds no null key.
     */
    public static Feature lookup(final String name){
        // 'unspecified' is returned when 'name'
        // is not present in the LOOKUP_MAP.
        if (!LOOKUP_MAP.containsKey(name)) {
            return UNSPECIFIED;
        }
        return LOOKUP_MAP.get(name);
    }

    @Override
    public String toString() {
        return "Feature{" +
                "name='" + name + '\'' +
                '}';
    }
}
