/*
 * Splits a feature switch name on "-" into three parts, looks each one up, and in toString joins
 * the parts' names back with "-".
 */
package com.vmware.nsx.pace.common.model;

/**
 * A feature switch name "app-feature-flag" read into its parts.
 */
public class FeatureSwitchRecord {
    private final App app;
    private final Feature feature;
    private final FeatureFlag featureFlag;

    private FeatureSwitchRecord(App app, Feature feature, FeatureFlag featureFlag) {
        this.app = app;
        this.feature = feature;
        this.featureFlag = featureFlag;
    }

    /** Null when the name is not "app-feature-flag" of known names. */
    public static FeatureSwitchRecord of(String name) {
        // split drops trailing empty strings, so "a-b-c-" still gives 3 parts while "a-b--c" gives
        // 4; a null name throws NullPointerException.
        String[] parts = name.split("-");
        // Any other count, e.g. "a-b" with 2 parts or "a-b-c-d" with 4, gives null.
        if (parts.length != 3) {
            return null;
        }
        // Only IllegalArgumentException from the lookups is turned into null; any other exception
        // propagates to the caller.
        try {
            return new FeatureSwitchRecord(App.lookup(parts[0]), Feature.lookup(parts[1]), FeatureFlag.lookup(parts[2]));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public App getApp() {
        return app;
    }

    public Feature getFeature() {
        return feature;
    }

    public FeatureFlag getFeatureFlag() {
        return featureFlag;
    }

    @Override
    public String toString() {
        // Rebuilt from each part's getName rather than taken from the string that was given to of.
        return String.join("-", app.getName(), feature.getName(), featureFlag.getName());
    }
}
