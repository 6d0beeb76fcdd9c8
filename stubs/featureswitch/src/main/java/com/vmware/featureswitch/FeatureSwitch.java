package com.vmware.featureswitch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside feature-switch library, which no package registry serves.
 * The feature switches of the product, by feature name; a feature without an entry is on.
 * Nothing in this repository sets switches, so the map starts empty.
 */
public final class FeatureSwitch {

    private static final Map<String, Object> SWITCHES = new ConcurrentHashMap<>();

    private FeatureSwitch() {
    }

    public static Map<String, Object> getSwitches() {
        return SWITCHES;
    }
}
