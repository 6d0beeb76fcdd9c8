package com.vmware.nsx.intelligence.featureswitch.models;

import com.google.gson.annotations.SerializedName;

/**
 * Spec of a FeatureSwitch resource: the switch name ("app-feature-flag") and whether it is on.
 */
public class V1FeatureSwitchSpec {
    @SerializedName("featureName")
    private String featureName;

    @SerializedName("enabled")
    private Boolean enabled;

    public String getFeatureName() {
        return featureName;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
